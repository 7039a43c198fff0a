/*
 * Carries the main unicast of the node to identify; its 0xF1 type is shared with other second-type
 * commands.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

/**
 * Second type 3: identify.
 */
public class SendIdentifyAnswerCmd extends BaseCmd {
    private int mainUicast;

    public SendIdentifyAnswerCmd(int mainUicast) {
        this.mainUicast = mainUicast;
    }

    public int getMainUicast() {
        return mainUicast;
    }

    @Override
    public int getCmdType() {
        return 0xF1;
    }
}
