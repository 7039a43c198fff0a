// Stand-in for the Bluetooth-mesh library's SensorSettingGet (not served): 0x8236 SensorPropertyID(2) SensorSettingPropertyID(2).
package no.nordicsemi.android.meshprovisioner.transport;

public class SensorSettingGet extends MeshMessage {

    public SensorSettingGet(final byte[] appKey, final int propertyId, final int settingPropertyId, final int receiveOpCode) {
        super(0x8236, le(4).putShort((short) propertyId).putShort((short) settingPropertyId).array(), receiveOpCode);
    }
}
