/*
 * Holds a light address and a power-up value for a power-on answer, and reports the fixed command
 * code 33299.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

public class SetPowerOnAnswerCmd extends BaseCmd {
    private int lightUicast;
    private int onPowerUp;

    public SetPowerOnAnswerCmd(int lightUicast, int onPowerUp) {
        this.lightUicast = lightUicast;
        this.onPowerUp = onPowerUp;
    }

    public int getLightUicast() {
        return lightUicast;
    }

    public void setLightUicast(int lightUicast) {
        this.lightUicast = lightUicast;
    }

    public int getOnPowerUp() {
        return onPowerUp;
    }

    public void setOnPowerUp(int onPowerUp) {
        this.onPowerUp = onPowerUp;
    }

    /**
     * The code is the same whatever values are stored.
     */
    @Override
    public int getCmdType() {
        return 33299;
    }
}
