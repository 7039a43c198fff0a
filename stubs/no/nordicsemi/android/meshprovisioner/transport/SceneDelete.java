// Stand-in for the Bluetooth-mesh library's SceneDelete (not served): 0x829E SceneNumber(2).
package no.nordicsemi.android.meshprovisioner.transport;

public class SceneDelete extends MeshMessage {

    public SceneDelete(final byte[] appKey, final byte[] parameters, final int receiveOpCode) {
        super(0x829E, parameters, receiveOpCode);
    }

    public SceneDelete(final byte[] appKey, final int sceneNumber, final int receiveOpCode) {
        this(appKey, le(2).putShort((short) sceneNumber).array(), receiveOpCode);
    }
}
