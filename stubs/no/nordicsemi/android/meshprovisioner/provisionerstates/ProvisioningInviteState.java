// Stand-in for the Bluetooth-mesh library's ProvisioningInviteState (not served): Invite = AttentionDuration(1).
package no.nordicsemi.android.meshprovisioner.provisionerstates;

import no.nordicsemi.android.meshprovisioner.InternalTransportCallbacks;
import no.nordicsemi.android.meshprovisioner.MeshProvisioningStatusCallbacks;

/**
 * Callbacks are ignored, so the sent Invite goes unreported, unlike in the library.
 */
public class ProvisioningInviteState extends ProvisioningState {
    private final byte mAttention;

    public ProvisioningInviteState(final UnprovisionedMeshNode node, final byte attentionTimer, final InternalTransportCallbacks transport, final MeshProvisioningStatusCallbacks callbacks) {
        super(node, transport);
        mAttention = attentionTimer;
    }

    @Override
    public State getState() {
        return State.PROVISIONING_INVITE;
    }

    @Override
    public void executeSend() {
        mNode.mInvitePdu = send(new byte[]{mAttention});
    }
}
