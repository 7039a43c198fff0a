package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

/**
 * Sets the device time; no payload.
 */
public class SetDeviceTimeAnswerCmd extends BaseCmd {
    @Override
    public int getCmdType() {
        return 0xE4;
    }
}
