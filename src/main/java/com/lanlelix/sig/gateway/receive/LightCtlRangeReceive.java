/*
 * Reads a colour temperature range reply made of a status byte followed by two two-byte values.
 * Both values are mapped through SendMessageUtil.getUseMaxCctFromSig before being stored.
 */
package com.lanlelix.sig.gateway.receive;

import com.blankj.utilcode.util.LogUtils;
import com.lanlelix.sig.util.ByteUtil;
import com.lanlelix.sig.util.SendMessageUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import no.nordicsemi.android.meshprovisioner.transport.MeshMessage;

public final class LightCtlRangeReceive  extends BaseReceiveMessage {

    @Deprecated
    private int maxCct;
    @Deprecated
    private int minCct;

    private int status = -1;
    public LightCtlRangeReceive(MeshMessage meshMessage) {
        super(meshMessage);
        parseStatusParameters();
    }

    @Override
    public void parseStatusParameters() {
        LogUtils.i("LightCtlRangeReceive parseStatusParameters");
        final ByteBuffer buffer = ByteBuffer.wrap(getParameters()).order(ByteOrder.LITTLE_ENDIAN);
        // Only a five-byte payload is parsed, with the status read as a signed byte. Any other
        // length keeps status at -1, so callers can tell that nothing was read.
        if(buffer.limit() == 5) {
            status = buffer.get(0);

            // The buffer's little-endian order has no effect here, because each byte is read on
            // its own by absolute index.
            minCct =  ByteUtil.twoByteToIntReversal(buffer.get(1),buffer.get(2));
            maxCct =  ByteUtil.twoByteToIntReversal(buffer.get(3),buffer.get(4));

            minCct = SendMessageUtil.getUseMaxCctFromSig(minCct);
            maxCct = SendMessageUtil.getUseMaxCctFromSig(maxCct);
        }

    }

    public final int getStatus() {
        return status;
    }

}
