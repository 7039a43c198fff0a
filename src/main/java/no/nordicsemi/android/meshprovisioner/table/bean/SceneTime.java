/*
 * Serializable pair of a time value and a timeSceneId, stored in SigScene's timeScenes list; both
 * are plain ints with no range or unit checks in this class.
 */
package no.nordicsemi.android.meshprovisioner.table.bean;

import java.io.Serializable;

public class SceneTime implements Serializable {
    private static final long serialVersionUID = -8906785782201266137L;

    private int time;
    private int timeSceneId;

    public SceneTime(int time, int timeSceneId) {
        this.time = time;
        this.timeSceneId = timeSceneId;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getTimeSceneId() {
        return timeSceneId;
    }

    public void setTimeSceneId(int timeSceneId) {
        this.timeSceneId = timeSceneId;
    }
}
