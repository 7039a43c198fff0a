/*
 * Extracts a four-byte sensor value from bytes 2 to 5 of a sensor status reply during
 * construction; the little-endian buffer serves only to check the length.
 */
package com.lanlelix.sig.gateway.receive;

import com.blankj.utilcode.util.LogUtils;
import com.lanlelix.sig.util.ByteUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import no.nordicsemi.android.meshprovisioner.transport.MeshMessage;

public final class SensorReceive extends BaseReceiveMessage {

    private long marshalledSensorData;


    public SensorReceive(MeshMessage meshMessage) {
        super(meshMessage);
        parseStatusParameters();
    }


    /**
     * 解析状态数据
     */
    @Override
    public void parseStatusParameters() {
        LogUtils.i("SensorSettingReceive parseStatusParameters");

        final ByteBuffer buffer = ByteBuffer.wrap(getParameters()).order(ByteOrder.LITTLE_ENDIAN);
        // With fewer than six bytes the value stays 0. Bytes 0 and 1 are skipped, and ByteUtil
        // combines bytes 2 to 5.
        if (buffer.limit() >= 6) {
            marshalledSensorData = ByteUtil.fourByteToIntReversal(getParameters()[2], getParameters()[3], getParameters()[4], getParameters()[5]);
        }

    }

    public long getMarshalledSensorData() {
        return marshalledSensorData;
    }
}
