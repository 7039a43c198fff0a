/*
 * Carries an element address with beepOnOff, vibrate, onOffType and clearTime for BP panel
 * settings; no setters exist, so values stay as constructed.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

/**
 * Second type 5: BP panel beep, vibration and key behaviour.
 */
public class SetBpPanelSettingAnswerCmd extends BaseCmd {
    private int elementAddress;
    private int beepOnOff;
    private int vibrate;
    private int onOffType;
    /**
     * Constructor order is beepOnOff, vibrate, onOffType, clearTime; all are plain ints, so a swap
     * compiles silently.
     */
    private int clearTime;

    public SetBpPanelSettingAnswerCmd(int elementAddress, int beepOnOff, int vibrate, int onOffType, int clearTime) {
        this.elementAddress = elementAddress;
        this.beepOnOff = beepOnOff;
        this.vibrate = vibrate;
        this.onOffType = onOffType;
        this.clearTime = clearTime;
    }

    public int getElementAddress() {
        return elementAddress;
    }

    public int getBeepOnOff() {
        return beepOnOff;
    }

    public int getVibrate() {
        return vibrate;
    }

    public int getOnOffType() {
        return onOffType;
    }

    public int getClearTime() {
        return clearTime;
    }

    @Override
    public int getCmdType() {
        // 0xF1 is shared with the other second-type commands; only the class tells panel settings
        // apart from them.
        return 0xF1;
    }
}
