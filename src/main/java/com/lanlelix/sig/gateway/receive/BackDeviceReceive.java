/*
 * Parses a device reply whose payload must be 3, 6 or 7 bytes long. Bytes 0–1 become the dspid and
 * byte 2 becomes the result. A payload of any other length leaves status at -1, so isSuccessful
 * reports false.
 */
package com.lanlelix.sig.gateway.receive;

import com.blankj.utilcode.util.LogUtils;
import com.lanlelix.sig.util.ByteUtil;

import no.nordicsemi.android.meshprovisioner.transport.MeshMessage;

public final class BackDeviceReceive extends BaseReceiveMessage {
    private int dspid = 0;
    private int status = -1;
    private int enOceanResult = 0;

    public BackDeviceReceive(MeshMessage meshMessage) {
        super(meshMessage);
        parseStatusParameters();
    }

    @Override
    public void parseStatusParameters() {
        LogUtils.i("BackDeviceReceive parseStatusParameters");
        if (getParameters().length == 3 || getParameters().length == 6 || getParameters().length == 7) {
            dspid = ByteUtil.twoByteToIntReversal(getParameters()[0]
                    , getParameters()[1]);
            status = 0;
            // Byte 2 is stored without masking, so values 0x80–0xFF come out negative.
            enOceanResult = getParameters()[2];
        }

    }

    public int getDspid() {
        return dspid;
    }

    public final boolean isSuccessful() {
        return status == 0;
    }

    public int getEnOceanResult() {
        return enOceanResult;
    }
}
