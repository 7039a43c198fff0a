// Stand-in for the Bluetooth-mesh library's ProvisioningCapabilities (not served): the 11 parameter bytes of a Capabilities PDU (big-endian).
package no.nordicsemi.android.meshprovisioner.provisionerstates;

public class ProvisioningCapabilities {
    private final byte[] p;

    ProvisioningCapabilities(final byte[] pdu) {
        p = pdu;
    }

    private int u8(final int i) {
        return p[i] & 0xFF;
    }

    public int getNumberOfElements() {
        return u8(2);
    }

    public int getRawAlgorithm() {
        return u8(3) << 8 | u8(4);
    }

    public int getRawPublicKeyType() {
        return u8(5);
    }

    public int getRawStaticOOBType() {
        return u8(6);
    }

    public int getOutputOOBSize() {
        return u8(7);
    }

    public int getRawOutputOOBAction() {
        return u8(8) << 8 | u8(9);
    }

    public int getInputOOBSize() {
        return u8(10);
    }

    public int getRawInputOOBAction() {
        return u8(11) << 8 | u8(12);
    }
}
