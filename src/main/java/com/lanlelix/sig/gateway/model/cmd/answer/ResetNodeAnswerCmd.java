/*
 * Carries the main unicast of the node to reset; getCmdType always returns the fixed type 0x8049.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

/**
 * Config Node Reset.
 */
public class ResetNodeAnswerCmd extends BaseCmd {
    private int mainUicast;

    public ResetNodeAnswerCmd(int mainUicast) {
        this.mainUicast = mainUicast;
    }

    public int getMainUicast() {
        return mainUicast;
    }

    @Override
    public int getCmdType() {
        return 0x8049;
    }
}
