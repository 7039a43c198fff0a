// Stand-in for the Bluetooth-mesh library's VendorModelMessageAcked (not served): [opcode, company LE] + parameters as given; the model ID is not on the wire.
package no.nordicsemi.android.meshprovisioner.transport;

public class VendorModelMessageAcked extends MeshMessage {

    public VendorModelMessageAcked(final byte[] key, final int modelId, final int companyId, final int opCode, final int receiveOpCode, final byte[] parameters) {
        super((opCode & 0xFF) << 16 | (companyId & 0xFF) << 8 | (companyId >> 8 & 0xFF), parameters, receiveOpCode);
    }

    /** keyIndex: the key in use (here the device key); not on the wire. */
    public VendorModelMessageAcked(final byte[] key, final int keyIndex, final int modelId, final int companyId, final int opCode, final int receiveOpCode, final byte[] parameters) {
        this(key, modelId, companyId, opCode, receiveOpCode, parameters);
    }
}
