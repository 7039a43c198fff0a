// Stand-in for the Bluetooth-mesh library's ProvisioningRandomConfirmationState (not served): Random(16); the device's Random must give its Confirmation.
package no.nordicsemi.android.meshprovisioner.provisionerstates;

import java.util.Arrays;

import no.nordicsemi.android.meshprovisioner.InternalProvisioningCallbacks;
import no.nordicsemi.android.meshprovisioner.InternalTransportCallbacks;
import no.nordicsemi.android.meshprovisioner.MeshProvisioningStatusCallbacks;

public class ProvisioningRandomConfirmationState extends ProvisioningState {

    public ProvisioningRandomConfirmationState(final InternalProvisioningCallbacks provisioning, final UnprovisionedMeshNode node, final InternalTransportCallbacks transport, final MeshProvisioningStatusCallbacks callbacks) {
        super(node, transport);
    }

    @Override
    public State getState() {
        return State.PROVISIONING_RANDOM;
    }

    @Override
    public void executeSend() {
        send(mNode.mProvisionerRandom);
    }

    @Override
    public boolean parseData(final byte[] data) {
        if (data.length < 18) return false;
        mNode.mProvisioneeRandom = Arrays.copyOfRange(data, 2, 18);
        // The check recomputes the device's confirmation by XOR, unlike the library, which
        // recomputes it with AES-CMAC.
        return Arrays.equals(xor(mNode.mProvisioneeRandom, mNode.mAuthValue), mNode.mProvisioneeConfirmation);
    }
}
