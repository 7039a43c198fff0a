// Stand-in for the Bluetooth-mesh library's SensorCadenceSet (not served): 0x55 PropertyID(2) FastCadencePeriodDivisor|TriggerType(1) = 0, TriggerDeltaDown(2) TriggerDeltaUp(2) = 0, StatusMinInterval(1), FastCadenceLow(2) FastCadenceHigh(2) = 0 (2-byte values chosen).
package no.nordicsemi.android.meshprovisioner.transport;

public class SensorCadenceSet extends MeshMessage {

    public SensorCadenceSet(final byte[] appKey, final int propertyId, final int statusMinInterval, final int receiveOpCode) {
        super(0x55, le(12).putShort((short) propertyId).put((byte) 0).putInt(0).put((byte) statusMinInterval).putInt(0).array(), receiveOpCode);
    }
}
