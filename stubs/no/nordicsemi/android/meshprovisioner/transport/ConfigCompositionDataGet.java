// Stand-in for the Bluetooth-mesh library's ConfigCompositionDataGet (not served): 0x8008 Page(1) = 0.
package no.nordicsemi.android.meshprovisioner.transport;

public class ConfigCompositionDataGet extends MeshMessage {

    public ConfigCompositionDataGet(final int receiveOpCode) {
        super(0x8008, new byte[]{0x00}, receiveOpCode);
    }
}
