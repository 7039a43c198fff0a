/*
 * Decodes sensor setting replies by total length. Every reply of two or more bytes yields the
 * property ID from bytes 0 to 1. Byte 2 (3-byte reply) or byte 4 (replies longer than 4 bytes)
 * gives an access flag. A 9-byte reply holds two lux values, and a 19- or 20-byte reply holds a
 * full motion-sensor configuration built into a MotionSensorElement. The caller then passes its
 * stored element to getMotionSensorElement, which copies the identity fields onto the parsed one.
 */
package com.lanlelix.sig.gateway.receive;

import com.blankj.utilcode.util.LogUtils;
import com.lanlelix.sig.util.TimeStringUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import no.nordicsemi.android.meshprovisioner.table.MotionSensorElement;
import no.nordicsemi.android.meshprovisioner.transport.MeshMessage;

public final class SensorSettingReceive extends BaseReceiveMessage {

    /**
     * Stays false for 2- and 4-byte replies, because neither access branch matches those lengths.
     */
    private boolean access = false;
    private int mSensorPropertyId;
    /**
     * Only assigned here, so getSensorSettingPropertyIds always returns 0x0001.
     */
    private int mSensorSettingPropertyIds = 0x0001;
    private short LuxValue1 = 0x0000;
    private short LuxValue2 = 0x0000;
    /**
     * Null unless a 19- or 20-byte reply was parsed or the setter was called;
     * getMotionSensorElement branches on this.
     */
    private MotionSensorElement motionSensorElement;


    public SensorSettingReceive(MeshMessage meshMessage) {
        super(meshMessage);
        parseStatusParameters();
    }


    /**
     * 解析状态数据
     */
    @Override
    public void parseStatusParameters() {
        LogUtils.i("SensorSettingReceive parseStatusParameters");

        final ByteBuffer byteBuffer = ByteBuffer.wrap(getParameters()).order(ByteOrder.LITTLE_ENDIAN);
        if (byteBuffer.limit() > 1) {
            mSensorPropertyId = byteBuffer.getShort(0) & 0xFFFF;

            if (byteBuffer.limit() == 3) {
                access = byteBuffer.get(2) != 0;
            } else if (byteBuffer.limit() > 4) {
                access = byteBuffer.get(4) != 0;
            }

            if (byteBuffer.limit() == 9) {
                // Each lux value is low byte first; the high byte is not masked, but the cast to
                // short drops bits above 16, so bytes E8 03 give 1000.
                LuxValue1 = (short) (byteBuffer.get(5) & 0xff | byteBuffer.get(6) << 8);
                LuxValue2 = (short) (byteBuffer.get(7) & 0xff | byteBuffer.get(8) << 8);
            } else if (byteBuffer.limit() == 19 || byteBuffer.limit() == 20) {
                // 基础option bit
                int optionBit = (byteBuffer.get(17) & 0xFF);

                // Bytes 5 to 8 each hold one time value, split by TimeStringUtil into a unit and a
                // step count.
                int major_Fade_On_Time_Uint = TimeStringUtil.INSTANCE.getTimeUnit((byteBuffer.get(5) & 0xff));
                int major_Fade_On_Time_Steps = TimeStringUtil.INSTANCE.getTimeStep((byteBuffer.get(5) & 0xff));
                int major_Time_Uint = TimeStringUtil.INSTANCE.getTimeUnit((byteBuffer.get(6) & 0xff));
                int major_Time_Steps = TimeStringUtil.INSTANCE.getTimeStep((byteBuffer.get(6) & 0xff));
                int major_Fade_OFF_Time_Uint = TimeStringUtil.INSTANCE.getTimeUnit((byteBuffer.get(7) & 0xff));
                int major_Fade_OFF_Time_Steps = TimeStringUtil.INSTANCE.getTimeStep((byteBuffer.get(7) & 0xff));
                int minor_Time_Uint = TimeStringUtil.INSTANCE.getTimeUnit((byteBuffer.get(8) & 0xff));
                int minor_Time_Steps = TimeStringUtil.INSTANCE.getTimeStep((byteBuffer.get(8) & 0xff));

                int isSwitchControl = (optionBit) & 1;
                int isTimeout_Control = (optionBit & 2) >> 1;
                // Shift binds tighter than &, so the mask is 0x1C and this yields bits 2 to 4
                // (0..7). For option 0x0D, switch control is 1, timeout control is 0, farther
                // apart is 3 and the reserved bits are 0.
                int isFartherApart = (optionBit & 7 << 2) >> 2;
                int optionBitReserved = (optionBit >> 5);

                // Scenes are 16-bit little-endian values; masking both bytes keeps each in
                // 0..65535.
                int major_Scene1 = (byteBuffer.get(9) & 0xff | byteBuffer.get(10) << 8 & 0xff00) & 0xffff;
                int major_Scene2 = (byteBuffer.get(11) & 0xff | byteBuffer.get(12) << 8 & 0xff00) & 0xffff;
                int minor_Scene1 = (byteBuffer.get(13) & 0xff | byteBuffer.get(14) << 8 & 0xff00) & 0xffff;
                int minor_Scene2 = (byteBuffer.get(15) & 0xff | byteBuffer.get(16) << 8 & 0xff00) & 0xffff;
                int output_minimum_level = byteBuffer.get(18) & 0xff;


                int fartherApartOnTime_Uint = 0;
                int fartherApartOnTime_Steps = 0;
                // A 19-byte reply has no byte 19, so the farther-apart on-time stays at unit 0 and
                // 0 steps.
                if (byteBuffer.limit() == 20) {
                    fartherApartOnTime_Uint = TimeStringUtil.INSTANCE.getTimeUnit((byteBuffer.get(19) & 0xff));
                    fartherApartOnTime_Steps= TimeStringUtil.INSTANCE.getTimeStep((byteBuffer.get(19) & 0xff));
                }
                // The identity arguments are empty or zero here; getMotionSensorElement fills them
                // later from the caller's element. Most arguments are ints, so their order must
                // match the constructor exactly or values land in the wrong fields without an
                // error.
                motionSensorElement=new MotionSensorElement("",
                        0,
                        0,
                        0,
                        0,"","",0,
                        0,0,
                        major_Fade_On_Time_Uint,major_Fade_On_Time_Steps,
                        major_Time_Uint,major_Time_Steps,major_Fade_OFF_Time_Uint,major_Fade_OFF_Time_Steps,minor_Time_Uint,
                        minor_Time_Steps,isSwitchControl,isTimeout_Control,isFartherApart,optionBitReserved,
                        major_Scene1,major_Scene2,minor_Scene1,minor_Scene2,
                        output_minimum_level,
                        fartherApartOnTime_Uint,fartherApartOnTime_Steps);



            }


        }
    }


    public int getSensorPropertyId() {
        return mSensorPropertyId;
    }

    public int getSensorSettingPropertyIds() {
        return mSensorSettingPropertyIds;
    }

    /**
     * Without a parsed element, the caller's element is returned unchanged. Otherwise the 11
     * identity fields are copied from element onto the parsed object, and that object, not
     * element, is returned. A null element then throws NullPointerException, and repeated calls
     * overwrite the same instance.
     */
    public MotionSensorElement getMotionSensorElement(MotionSensorElement element) {
        if (motionSensorElement==null) {
        LogUtils.e("SensorSettingStatus 数据解析有误 或者是设置 直接返回原始的");
        return element;
        }
        motionSensorElement.setId(element.getId());
        motionSensorElement.setDeviceKey(element.getDeviceKey());
        motionSensorElement.setUnicast(element.getUnicast());
        motionSensorElement.setMainUnicast(element.getMainUnicast());
        motionSensorElement.setRoomId(element.getRoomId());
        motionSensorElement.setNid(element.getNid());
        motionSensorElement.setName(element.getName());
        motionSensorElement.setImage(element.getImage());
        motionSensorElement.setPublishAddress(element.getPublishAddress());
        motionSensorElement.setHfType(element.getHfType());
        motionSensorElement.setPirType(element.getPirType());

        return motionSensorElement;
    }

    public void setMotionSensorElement(MotionSensorElement motionSensorElement) {
        this.motionSensorElement = motionSensorElement;
    }
}
