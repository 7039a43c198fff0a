// Stand-in for the Bluetooth-mesh library's ProvisioningPublicKeyState (not served): Public Key = X(32) Y(32), here 64 random bytes (no ECDH).
package no.nordicsemi.android.meshprovisioner.provisionerstates;

import java.security.SecureRandom;

import no.nordicsemi.android.meshprovisioner.InternalTransportCallbacks;
import no.nordicsemi.android.meshprovisioner.MeshProvisioningStatusCallbacks;

public class ProvisioningPublicKeyState extends ProvisioningState {

    public ProvisioningPublicKeyState(final UnprovisionedMeshNode node, final InternalTransportCallbacks transport, final MeshProvisioningStatusCallbacks callbacks) {
        super(node, transport);
    }

    @Override
    public State getState() {
        return State.PROVISIONING_PUBLIC_KEY;
    }

    @Override
    public void executeSend() {
        if (mNode.mProvisionerPublicKey == null) {
            mNode.mProvisionerPublicKey = new byte[64];
            // The key is 64 random bytes, unlike the library, which generates a P-256 key pair and
            // sends the public point.
            new SecureRandom().nextBytes(mNode.mProvisionerPublicKey);
        }
        send(mNode.mProvisionerPublicKey);
    }

    @Override
    public boolean parseData(final byte[] data) {
        // Only the length is checked and the device's key is not kept, unlike the library, which
        // stores it and computes the ECDH shared secret from it.
        return data.length >= 66;
    }
}
