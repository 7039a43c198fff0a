/*
 * Carries an IO type setting, function, for the element at elementAddress, fixed at construction;
 * getCmdType returns 0xEE, the same code as SetPushSettingAnswerCmd.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

/**
 * Second type 1: push IO type.
 */
public class SetPushIoTypeAnswerCmd extends BaseCmd {
    private int elementAddress;
    private int function;

    public SetPushIoTypeAnswerCmd(int elementAddress, int function) {
        this.elementAddress = elementAddress;
        this.function = function;
    }

    public int getElementAddress() {
        return elementAddress;
    }

    public int getFunction() {
        return function;
    }

    @Override
    public int getCmdType() {
        return 0xEE;
    }
}
