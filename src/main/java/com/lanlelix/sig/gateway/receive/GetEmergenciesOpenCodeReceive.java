/*
 * Interprets emergency-device replies. The constructor stores byte 0 of any non-empty payload as
 * the second open code. The other getters decode the payload on demand: byte 0 must match a
 * SendMessageUtil sub-command and the following bytes carry its value. When the length or the
 * sub-command does not match, each getter returns a fixed default.
 */
package com.lanlelix.sig.gateway.receive;

import com.blankj.utilcode.util.LogUtils;
import com.lanlelix.sig.util.SendMessageUtil;

import no.nordicsemi.android.meshprovisioner.table.EmergencyElement;
import no.nordicsemi.android.meshprovisioner.transport.MeshMessage;

public final class GetEmergenciesOpenCodeReceive extends BaseReceiveMessage {

    private int secondOpenCode = 0;

    public GetEmergenciesOpenCodeReceive(MeshMessage meshMessage) {
        super(meshMessage);
        parseStatusParameters();
    }

    @Override
    public void parseStatusParameters() {
        // An empty payload leaves the code at 0 and only logs an error.
        if (getParameters().length >=1) {
            secondOpenCode =  getParameters()[0]&0xff;
            LogUtils.i("GetEmergenciesOpenCodeReceive parseStatusParameters secondOpenCode:"+ secondOpenCode);
        }else {
            LogUtils.e("error secondOpenCode");
        }
    }


    public int getSecondOpenCode() {
        return secondOpenCode;
    }

    public int getEmergenciesType() {
        // Returns 1 unless the payload is exactly two bytes long and tagged as the device type.
        int type = 1;

        if ((getParameters().length !=2) ) {
            return type;
        }

        if((getParameters()[0]&0xff)== SendMessageUtil.EMERGENCY_DEVICE_TYPE){
            type = getParameters()[1]&0xff;
        }


        return type;
    }

    public int getCurrentEmergencyStatus() {
        int status = 0;

        if ((getParameters().length !=2) ) {
            return status;
        }

        if((getParameters()[0]&0xff)== SendMessageUtil.EMERGENCY_DEVICE_STATUS){
            status = getParameters()[1]&0xff;
        }


        return status;
    }

    public int getCurrentMode() {
        int mode = 0;

        if ((getParameters().length !=2) ) {
            return mode;
        }

        if((getParameters()[0]&0xff)== SendMessageUtil.EMERGENCY_CURRENT_MODE){
            mode = getParameters()[1]&0xff;
        }


        return mode;
    }

    public int getBatteryRechargeStatus() {
        int status = 0;

        if ((getParameters().length !=2) ) {
            return status;
        }

        // bit 2 of the second byte carries the recharge status
        if((getParameters()[0]&0xff)== SendMessageUtil.EMERGENCY_BATTERY_STATUS_CHECK){


            // For example, byte 1 = 0x06 gives 1 and byte 1 = 0x03 gives 0.
            status = (getParameters()[1]&0x04)>>2;
        }


        return status;
    }

    public long getExtendEmergencyTime() {
        long status = 1;

        if ((getParameters().length !=3) ) {
            return status;
        }

        if((getParameters()[0]&0xff)== SendMessageUtil.EMERGENCY_EXTEND_EMERGENCY_TIME_QUERY){


            // Bytes 1 and 2 form a little-endian value, so {tag, 0x2C, 0x01} gives 0x012C = 300.
            // Any other length or tag yields 1.
            status = ((getParameters()[2]&0xff) << 8) |(getParameters()[1]&0xff);
        }


        return status;
    }

    /**
     * Writes into the given element only for a seven-byte payload tagged as the self-check query.
     * Otherwise the element is left untouched. In the matching case the element must be non-null.
     */
    public void setEmergencySelfCheckTime(EmergencyElement mEmergencyData) {

        if ((getParameters().length !=7) ) {
            return;
        }

        if((getParameters()[0]&0xff)== SendMessageUtil.EMERGENCY_SELF_CHECK_SETTING_QUERY){
            // Bytes 1–3 form a 24-bit little-endian month value, and bytes 4–5 form a 16-bit
            // minute value.
            mEmergencyData.setSelfCheckMonth(((getParameters()[3]&0xff) << 16) |((getParameters()[2]&0xff) << 8)|(getParameters()[1]&0xff));
            mEmergencyData.setSelfCheckMinute(((getParameters()[5]&0xff) << 8)|(getParameters()[4]&0xff));

            // The masks are not shifted, so byte 6 = 0x65 gives end-year type 5, discharge type 32
            // and begin-year type 64. A cleared bit gives 0.
            mEmergencyData.setEndYearCheckType(getParameters()[6]&0xff&0x1f);
            mEmergencyData.setDischargeType(getParameters()[6]&0xff&0x20);
            mEmergencyData.setBeginYearCheckType(getParameters()[6]&0xff&0x40);
        }



    }



}
