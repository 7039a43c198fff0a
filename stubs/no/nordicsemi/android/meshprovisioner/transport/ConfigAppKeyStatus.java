// Stand-in for the Bluetooth-mesh library's ConfigAppKeyStatus (not served): 0x8003 Status(1) NetKeyIndex+AppKeyIndex(3).
package no.nordicsemi.android.meshprovisioner.transport;

public class ConfigAppKeyStatus extends GenericStatusMessage {

    ConfigAppKeyStatus(final AccessMessage message) {
        super(message);
    }
}
