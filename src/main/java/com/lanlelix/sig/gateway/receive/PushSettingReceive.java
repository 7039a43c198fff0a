/*
 * Decodes replies about push-button settings, choosing the layout by parameter length. A 3-byte
 * reply carries a result code in the low two bits of byte 2. A 14- or 15-byte reply carries a full
 * configuration, which the constructor does not decode. The caller copies it onto its own
 * SigPushElement with parsePushSetting, using getParametersLength to tell which kind arrived.
 */
package com.lanlelix.sig.gateway.receive;

import com.blankj.utilcode.util.LogUtils;
import com.lanlelix.sig.util.ByteUtil;
import com.lanlelix.sig.util.TimeStringUtil;

import no.nordicsemi.android.meshprovisioner.table.SigPushElement;
import no.nordicsemi.android.meshprovisioner.transport.MeshMessage;

public final class PushSettingReceive extends BaseReceiveMessage {
    /**
     * Starts at -1 so isSuccessful stays false unless a 3-byte reply sets it.
     */
    private int status = -1;
    /**
     * Stays 0 when the reply length is none of 3, 14 or 15.
     */
    private int parametersLength = 0;
    private int function;


    public PushSettingReceive(MeshMessage meshMessage) {
        super(meshMessage);
        parseStatusParameters();
    }

    /**
     * 按参数长度（14 或 15）把推送设置写入 sigPushElement
     */
    public SigPushElement parsePushSetting(SigPushElement sigPushElement) {
        // Bytes 0 and 1 are not read in either layout, and each single time byte is split by
        // TimeStringUtil into a unit and a step count. Any other length leaves the element
        // untouched and returns it as passed.
        if (getParameters().length == 14) {
            sigPushElement.setOnTransitionTimeUnit(TimeStringUtil.getTimeUnit(this.getParameters()[2]));
            sigPushElement.setOnTransitionTimeSteps(TimeStringUtil.getTimeStep(this.getParameters()[2]));

            sigPushElement.setOffTransitionTimeUnit(TimeStringUtil.getTimeUnit(this.getParameters()[3]));
            sigPushElement.setOffTransitionTimeSteps(TimeStringUtil.getTimeStep(this.getParameters()[3]));


            sigPushElement.setSceneTransitionTimeUnit(TimeStringUtil.getTimeUnit(this.getParameters()[4]));
            sigPushElement.setSceneTransitionTimeSteps(TimeStringUtil.getTimeStep(this.getParameters()[4]));

            // Byte 5 packs two 4-bit codes, click in the low nibble and double click in the high
            // nibble; for example 0x21 gives click 1 and double click 2. The mask after the shift
            // drops any sign extension.
            sigPushElement.setClickFunction(this.getParameters()[5] & 0x0f);
            sigPushElement.setDoubleClickFunction((this.getParameters()[5] >> 4) & 0x0f);

            sigPushElement.setClick(ByteUtil.twoByteToIntReversal(this.getParameters()[6], this.getParameters()[7]));
            sigPushElement.setDoubleClick(ByteUtil.twoByteToIntReversal(this.getParameters()[8], this.getParameters()[9]));

            // The byte is passed without masking, so values 0x80 and above arrive negative.
            sigPushElement.setPress(this.getParameters()[10]);


            sigPushElement.setDeltaLevel(ByteUtil.twoByteToIntReversal(this.getParameters()[11], this.getParameters()[12]));
            sigPushElement.setDeltaTransitionTimeUnit(TimeStringUtil.getTimeUnit(this.getParameters()[13]));
            sigPushElement.setDeltaTransitionTimeSteps(TimeStringUtil.getTimeStep(this.getParameters()[13]));


        } else if (getParameters().length == 15) {
            // The 15-byte layout reuses bytes 2 to 14 for timer fields instead of the transition
            // and click fields of the 14-byte layout.
            sigPushElement.setT1FadeOnTimeUnit(TimeStringUtil.getTimeUnit(this.getParameters()[2]));
            sigPushElement.setT1FadeOnTimeSteps(TimeStringUtil.getTimeStep(this.getParameters()[2]));


            sigPushElement.setT1TimeUnit(TimeStringUtil.getTimeUnit(this.getParameters()[3]));
            sigPushElement.setT1TimeSteps(TimeStringUtil.getTimeStep(this.getParameters()[3]));

            sigPushElement.setT1FadeOffTimeUnit(TimeStringUtil.getTimeUnit(this.getParameters()[4]));
            sigPushElement.setT1FadeOffTimeSteps(TimeStringUtil.getTimeStep(this.getParameters()[4]));


            sigPushElement.setT2TimeUnit(TimeStringUtil.getTimeUnit(this.getParameters()[5]));
            sigPushElement.setT2TimeSteps(TimeStringUtil.getTimeStep(this.getParameters()[5]));

            sigPushElement.setT1Scene1(ByteUtil.twoByteToIntReversal(this.getParameters()[6], this.getParameters()[7]));
            sigPushElement.setT1Scene2(ByteUtil.twoByteToIntReversal(this.getParameters()[8], this.getParameters()[9]));
            sigPushElement.setT2Scene1(ByteUtil.twoByteToIntReversal(this.getParameters()[10], this.getParameters()[11]));
            sigPushElement.setT2Scene2(ByteUtil.twoByteToIntReversal(this.getParameters()[12], this.getParameters()[13]));

            // Only bit 0 (auto type) and bit 1 (manual clear) of byte 14 are used; the higher bits
            // are ignored.
            sigPushElement.setAutoType(this.getParameters()[14] & 0x01);
            sigPushElement.setManualClear((this.getParameters()[14] >> 1) & 0x01);
        }
        return sigPushElement;
    }


    /**
     * 解析状态数据
     */
    @Override
    public void parseStatusParameters() {
        LogUtils.i("PushSettingReceive parseStatusParameters");

        if (getParameters().length == 3) {
            parametersLength = getParameters().length;
            // Function and status read the same two bits, so in this branch they always hold the
            // same value; for example byte 2 = 0x05 gives 1 for both, and isSuccessful is false.
            function = getParameters()[2] & 0x03;
            status = getParameters()[2] & 0x03;

        } else if (getParameters().length == 14) {
            //通过parsePushSetting方法解析
            parametersLength = getParameters().length;

        } else if (getParameters().length == 15) {
            //通过parsePushSetting方法解析
            parametersLength = getParameters().length;

        }

    }

    /**
     * status 为 0 表示成功
     */
    public final boolean isSuccessful() {
        // True only after a 3-byte reply whose low two bits were zero; 14- and 15-byte replies
        // leave status at -1.
        return status == 0x00;
    }

    public int getFunction() {
        return function;
    }

    public int getParametersLength() {
        return parametersLength;
    }
}
