package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

/**
 * Reads the device time; no payload.
 */
public class GetDeviceTimeAnswerCmd extends BaseCmd {
    @Override
    public int getCmdType() {
        return 0xE3;
    }
}
