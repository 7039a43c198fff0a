/*
 * Reads the on-power-up state from a one-byte reply.
 */
package com.lanlelix.sig.gateway.receive;

import com.blankj.utilcode.util.LogUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import no.nordicsemi.android.meshprovisioner.transport.MeshMessage;

public final class GenericOnPowerUpSetReceive extends BaseReceiveMessage {

    private int onPowerUp;
    public GenericOnPowerUpSetReceive(MeshMessage meshMessage) {
        super(meshMessage);
        parseStatusParameters();
    }

    @Override
    public void parseStatusParameters() {
        LogUtils.i("GenericOnPowerUpSetReceive parseStatusParameters");
        final ByteBuffer buffer = ByteBuffer.wrap(getParameters()).order(ByteOrder.LITTLE_ENDIAN);
        // The buffer's limit equals the payload length, so only a single-byte payload is read, as
        // a signed value. Any other length leaves onPowerUp at 0.
        if(buffer.limit()== 1) {
            onPowerUp = buffer.get(0);

        }

    }

    public int getOnPowerUp() {
        return onPowerUp;
    }
}
