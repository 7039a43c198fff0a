/*
 * Carries an element address, a property id and sensorSettingPropertyIds; the type is fixed at
 * 0x8236.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

public class GetSensorSettingAnswerCmd extends BaseCmd {
    private int elementAddress;
    private int propertyId;
    /**
     * Kept apart from propertyId; the shown code only stores and returns each, with no link
     * checked between them.
     */
    private int sensorSettingPropertyIds;

    public GetSensorSettingAnswerCmd(int elementAddress, int propertyId, int sensorSettingPropertyIds) {
        this.elementAddress = elementAddress;
        this.propertyId = propertyId;
        this.sensorSettingPropertyIds = sensorSettingPropertyIds;
    }

    public int getElementAddress() {
        return elementAddress;
    }

    public int getPropertyId() {
        return propertyId;
    }

    public int getSensorSettingPropertyIds() {
        return sensorSettingPropertyIds;
    }

    @Override
    public int getCmdType() {
        return 0x8236;
    }
}
