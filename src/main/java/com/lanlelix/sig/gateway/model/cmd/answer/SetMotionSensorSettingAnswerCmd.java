/*
 * Carries a motion sensor setting: a property id, the MotionSensorElement row holding the values,
 * and the selected node's product version, all fixed at construction; getCmdType returns 0xCE.
 */
package com.lanlelix.sig.gateway.model.cmd.answer;

import com.lanlelix.sig.gateway.model.cmd.BaseCmd;

import no.nordicsemi.android.meshprovisioner.table.MotionSensorElement;

/**
 * Second type 1: motion sensor settings.
 */
public class SetMotionSensorSettingAnswerCmd extends BaseCmd {
    private int propertyId;
    private MotionSensorElement motionSensorElement;
    private int selectNodeProductVersion;

    public SetMotionSensorSettingAnswerCmd(int propertyId, MotionSensorElement motionSensorElement, int selectNodeProductVersion) {
        this.propertyId = propertyId;
        this.motionSensorElement = motionSensorElement;
        // The element is kept by reference, so its fields are read when a consumer calls
        // getMotionSensorElement, not when this command is built.
        this.selectNodeProductVersion = selectNodeProductVersion;
    }

    public int getPropertyId() {
        return propertyId;
    }

    public MotionSensorElement getMotionSensorElement() {
        return motionSensorElement;
    }

    public int getSelectNodeProductVersion() {
        return selectNodeProductVersion;
    }

    @Override
    public int getCmdType() {
        return 0xCE;
    }
}
