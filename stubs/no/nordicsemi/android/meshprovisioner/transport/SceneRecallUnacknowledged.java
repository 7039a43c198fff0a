// Stand-in for the Bluetooth-mesh library's SceneRecallUnacknowledged (not served): 0x8243 SceneNumber(2) TID(1) TransitionTime(1) Delay(1).
package no.nordicsemi.android.meshprovisioner.transport;

public class SceneRecallUnacknowledged extends MeshMessage {

    public SceneRecallUnacknowledged(final byte[] appKey, final int transitionSteps, final int transitionResolution, final int delay, final int sceneNumber, final int tid) {
        super(0x8243, le(5).putShort((short) sceneNumber).put((byte) tid).put(transition(transitionSteps, transitionResolution)).put((byte) delay).array(), -1);
    }
}
