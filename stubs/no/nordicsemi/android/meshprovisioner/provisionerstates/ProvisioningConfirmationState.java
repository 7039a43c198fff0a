// Stand-in for the Bluetooth-mesh library's ProvisioningConfirmationState (not served): Confirmation(16) = Random XOR AuthValue (16 zero bytes for No OOB).
package no.nordicsemi.android.meshprovisioner.provisionerstates;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import no.nordicsemi.android.meshprovisioner.InternalProvisioningCallbacks;
import no.nordicsemi.android.meshprovisioner.InternalTransportCallbacks;
import no.nordicsemi.android.meshprovisioner.MeshProvisioningStatusCallbacks;

public class ProvisioningConfirmationState extends ProvisioningState {

    public ProvisioningConfirmationState(final InternalProvisioningCallbacks provisioning, final UnprovisionedMeshNode node, final InternalTransportCallbacks transport, final MeshProvisioningStatusCallbacks callbacks) {
        super(node, transport);
    }

    @Override
    public State getState() {
        return State.PROVISIONING_CONFIRMATION;
    }

    /** The value's UTF-8 bytes, zero-padded to 16; null or "" = No OOB. */
    public void setProvisioningAuthentication(final String authentication) {
        mNode.mAuthValue = Arrays.copyOf(authentication == null ? new byte[0] : authentication.getBytes(StandardCharsets.UTF_8), 16);
    }

    @Override
    public void executeSend() {
        if (mNode.mProvisionerRandom == null) {
            mNode.mProvisionerRandom = new byte[16];
            new SecureRandom().nextBytes(mNode.mProvisionerRandom);
        }
        // The confirmation is a plain XOR of the random and the AuthValue, unlike the library,
        // which follows the mesh standard and computes AES-CMAC over Random and AuthValue with a
        // ConfirmationKey derived from the ECDH secret.
        send(xor(mNode.mProvisionerRandom, mNode.mAuthValue));
    }

    @Override
    public boolean parseData(final byte[] data) {
        if (data.length < 18) return false;
        mNode.mProvisioneeConfirmation = Arrays.copyOfRange(data, 2, 18);
        return true;
    }
}
