// Stand-in for the Bluetooth-mesh library's LightLightnessRangeSet (not served): 0x825B RangeMin(2) RangeMax(2).
package no.nordicsemi.android.meshprovisioner.transport;

public class LightLightnessRangeSet extends MeshMessage {

    public LightLightnessRangeSet(final byte[] appKey, final int rangeMax, final int rangeMin, final int receiveOpCode) {
        super(0x825B, le(4).putShort((short) rangeMin).putShort((short) rangeMax).array(), receiveOpCode);
    }
}
