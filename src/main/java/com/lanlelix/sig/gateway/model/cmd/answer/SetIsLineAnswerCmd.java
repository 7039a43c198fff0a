/*
 * Carries a linear-dimming setting, isLine and lightIndex for the node at mainUicast, all fixed at
 * construction and read through getters; getCmdType returns 0xF1, which
 * SetEnOceanSinglePressAnswerCmd also returns.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

/**
 * Second type 1: linear dimming.
 */
public class SetIsLineAnswerCmd extends BaseCmd {
    private int mainUicast;
    private int isLine;
    private int lightIndex;

    public SetIsLineAnswerCmd(int mainUicast, int isLine, int lightIndex) {
        this.mainUicast = mainUicast;
        this.isLine = isLine;
        this.lightIndex = lightIndex;
    }

    public int getMainUicast() {
        return mainUicast;
    }

    public int getIsLine() {
        return isLine;
    }

    public int getLightIndex() {
        return lightIndex;
    }

    @Override
    public int getCmdType() {
        return 0xF1;
    }
}
