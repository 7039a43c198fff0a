// Stand-in for the Bluetooth-mesh library's ProxyConfigFilterStatus (not served): proxy configuration 0x03 FilterType(1) ListSize(2, big-endian).
package no.nordicsemi.android.meshprovisioner.transport;

public class ProxyConfigFilterStatus extends GenericStatusMessage {

    ProxyConfigFilterStatus(final AccessMessage message) {
        super(message);
    }
}
