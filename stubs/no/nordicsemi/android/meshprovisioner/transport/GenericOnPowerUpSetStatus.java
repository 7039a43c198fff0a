// Stand-in for the Bluetooth-mesh library's GenericOnPowerUpSetStatus (not served): 0x8212 OnPowerUp(1).
package no.nordicsemi.android.meshprovisioner.transport;

public class GenericOnPowerUpSetStatus extends GenericStatusMessage {

    GenericOnPowerUpSetStatus(final AccessMessage message) {
        super(message);
    }
}
