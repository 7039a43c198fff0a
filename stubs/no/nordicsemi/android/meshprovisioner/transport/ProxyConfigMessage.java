// Stand-in for the Bluetooth-mesh library's ProxyConfigMessage (not served): sent as proxy PDU type 0x02 to the proxy itself.
package no.nordicsemi.android.meshprovisioner.transport;

public abstract class ProxyConfigMessage extends MeshMessage {

    abstract void assembleMessageParameters();

    abstract byte[] getParameters();

    @Override
    public abstract int getOpCode();
}
