/*
 * Carries one scene id for a scene recall; getCmdType always returns the fixed type 0x8243.
 */
package com.lanlelix.sig.gateway.model.cmd;

/**
 * Recalls a scene (Scene Recall Unacknowledged).
 */
public class CallSceneCmd extends BaseCmd {
    private int sceneId;

    public CallSceneCmd(int sceneId) {
        this.sceneId = sceneId;
    }

    public int getSceneId() {
        return sceneId;
    }

    @Override
    public int getCmdType() {
        return 0x8243;
    }
}
