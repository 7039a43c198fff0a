// Stand-in for the Bluetooth-mesh library's GenericStatusMessage (not served): base of the received status messages.
package no.nordicsemi.android.meshprovisioner.transport;

public abstract class GenericStatusMessage extends MeshMessage {

    public GenericStatusMessage(final AccessMessage message) {
        super(message);
    }

    void parseStatusParameters() {
    }

    final int u16(final int index) {
        return (mParameters[index] & 0xFF) | (mParameters[index + 1] & 0xFF) << 8;
    }
}
