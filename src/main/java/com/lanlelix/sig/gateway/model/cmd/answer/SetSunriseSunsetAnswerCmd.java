/*
 * Carries a list of SunriseSunsetTime entries for the light at lightAddress; getCmdType returns
 * 0xE0. The list is kept by reference, so later changes by the caller show up in getListSun.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.bean.SunriseSunsetTime;
import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

import java.util.List;

public class SetSunriseSunsetAnswerCmd extends BaseCmd {
    private int lightAddress;
    private List<SunriseSunsetTime> listSun;

    public SetSunriseSunsetAnswerCmd(int lightAddress, List<SunriseSunsetTime> listSun) {
        this.lightAddress = lightAddress;
        this.listSun = listSun;
    }

    public int getLightAddress() {
        return lightAddress;
    }

    public List<SunriseSunsetTime> getListSun() {
        return listSun;
    }

    @Override
    public int getCmdType() {
        return 0xE0;
    }
}
