// Stand-in for the Bluetooth-mesh library's VendorModelMessageUnacked (not served): [opcode, company LE] + parameters as given.
package no.nordicsemi.android.meshprovisioner.transport;

public class VendorModelMessageUnacked extends MeshMessage {

    public VendorModelMessageUnacked(final byte[] key, final int modelId, final int companyId, final int opCode, final byte[] parameters) {
        super((opCode & 0xFF) << 16 | (companyId & 0xFF) << 8 | (companyId >> 8 & 0xFF), parameters, -1);
    }
}
