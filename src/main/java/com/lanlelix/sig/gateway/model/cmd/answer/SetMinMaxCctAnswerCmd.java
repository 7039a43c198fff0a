/*
 * Carries a colour-temperature range for one light element, set once in the constructor and read
 * through getters; getCmdType returns 0x826B. The constructor takes maxCct before minCct.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

public class SetMinMaxCctAnswerCmd extends BaseCmd {
    private int lightElement;
    private int maxCct;
    private int minCct;

    public SetMinMaxCctAnswerCmd(int lightElement, int maxCct, int minCct) {
        this.lightElement = lightElement;
        this.maxCct = maxCct;
        this.minCct = minCct;
    }

    public int getLightElement() {
        return lightElement;
    }

    public int getMaxCct() {
        return maxCct;
    }

    public int getMinCct() {
        return minCct;
    }

    @Override
    public int getCmdType() {
        return 0x826B;
    }
}
