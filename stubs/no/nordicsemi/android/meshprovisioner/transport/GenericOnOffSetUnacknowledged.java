// Stand-in for the Bluetooth-mesh library's GenericOnOffSetUnacknowledged (not served): 0x8203 OnOff(1) TID(1) TransitionTime(1) Delay(1).
package no.nordicsemi.android.meshprovisioner.transport;

public class GenericOnOffSetUnacknowledged extends MeshMessage {

    public GenericOnOffSetUnacknowledged(final byte[] appKey, final boolean state, final int tid, final int transitionSteps, final int transitionResolution, final int delay) {
        super(0x8203, new byte[]{(byte) (state ? 1 : 0), (byte) tid, transition(transitionSteps, transitionResolution), (byte) delay}, -1);
    }
}
