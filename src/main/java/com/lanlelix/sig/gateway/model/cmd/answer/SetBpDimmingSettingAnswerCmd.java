/*
 * Carries an element address with onDtt, ofDtt, ctrl, level and levelDtt for BP panel dimming. The
 * values have no setters, so they stay as constructed.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

/**
 * Second type 6: BP panel dimming.
 */
public class SetBpDimmingSettingAnswerCmd extends BaseCmd {
    private int elementAddress;
    private int onDtt;
    /**
     * ofDtt sits beside onDtt in the constructor; swapping the two arguments goes unnoticed, since
     * both are plain ints.
     */
    private int ofDtt;
    private int ctrl;
    private int level;
    private int levelDtt;

    public SetBpDimmingSettingAnswerCmd(int elementAddress, int onDtt, int ofDtt, int ctrl, int level, int levelDtt) {
        this.elementAddress = elementAddress;
        this.onDtt = onDtt;
        this.ofDtt = ofDtt;
        this.ctrl = ctrl;
        this.level = level;
        this.levelDtt = levelDtt;
    }

    public int getElementAddress() {
        return elementAddress;
    }

    public int getOnDtt() {
        return onDtt;
    }

    public int getOfDtt() {
        return ofDtt;
    }

    public int getCtrl() {
        return ctrl;
    }

    public int getLevel() {
        return level;
    }

    public int getLevelDtt() {
        return levelDtt;
    }

    @Override
    public int getCmdType() {
        // 0xF1 is shared with the other second-type commands; only the class tells BP dimming
        // apart from them.
        return 0xF1;
    }
}
