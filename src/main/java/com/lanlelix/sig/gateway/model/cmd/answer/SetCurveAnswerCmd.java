/*
 * Holds a light address and parameter bytes for a curve answer, and reports the fixed command code
 * 210.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

public class SetCurveAnswerCmd extends BaseCmd {
    private int lightAddress;
    private byte[] param;

    public SetCurveAnswerCmd(int lightAddress, byte[] param) {
        this.lightAddress = lightAddress;
        this.param = param;
    }

    public int getLightAddress() {
        return lightAddress;
    }

    public void setLightAddress(int lightAddress) {
        this.lightAddress = lightAddress;
    }

    public byte[] getParam() {
        return param;
    }

    public void setParam(byte[] param) {
        this.param = param;
    }

    /**
     * The code stays the same whatever address or bytes are stored.
     */
    @Override
    public int getCmdType() {
        return 210;
    }
}
