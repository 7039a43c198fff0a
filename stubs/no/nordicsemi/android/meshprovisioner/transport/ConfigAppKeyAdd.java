// Stand-in for the Bluetooth-mesh library's ConfigAppKeyAdd (not served): 0x00 NetKeyIndex and AppKeyIndex packed in 3 bytes (both 0), AppKey(16).
package no.nordicsemi.android.meshprovisioner.transport;

import com.blankj.utilcode.util.ConvertUtils;

import java.nio.ByteBuffer;

public class ConfigAppKeyAdd extends MeshMessage {

    public ConfigAppKeyAdd(final String networkKey, final String appKey, final int receiveOpCode) {
        super(0x00, ByteBuffer.allocate(19).put(new byte[3]).put(ConvertUtils.hexString2Bytes(appKey)).array(), receiveOpCode);
    }
}
