/*
 * Reads a lightness range reply made of a status byte followed by a little-endian minimum and
 * maximum. Both bounds are mapped through SendMessageUtil.getUseMaxMinLightnessFromSig, and all
 * three values have getters.
 */
package com.lanlelix.sig.gateway.receive;

import com.blankj.utilcode.util.LogUtils;
import com.lanlelix.sig.util.SendMessageUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import no.nordicsemi.android.meshprovisioner.transport.MeshMessage;

public final class LightLightnessRangeReceive extends BaseReceiveMessage {

    private int minLightness;
    private int maxLightness;
    private int status = -1;
    public LightLightnessRangeReceive(MeshMessage meshMessage) {
        super(meshMessage);
        parseStatusParameters();
    }

    @Override
    public void parseStatusParameters() {
        LogUtils.i("LightLightnessRangeReceive parseStatusParameters");
        final ByteBuffer buffer = ByteBuffer.wrap(getParameters()).order(ByteOrder.LITTLE_ENDIAN);
        // Only a five-byte payload is parsed. Otherwise status stays -1 and both bounds stay 0.
        if(buffer.limit() == 5) {
            status = buffer.get(0);

            // Masking each byte keeps the result unsigned: bytes 0x00 and 0x80 give 0x8000 = 32768
            // rather than a negative number.
            minLightness = (buffer.get(1) & 0xFF) | ((buffer.get(2) & 0xFF) << 8);
            maxLightness =   (buffer.get(3) & 0xFF) | ((buffer.get(4) & 0xFF) << 8);

            minLightness = SendMessageUtil.getUseMaxMinLightnessFromSig(minLightness);
            maxLightness = SendMessageUtil.getUseMaxMinLightnessFromSig(maxLightness);
            }

    }

    public final int getStatus() {
        return status;
    }


    public int getMinLightness() {
        return minLightness;
    }

    public int getMaxLightness() {
        return maxLightness;
    }
}
