// Stand-in for the Bluetooth-mesh library's LightCtlRangeSet (not served): 0x826B (Light CTL Temperature Range Set) RangeMin(2) RangeMax(2).
package no.nordicsemi.android.meshprovisioner.transport;

public class LightCtlRangeSet extends MeshMessage {

    public LightCtlRangeSet(final byte[] appKey, final int rangeMax, final int rangeMin, final int receiveOpCode) {
        super(0x826B, le(4).putShort((short) rangeMin).putShort((short) rangeMax).array(), receiveOpCode);
    }
}
