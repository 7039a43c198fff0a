/*
 * Carries an element address and a pspid; getCmdType always returns the fixed type 0xED, and both
 * values are only stored and returned.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

public class GetPushSettingAnswerCmd extends BaseCmd {
    private int elementAddress;
    private int pspid;

    public GetPushSettingAnswerCmd(int elementAddress, int pspid) {
        this.elementAddress = elementAddress;
        this.pspid = pspid;
    }

    public int getElementAddress() {
        return elementAddress;
    }

    public int getPspid() {
        return pspid;
    }

    @Override
    public int getCmdType() {
        return 0xED;
    }
}
