/*
 * Wraps one SigPushElement row, kept by reference and returned unchanged by its getter; it shares
 * getCmdType 0xEE with SetPushIoTypeAnswerCmd, so the code alone does not separate them.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

import no.nordicsemi.android.meshprovisioner.table.SigPushElement;

/**
 * Second type 2: push settings.
 */
public class SetPushSettingAnswerCmd extends BaseCmd {
    private SigPushElement sigPushElement;

    public SetPushSettingAnswerCmd(SigPushElement sigPushElement) {
        this.sigPushElement = sigPushElement;
    }

    public SigPushElement getSigPushElement() {
        return sigPushElement;
    }

    @Override
    public int getCmdType() {
        return 0xEE;
    }
}
