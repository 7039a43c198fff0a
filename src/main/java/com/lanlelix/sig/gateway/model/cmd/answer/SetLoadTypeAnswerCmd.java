/*
 * Holds a main address, a type and a light index for a load-type answer, and reports the fixed
 * command code 241.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

public class SetLoadTypeAnswerCmd extends BaseCmd {
    private int mainUicast;
    private int type;
    private int lightIndex;

    /**
     * All three ints are stored as given and are not checked against any set of allowed types.
     */
    public SetLoadTypeAnswerCmd(int mainUicast, int type, int lightIndex) {
        this.mainUicast = mainUicast;
        this.type = type;
        this.lightIndex = lightIndex;
    }

    public int getMainUicast() {
        return mainUicast;
    }

    public void setMainUicast(int mainUicast) {
        this.mainUicast = mainUicast;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLightIndex() {
        return lightIndex;
    }

    public void setLightIndex(int lightIndex) {
        this.lightIndex = lightIndex;
    }

    /**
     * Constant for every instance.
     */
    @Override
    public int getCmdType() {
        return 241;
    }
}
