/*
 * Carries an element address, a ddt value, six scene keys and a ctrl value for BP panel scenes.
 * Every value is stored once in the constructor and returned unchanged; there are no setters.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

/**
 * Second type 4: BP panel scene keys.
 */
public class SetBpSceneSettingAnswerCmd extends BaseCmd {
    private int elementAddress;
    private int ddt;
    /**
     * scene1 to scene6 are six separate ints in constructor order; they are not a list, so a panel
     * with a different key count needs new fields.
     */
    private int scene1;
    private int scene2;
    private int scene3;
    private int scene4;
    private int scene5;
    private int scene6;
    /**
     * ctrl comes last in the constructor, after all six scenes, unlike the dimming and CCT
     * commands where it follows the address or durations.
     */
    private int ctrl;

    public SetBpSceneSettingAnswerCmd(int elementAddress, int ddt, int scene1, int scene2, int scene3, int scene4, int scene5, int scene6, int ctrl) {
        this.elementAddress = elementAddress;
        this.ddt = ddt;
        this.scene1 = scene1;
        this.scene2 = scene2;
        this.scene3 = scene3;
        this.scene4 = scene4;
        this.scene5 = scene5;
        this.scene6 = scene6;
        this.ctrl = ctrl;
    }

    public int getElementAddress() {
        return elementAddress;
    }

    public int getDdt() {
        return ddt;
    }

    public int getScene1() {
        return scene1;
    }

    public int getScene2() {
        return scene2;
    }

    public int getScene3() {
        return scene3;
    }

    public int getScene4() {
        return scene4;
    }

    public int getScene5() {
        return scene5;
    }

    public int getScene6() {
        return scene6;
    }

    public int getCtrl() {
        return ctrl;
    }

    @Override
    public int getCmdType() {
        // 0xF1 is shared with the other second-type commands; only the class tells BP scene
        // settings apart from them.
        return 0xF1;
    }
}
