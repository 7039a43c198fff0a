// Stand-in for the Bluetooth-mesh library's SensorDescriptorStatus (not served): 0x51 SensorPropertyID(2) [descriptor fields].
package no.nordicsemi.android.meshprovisioner.transport;

public class SensorDescriptorStatus extends GenericStatusMessage {

    SensorDescriptorStatus(final AccessMessage message) {
        super(message);
    }

    public int getSensorPropertyId() {
        return mParameters.length >= 2 ? u16(0) : 0;
    }
}
