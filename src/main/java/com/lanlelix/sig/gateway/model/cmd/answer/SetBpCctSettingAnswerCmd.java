/*
 * Carries an element address, ctrl, level and levelDtt for BP panel CCT; all four are returned
 * exactly as given.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

/**
 * Second type 7: BP panel CCT.
 */
public class SetBpCctSettingAnswerCmd extends BaseCmd {
    private int elementAddress;
    private int ctrl;
    private int level;
    private int levelDtt;

    public SetBpCctSettingAnswerCmd(int elementAddress, int ctrl, int level, int levelDtt) {
        this.elementAddress = elementAddress;
        this.ctrl = ctrl;
        this.level = level;
        this.levelDtt = levelDtt;
    }

    public int getElementAddress() {
        return elementAddress;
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
        // 0xF1 is shared with the other second-type commands; only the class tells BP CCT apart
        // from them.
        return 0xF1;
    }
}
