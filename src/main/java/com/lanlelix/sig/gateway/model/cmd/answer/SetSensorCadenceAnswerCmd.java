/*
 * Carries a sensor cadence setting: the element address, the sensor property id and
 * statusMinInterval, all fixed at construction and exposed by getters. getCmdType returns 0x55,
 * and no range check is made here.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

public class SetSensorCadenceAnswerCmd extends BaseCmd {
    private int elementAddress;
    private int propertyId;
    private int statusMinInterval;

    public SetSensorCadenceAnswerCmd(int elementAddress, int propertyId, int statusMinInterval) {
        this.elementAddress = elementAddress;
        this.propertyId = propertyId;
        this.statusMinInterval = statusMinInterval;
    }

    public int getElementAddress() {
        return elementAddress;
    }

    public int getPropertyId() {
        return propertyId;
    }

    public int getStatusMinInterval() {
        return statusMinInterval;
    }

    @Override
    public int getCmdType() {
        return 0x55;
    }
}
