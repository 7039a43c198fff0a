/*
 * Immutable holder for an EnOcean button mapping. The constructor takes the target mainUicast,
 * then three values per button in the fixed order single, press, pushIndex for A0, A1, B0 and B1,
 * and the getters return them unchanged. getCmdType returns 0xF1, the same value as
 * SetIsLineAnswerCmd, so the type code alone does not tell the two apart.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

/**
 * Second type 10: EnOcean single/press settings of buttons A0, A1, B0 and B1.
 */
public class SetEnOceanSinglePressAnswerCmd extends BaseCmd {
    private int mainUicast;
    private int singleA0;
    private int pressA0;
    private int pushIndexA0;
    private int singleA1;
    private int pressA1;
    private int pushIndexA1;
    private int singleB0;
    private int pressB0;
    private int pushIndexB0;
    private int singleB1;
    private int pressB1;
    private int pushIndexB1;

    /**
     * The twelve per-button arguments follow the layout of the mapping array in
     * AddSetEnOceanActivity, three per button, so button n's values sit at positions n*3, n*3+1
     * and n*3+2; for B0 (n = 2) that is 6, 7 and 8.
     */
    public SetEnOceanSinglePressAnswerCmd(int mainUicast, int singleA0, int pressA0, int pushIndexA0, int singleA1, int pressA1, int pushIndexA1, int singleB0, int pressB0, int pushIndexB0, int singleB1, int pressB1, int pushIndexB1) {
        this.mainUicast = mainUicast;
        this.singleA0 = singleA0;
        this.pressA0 = pressA0;
        this.pushIndexA0 = pushIndexA0;
        this.singleA1 = singleA1;
        this.pressA1 = pressA1;
        this.pushIndexA1 = pushIndexA1;
        this.singleB0 = singleB0;
        this.pressB0 = pressB0;
        this.pushIndexB0 = pushIndexB0;
        this.singleB1 = singleB1;
        this.pressB1 = pressB1;
        this.pushIndexB1 = pushIndexB1;
    }

    public int getMainUicast() {
        return mainUicast;
    }

    public int getSingleA0() {
        return singleA0;
    }

    public int getPressA0() {
        return pressA0;
    }

    public int getPushIndexA0() {
        return pushIndexA0;
    }

    public int getSingleA1() {
        return singleA1;
    }

    public int getPressA1() {
        return pressA1;
    }

    public int getPushIndexA1() {
        return pushIndexA1;
    }

    public int getSingleB0() {
        return singleB0;
    }

    public int getPressB0() {
        return pressB0;
    }

    public int getPushIndexB0() {
        return pushIndexB0;
    }

    public int getSingleB1() {
        return singleB1;
    }

    public int getPressB1() {
        return pressB1;
    }

    public int getPushIndexB1() {
        return pushIndexB1;
    }

    @Override
    public int getCmdType() {
        return 0xF1;
    }
}
