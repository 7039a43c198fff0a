// Stand-in for the Bluetooth-mesh library's ConfigModelPublicationStatus (not served): 0x8019 Status(1) ElementAddress(2) PublishAddress(2) AppKeyIndex(2) TTL Period Retransmit ModelID(2 or 4).
package no.nordicsemi.android.meshprovisioner.transport;

public class ConfigModelPublicationStatus extends GenericStatusMessage {

    ConfigModelPublicationStatus(final AccessMessage message) {
        super(message);
    }

    public int getStatusCode() {
        return mParameters[0] & 0xFF;
    }

    public int getElementAddress() {
        return u16(1);
    }

    public int getModelIdentifier() {
        return mParameters.length >= 14 ? u16(10) << 16 | u16(12) : u16(10);
    }
}
