/*
 * Holds one rhythm row: nid, name, scene and rhythm ids, two int codes and a list of ThythmPoint
 * values. SigThythmDao_Impl writes the list as JSON text and rebuilds it when reading, then sets
 * id separately.
 */
package no.nordicsemi.android.meshprovisioner.table;

import java.io.Serializable;
import java.util.List;

import no.nordicsemi.android.meshprovisioner.table.bean.ThythmPoint;

/**
 * Row of sig_thythm: one rhythm curve of a scene, its points kept as JSON in `values`.
 */
public class SigThythm implements Serializable {
    /**
     * 0 means not stored yet: the insert's nullif then lets SQLite assign one.
     */
    private int id;
    private int nid;
    private String name;
    private int sceneId;
    private int rhythmId;
    private int transitionEffect;
    private int type;
    /**
     * May be null in memory, but after a write and read through the table it comes back as an
     * empty list, since NULL is read as empty.
     */
    private List<ThythmPoint> values;

    /**
     * Leaves every field at its default, so values is null and every int is 0.
     */
    public SigThythm() {
    }

    /**
     * Omits id; SigThythmDao_Impl calls setId after building from a row.
     */
    public SigThythm(int nid, String name, int sceneId, int rhythmId, int transitionEffect, int type, List<ThythmPoint> values) {
        this.nid = nid;
        this.name = name;
        this.sceneId = sceneId;
        this.rhythmId = rhythmId;
        this.transitionEffect = transitionEffect;
        this.type = type;
        this.values = values;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public int getRhythmId() {
        return rhythmId;
    }

    public void setRhythmId(int rhythmId) {
        this.rhythmId = rhythmId;
    }

    public int getTransitionEffect() {
        return transitionEffect;
    }

    public void setTransitionEffect(int transitionEffect) {
        this.transitionEffect = transitionEffect;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ThythmPoint> getValues() {
        return values;
    }

    public void setValues(List<ThythmPoint> values) {
        this.values = values;
    }
}
