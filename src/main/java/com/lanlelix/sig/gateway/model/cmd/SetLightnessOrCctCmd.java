/*
 * Carries a target address, a level and a save flag; the type is fixed at 0x8207 for both
 * lightness and CCT.
 */
package com.lanlelix.sig.gateway.model.cmd;

/**
 * Sets lightness (second type 1) or CCT (2) through Generic Level Set Unacknowledged.
 */
public class SetLightnessOrCctCmd extends BaseCmd {
    private int roomOrUncaist;
    private int level;
    /**
     * Held as given and only returned; whatever reads it decides whether the level is stored.
     */
    private boolean isNeedSaveDb;

    public SetLightnessOrCctCmd(int roomOrUncaist, int level, boolean isNeedSaveDb) {
        this.roomOrUncaist = roomOrUncaist;
        this.level = level;
        this.isNeedSaveDb = isNeedSaveDb;
    }

    public int getRoomOrUncaist() {
        return roomOrUncaist;
    }

    public int getLevel() {
        return level;
    }

    public boolean isNeedSaveDb() {
        return isNeedSaveDb;
    }

    @Override
    public int getCmdType() {
        // Lightness and CCT share this value, so the type alone doesn't tell them apart.
        return 0x8207;
    }
}
