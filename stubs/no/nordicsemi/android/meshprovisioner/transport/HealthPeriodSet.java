// Stand-in for the Bluetooth-mesh library's HealthPeriodSet (not served): 0x8035 FastPeriodDivisor(1).
package no.nordicsemi.android.meshprovisioner.transport;

public class HealthPeriodSet extends MeshMessage {

    public HealthPeriodSet(final byte[] appKey, final int fastPeriodDivisor, final int receiveOpCode) {
        super(0x8035, new byte[]{(byte) fastPeriodDivisor}, receiveOpCode);
    }
}
