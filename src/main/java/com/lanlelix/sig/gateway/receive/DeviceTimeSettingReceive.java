/*
 * Turns a five-byte time reply into a millisecond value adjusted through
 * TimeStringUtil.getTimeSubTimeZone.
 */
package com.lanlelix.sig.gateway.receive;

import com.blankj.utilcode.util.LogUtils;
import com.lanlelix.sig.util.ByteUtil;
import com.lanlelix.sig.util.TimeStringUtil;

import no.nordicsemi.android.meshprovisioner.transport.MeshMessage;

public final class DeviceTimeSettingReceive extends BaseReceiveMessage {

    private long time = 0;

    public DeviceTimeSettingReceive(MeshMessage meshMessage) {
        super(meshMessage);
        parseStatusParameters();
    }

    @Override
    public void parseStatusParameters() {
        LogUtils.i("DeviceTimeSettingReceive parseStatusParameters");

        // Only a five-byte payload is read. Bytes 0–3 are combined and byte 4 is ignored, and any
        // other length leaves time at 0.
        if (getParameters().length == 5) {
            long time1 = ByteUtil.fourByteToIntReversal(getParameters()[0]
                    , getParameters()[1]
                    , getParameters()[2]
                    , getParameters()[3]);
            // Because time1 is a long, the scaling by 1000 runs in long arithmetic and cannot wrap
            // at 32 bits.
            time = TimeStringUtil.getTimeSubTimeZone(time1 * 1000);
        }

    }

    public long getTime() {
        return time;
    }
}
