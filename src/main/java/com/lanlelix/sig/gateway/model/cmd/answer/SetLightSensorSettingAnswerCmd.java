/*
 * Data holder for a light-sensor setting answer: an element address, a property id, sensor-setting
 * property ids and a send interval. All four are plain ints set once by the constructor and
 * changeable through setters. getCmdType reports the fixed code 206.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

public class SetLightSensorSettingAnswerCmd extends BaseCmd {
    private int elementAddress;
    private int propertyId;
    private int sensorSettingPropertyIds;
    private int sendIntervalTime;

    /**
     * Values are stored unchanged, with no range or unit check on the interval or ids.
     */
    public SetLightSensorSettingAnswerCmd(int elementAddress, int propertyId, int sensorSettingPropertyIds, int sendIntervalTime) {
        this.elementAddress = elementAddress;
        this.propertyId = propertyId;
        this.sensorSettingPropertyIds = sensorSettingPropertyIds;
        this.sendIntervalTime = sendIntervalTime;
    }

    public int getElementAddress() {
        return elementAddress;
    }

    public void setElementAddress(int elementAddress) {
        this.elementAddress = elementAddress;
    }

    public int getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(int propertyId) {
        this.propertyId = propertyId;
    }

    public int getSensorSettingPropertyIds() {
        return sensorSettingPropertyIds;
    }

    public void setSensorSettingPropertyIds(int sensorSettingPropertyIds) {
        this.sensorSettingPropertyIds = sensorSettingPropertyIds;
    }

    public int getSendIntervalTime() {
        return sendIntervalTime;
    }

    public void setSendIntervalTime(int sendIntervalTime) {
        this.sendIntervalTime = sendIntervalTime;
    }

    /**
     * The fixed 206 ignores the stored values, so every instance maps to the same gateway command
     * type.
     */
    @Override
    public int getCmdType() {
        return 206;
    }
}
