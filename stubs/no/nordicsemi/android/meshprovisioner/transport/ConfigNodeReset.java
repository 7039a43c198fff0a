// Stand-in for the Bluetooth-mesh library's ConfigNodeReset (not served): 0x8049, no parameters.
package no.nordicsemi.android.meshprovisioner.transport;

public class ConfigNodeReset extends MeshMessage {

    public ConfigNodeReset(final int receiveOpCode) {
        super(0x8049, new byte[0], receiveOpCode);
    }
}
