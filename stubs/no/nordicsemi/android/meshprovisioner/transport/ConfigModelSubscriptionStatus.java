// Stand-in for the Bluetooth-mesh library's ConfigModelSubscriptionStatus (not served): 0x801F Status(1) ElementAddress(2) Address(2) ModelID(2 or 4).
package no.nordicsemi.android.meshprovisioner.transport;

public class ConfigModelSubscriptionStatus extends GenericStatusMessage {

    ConfigModelSubscriptionStatus(final AccessMessage message) {
        super(message);
    }

    public int getElementAddress() {
        return u16(1);
    }
}
