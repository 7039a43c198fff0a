// Stand-in for the Bluetooth-mesh library's SensorGet (not served): 0x8231 without a property ID (all sensors); reply 0x52 Sensor Status.
package no.nordicsemi.android.meshprovisioner.transport;

public class SensorGet extends MeshMessage {

    public SensorGet(final byte[] appKey) {
        super(0x8231, new byte[0], 0x52);
    }
}
