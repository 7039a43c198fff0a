package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

/**
 * Scene Delete: one sceneId, or the list in param when it is not empty.
 */
public class DeleteSceneAnswerCmd extends BaseCmd {
    private int address;
    private int sceneId;
    private byte[] param;

    public DeleteSceneAnswerCmd(int address, int sceneId, byte[] param) {
        this.address = address;
        this.sceneId = sceneId;
        this.param = param;
    }

    public int getAddress() {
        return address;
    }

    public int getSceneId() {
        return sceneId;
    }

    public byte[] getParam() {
        return param;
    }

    @Override
    public int getCmdType() {
        return 0x829E;
    }
}
