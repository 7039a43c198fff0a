/*
 * Carries a time role value for the node at mainUicast, both set once in the constructor and read
 * through getters; getCmdType returns 0xE8.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

public class SetTimeRoleAnswerCmd extends BaseCmd {
    private int mainUicast;
    private int timeRole;

    public SetTimeRoleAnswerCmd(int mainUicast, int timeRole) {
        this.mainUicast = mainUicast;
        this.timeRole = timeRole;
    }

    public int getMainUicast() {
        return mainUicast;
    }

    public int getTimeRole() {
        return timeRole;
    }

    @Override
    public int getCmdType() {
        return 0xE8;
    }
}
