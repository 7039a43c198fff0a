/*
 * Carries a lightness range for one light element, set once and read through getters; getCmdType
 * returns 0x825B. As in SetMinMaxCctAnswerCmd, the constructor takes maxLightness before
 * minLightness, so swapped arguments store an inverted range.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

public class SetMinMaxLightnessAnswerCmd extends BaseCmd {
    private int lightElement;
    private int maxLightness;
    private int minLightness;

    public SetMinMaxLightnessAnswerCmd(int lightElement, int maxLightness, int minLightness) {
        this.lightElement = lightElement;
        this.maxLightness = maxLightness;
        this.minLightness = minLightness;
    }

    public int getLightElement() {
        return lightElement;
    }

    public int getMaxLightness() {
        return maxLightness;
    }

    public int getMinLightness() {
        return minLightness;
    }

    @Override
    public int getCmdType() {
        return 0x825B;
    }
}
