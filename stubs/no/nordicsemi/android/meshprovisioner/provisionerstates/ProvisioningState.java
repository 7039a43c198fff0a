// Stand-in for the Bluetooth-mesh library's ProvisioningState (not served): one step of PB-GATT provisioning.
package no.nordicsemi.android.meshprovisioner.provisionerstates;

import no.nordicsemi.android.meshprovisioner.InternalTransportCallbacks;

/**
 * Plain rules (no ECDH): public keys are 64 random bytes, Confirmation = Random XOR AuthValue, Data is sent
 * unencrypted without MIC, DeviceKey = provisioner Random XOR device Random, identity key = NetKey.
 */
public abstract class ProvisioningState {
    final UnprovisionedMeshNode mNode;
    final InternalTransportCallbacks mTransport;

    ProvisioningState(final UnprovisionedMeshNode node, final InternalTransportCallbacks transport) {
        mNode = node;
        mTransport = transport;
    }

    public abstract State getState();

    public void executeSend() {
    }

    public boolean parseData(final byte[] data) {
        return true;
    }

    /** Sends proxy header 0x03 + this state's PDU type + the parameters and returns the whole PDU. */
    final byte[] send(final byte[]... parts) {
        int length = 2;
        for (byte[] part : parts) length += part.length;
        final byte[] pdu = new byte[length];
        pdu[0] = 0x03;
        pdu[1] = (byte) getState().getState();
        int offset = 2;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, pdu, offset, part.length);
            offset += part.length;
        }
        mTransport.sendProvisioningPdu(mNode, pdu);
        return pdu;
    }

    static byte[] xor(final byte[] a, final byte[] b) {
        final byte[] r = new byte[16];
        for (int i = 0; i < 16; i++) r[i] = (byte) ((a == null ? 0 : a[i]) ^ (b == null ? 0 : b[i]));
        return r;
    }

    /** Ordinal = provisioning PDU type. */
    public enum State {
        PROVISIONING_INVITE, PROVISIONING_CAPABILITIES, PROVISIONING_START, PROVISIONING_PUBLIC_KEY,
        PROVISIONING_INPUT_COMPLETE, PROVISIONING_CONFIRMATION, PROVISIONING_RANDOM, PROVISIONING_DATA,
        PROVISIONING_COMPLETE, PROVISIONING_FAILED;

        public int getState() {
            return ordinal();
        }
    }

    public enum States {
        PROVISIONING_COMPLETE, PROVISIONING_FAILED, PROVISIONING_AUTHENTICATION_STATIC_OOB_WAITING,
        PROVISIONING_AUTHENTICATION_OUTPUT_OOB_WAITING, PROVISIONING_AUTHENTICATION_INPUT_OOB_WAITING
    }
}
