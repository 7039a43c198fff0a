// Stand-in for the Bluetooth-mesh library's SensorDescriptorGet (not served): 0x8230 without a property ID (all descriptors).
package no.nordicsemi.android.meshprovisioner.transport;

public class SensorDescriptorGet extends MeshMessage {

    public SensorDescriptorGet(final byte[] appKey, final int receiveOpCode) {
        super(0x8230, new byte[0], receiveOpCode);
    }
}
