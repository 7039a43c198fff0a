/*
 * Carries one element address; getCmdType always returns the fixed type 0x8230.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

public class GetSensorDescriptorAnswerCmd extends BaseCmd {
    private int elementAddress;

    public GetSensorDescriptorAnswerCmd(int elementAddress) {
        this.elementAddress = elementAddress;
    }

    public int getElementAddress() {
        return elementAddress;
    }

    @Override
    public int getCmdType() {
        return 0x8230;
    }
}
