/*
 * Carries a main unicast, an index and a ctrl value for activating EnOcean switches.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

/**
 * Second type 9: activates EnOcean switches.
 */
public class ActivateEnOceanAnswerCmd extends BaseCmd {
    private int mainUicast;
    private int index;
    private int ctrl;

    public ActivateEnOceanAnswerCmd(int mainUicast, int index, int ctrl) {
        this.mainUicast = mainUicast;
        this.index = index;
        this.ctrl = ctrl;
    }

    public int getMainUicast() {
        return mainUicast;
    }

    public int getIndex() {
        return index;
    }

    public int getCtrl() {
        return ctrl;
    }

    @Override
    public int getCmdType() {
        // 0xF1 is also returned by the add EnOcean, identify and BP setting commands, so this
        // value alone doesn't tell them apart.
        return 0xF1;
    }
}
