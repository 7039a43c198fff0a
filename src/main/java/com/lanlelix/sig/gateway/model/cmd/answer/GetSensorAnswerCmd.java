package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

/**
 * Sensor Get; the gateway has no case for it.
 */
public class GetSensorAnswerCmd extends BaseCmd {
    private int elementAddress;

    public GetSensorAnswerCmd(int elementAddress) {
        this.elementAddress = elementAddress;
    }

    @Override
    public int getCmdType() {
        return 0x8231;
    }
}
