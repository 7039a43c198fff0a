package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

/**
 * Health Period Set; the gateway has no case for it.
 */
public class SetHealthPeriodAnswerCmd extends BaseCmd {
    private int elementAddress;
    private int fastNum;

    public SetHealthPeriodAnswerCmd(int elementAddress, int fastNum) {
        this.elementAddress = elementAddress;
        this.fastNum = fastNum;
    }

    @Override
    public int getCmdType() {
        return 0x8035;
    }
}
