/*
 * Carries a schedule for the light at lightAddress as a prepared byte array, stored and returned
 * by reference with no copy or check; getCmdType returns 0xDC.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

public class SetSchedulingAnswerCmd extends BaseCmd {
    private int lightAddress;
    private byte[] param;

    public SetSchedulingAnswerCmd(int lightAddress, byte[] param) {
        this.lightAddress = lightAddress;
        this.param = param;
    }

    public int getLightAddress() {
        return lightAddress;
    }

    public byte[] getParam() {
        return param;
    }

    @Override
    public int getCmdType() {
        return 0xDC;
    }
}
