/*
 * Carries a main unicast with the MAC and key byte arrays of the EnOcean switch to add.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

/**
 * Second type 8: adds an EnOcean switch.
 */
public class AddEnOceanAnswerCmd extends BaseCmd {
    private int mainUicast;
    /**
     * Both arrays are stored and returned as the same references, so later changes by the caller
     * show through the getters.
     */
    private byte[] macArray;
    private byte[] keyArray;

    public AddEnOceanAnswerCmd(int mainUicast, byte[] macArray, byte[] keyArray) {
        this.mainUicast = mainUicast;
        this.macArray = macArray;
        this.keyArray = keyArray;
    }

    public int getMainUicast() {
        return mainUicast;
    }

    public byte[] getMacArray() {
        return macArray;
    }

    public byte[] getKeyArray() {
        return keyArray;
    }

    @Override
    public int getCmdType() {
        // Same 0xF1 as the other second-type commands here; only the class tells them apart.
        return 0xF1;
    }
}
