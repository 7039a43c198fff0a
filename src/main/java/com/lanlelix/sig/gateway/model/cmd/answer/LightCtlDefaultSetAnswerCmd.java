/*
 * Carries a light unicast with default light and cct values; the type is fixed at 0x8269, and all
 * three values are returned exactly as given.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

public class LightCtlDefaultSetAnswerCmd extends BaseCmd {
    private int lightUicast;
    private int light;
    private int cct;

    public LightCtlDefaultSetAnswerCmd(int lightUicast, int light, int cct) {
        this.lightUicast = lightUicast;
        this.light = light;
        this.cct = cct;
    }

    public int getLightUicast() {
        return lightUicast;
    }

    public int getLight() {
        return light;
    }

    public int getCct() {
        return cct;
    }

    @Override
    public int getCmdType() {
        return 0x8269;
    }
}
