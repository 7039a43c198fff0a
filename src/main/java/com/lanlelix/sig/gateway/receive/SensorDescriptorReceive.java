/*
 * Reads the sensor property ID from the first two bytes of a sensor descriptor reply, in
 * little-endian order, while the object is being constructed.
 */
package com.lanlelix.sig.gateway.receive;

import com.blankj.utilcode.util.LogUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import no.nordicsemi.android.meshprovisioner.transport.MeshMessage;

public final class SensorDescriptorReceive extends BaseReceiveMessage {
    private int mSensorPropertyId;


    public SensorDescriptorReceive(MeshMessage meshMessage) {
        super(meshMessage);
        parseStatusParameters();
    }


    /**
     * 解析状态数据
     */
    @Override
    public void parseStatusParameters() {
        LogUtils.i("SensorDescriptorReceive parseStatusParameters");
        ByteBuffer byteBuffer = ByteBuffer.wrap(getParameters()).order(ByteOrder.LITTLE_ENDIAN);
        if (byteBuffer.limit() >= 2) {
            // getShort is signed, so masking keeps the ID in 0..65535; bytes FF FF give 65535
            // rather than -1. A reply shorter than two bytes leaves the ID at 0.
            mSensorPropertyId = byteBuffer.getShort(0) & 0xFFFF;

            LogUtils.i("感应器描述 mSensorPropertyId:" + mSensorPropertyId);


        } else {
            LogUtils.e("获取感应器描述数据返回有问题");

        }
    }

    public int getSensorPropertyId() {
        return mSensorPropertyId;
    }


}
