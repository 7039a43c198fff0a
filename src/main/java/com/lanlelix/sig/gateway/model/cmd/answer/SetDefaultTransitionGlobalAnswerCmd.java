/*
 * Carries a main unicast with on and off transition values, each split into a unit and a step. The
 * type is fixed at 0xC8, and every value is returned as given.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

public class SetDefaultTransitionGlobalAnswerCmd extends BaseCmd {
    private int mainUicast;
    /**
     * The constructor order is on unit, on step, off unit, off step; all are ints, so a swapped
     * pair compiles silently.
     */
    private int onTimeUnit;
    private int onTimeStep;
    private int offTimeUnit;
    private int offTimeStep;

    public SetDefaultTransitionGlobalAnswerCmd(int mainUicast, int onTimeUnit, int onTimeStep, int offTimeUnit, int offTimeStep) {
        this.mainUicast = mainUicast;
        this.onTimeUnit = onTimeUnit;
        this.onTimeStep = onTimeStep;
        this.offTimeUnit = offTimeUnit;
        this.offTimeStep = offTimeStep;
    }

    public int getMainUicast() {
        return mainUicast;
    }

    public int getOnTimeUnit() {
        return onTimeUnit;
    }

    public int getOnTimeStep() {
        return onTimeStep;
    }

    public int getOffTimeUnit() {
        return offTimeUnit;
    }

    public int getOffTimeStep() {
        return offTimeStep;
    }

    @Override
    public int getCmdType() {
        // Fixed type 0xC8, distinct from the 0xF1 second-type commands.
        return 0xC8;
    }
}
