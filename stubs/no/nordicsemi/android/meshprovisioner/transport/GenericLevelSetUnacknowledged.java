// Stand-in for the Bluetooth-mesh library's GenericLevelSetUnacknowledged (not served): 0x8207 Level(2) TID(1) TransitionTime(1) Delay(1).
package no.nordicsemi.android.meshprovisioner.transport;

public class GenericLevelSetUnacknowledged extends MeshMessage {

    public GenericLevelSetUnacknowledged(final byte[] appKey, final int transitionSteps, final int transitionResolution, final int delay, final int level, final int tid) {
        super(0x8207, le(5).putShort((short) level).put((byte) tid).put(transition(transitionSteps, transitionResolution)).put((byte) delay).array(), -1);
    }
}
