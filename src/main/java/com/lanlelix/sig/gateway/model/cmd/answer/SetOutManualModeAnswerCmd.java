/*
 * Carries function, endAction, autoTime and scenesId for the node at mainUicast. Each is set once
 * in the constructor and read back through a getter, and getCmdType returns 0xC1. Nothing here
 * checks their ranges, so callers must pass values the receiver accepts.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

public class SetOutManualModeAnswerCmd extends BaseCmd {
    private int mainUicast;
    private int function;
    private int endAction;
    private int autoTime;
    private int scenesId;

    public SetOutManualModeAnswerCmd(int mainUicast, int function, int endAction, int autoTime, int scenesId) {
        this.mainUicast = mainUicast;
        this.function = function;
        this.endAction = endAction;
        this.autoTime = autoTime;
        this.scenesId = scenesId;
    }

    public int getMainUicast() {
        return mainUicast;
    }

    public int getFunction() {
        return function;
    }

    public int getEndAction() {
        return endAction;
    }

    public int getAutoTime() {
        return autoTime;
    }

    public int getScenesId() {
        return scenesId;
    }

    @Override
    public int getCmdType() {
        return 0xC1;
    }
}
