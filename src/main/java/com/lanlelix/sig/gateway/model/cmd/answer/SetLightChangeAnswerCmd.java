/*
 * Holds the values for moving a light between room addresses: the node at mainUicast, the light's
 * address, the old and new addresses and the device key, all fixed at construction. getCmdType
 * returns 0xCB.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

/**
 * Moves a light from one room address to another, sent with the device key.
 */
public class SetLightChangeAnswerCmd extends BaseCmd {
    private int mainUicast;
    private int lightAddress;
    private int oldAddress;
    private int newAddress;
    private byte[] devKey;

    public SetLightChangeAnswerCmd(int mainUicast, int lightAddress, int oldAddress, int newAddress, byte[] devKey) {
        this.mainUicast = mainUicast;
        this.lightAddress = lightAddress;
        this.oldAddress = oldAddress;
        this.newAddress = newAddress;
        // The key array is stored and returned by reference, so a caller that changes it later
        // also changes what this command carries.
        this.devKey = devKey;
    }

    public int getMainUicast() {
        return mainUicast;
    }

    public int getLightAddress() {
        return lightAddress;
    }

    public int getOldAddress() {
        return oldAddress;
    }

    public int getNewAddress() {
        return newAddress;
    }

    public byte[] getDevKey() {
        return devKey;
    }

    @Override
    public int getCmdType() {
        return 0xCB;
    }
}
