// Stand-in for the Bluetooth-mesh library's ProvisioningStartState (not served): Start = Algorithm 0, Public Key 0 (no OOB), Authentication 0 (no OOB), 0, 0.
package no.nordicsemi.android.meshprovisioner.provisionerstates;

import no.nordicsemi.android.meshprovisioner.InternalTransportCallbacks;
import no.nordicsemi.android.meshprovisioner.MeshProvisioningStatusCallbacks;

public class ProvisioningStartState extends ProvisioningState {

    public ProvisioningStartState(final UnprovisionedMeshNode node, final InternalTransportCallbacks transport, final MeshProvisioningStatusCallbacks callbacks) {
        super(node, transport);
    }

    @Override
    public State getState() {
        return State.PROVISIONING_START;
    }

    /** The stand-in always picks No OOB, whatever the device offers. */
    public void setProvisioningCapabilities(final int numberOfElements, final int algorithm, final int publicKeyType, final int staticOOBType,
                                            final int outputOOBSize, final int outputOOBAction, final int inputOOBSize, final int inputOOBAction) {
    }

    @Override
    public void executeSend() {
        mNode.mAuthMethodUsed = UnprovisionedMeshNode.AuthenticationOOBMethods.NO_OOB_AUTHENTICATION;
        mNode.mStartPdu = send(new byte[5]);
    }
}
