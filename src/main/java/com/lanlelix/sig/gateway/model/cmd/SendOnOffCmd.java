package com.lanlelix.sig.gateway.model.cmd;

/**
 * Switches a room or a unicast on or off (Generic OnOff Set Unacknowledged).
 */
public class SendOnOffCmd extends BaseCmd {
    private int roomOrUncaist;
    private boolean isOn;

    public SendOnOffCmd(int roomOrUncaist, boolean isOn) {
        this.roomOrUncaist = roomOrUncaist;
        this.isOn = isOn;
    }

    public int getRoomOrUncaist() {
        return roomOrUncaist;
    }

    public boolean isOn() {
        return isOn;
    }

    @Override
    public int getCmdType() {
        return 0x8203;
    }
}
