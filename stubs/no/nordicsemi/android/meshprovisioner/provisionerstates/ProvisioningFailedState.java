// Stand-in for the Bluetooth-mesh library's ProvisioningFailedState (not served): Failed = ErrorCode(1).
package no.nordicsemi.android.meshprovisioner.provisionerstates;

import android.content.Context;

public class ProvisioningFailedState extends ProvisioningState {

    public ProvisioningFailedState(final Context context, final UnprovisionedMeshNode node) {
        super(node, null);
    }

    @Override
    public State getState() {
        return State.PROVISIONING_FAILED;
    }

    @Override
    public boolean parseData(final byte[] data) {
        return data.length > 2 && data[1] == getState().getState();
    }
}
