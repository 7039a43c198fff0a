// Stand-in for the Bluetooth-mesh library's LightCtlDefaultSet (not served): 0x8269 Lightness(2) Temperature(2) DeltaUV(2) = 0.
package no.nordicsemi.android.meshprovisioner.transport;

public class LightCtlDefaultSet extends MeshMessage {

    public LightCtlDefaultSet(final byte[] appKey, final int lightness, final int temperature, final int receiveOpCode) {
        super(0x8269, le(6).putShort((short) lightness).putShort((short) temperature).putShort((short) 0).array(), receiveOpCode);
    }
}
