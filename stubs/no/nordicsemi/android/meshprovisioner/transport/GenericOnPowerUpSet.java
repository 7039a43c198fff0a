// Stand-in for the Bluetooth-mesh library's GenericOnPowerUpSet (not served): 0x8213 OnPowerUp(1).
package no.nordicsemi.android.meshprovisioner.transport;

public class GenericOnPowerUpSet extends MeshMessage {

    public GenericOnPowerUpSet(final byte[] appKey, final int onPowerUpState, final int receiveOpCode) {
        super(0x8213, new byte[]{(byte) onPowerUpState}, receiveOpCode);
    }
}
