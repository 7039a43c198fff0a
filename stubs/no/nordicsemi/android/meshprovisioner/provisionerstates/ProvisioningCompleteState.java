// Stand-in for the Bluetooth-mesh library's ProvisioningCompleteState (not served): the device sent Complete.
package no.nordicsemi.android.meshprovisioner.provisionerstates;

public class ProvisioningCompleteState extends ProvisioningState {

    public ProvisioningCompleteState(final UnprovisionedMeshNode node) {
        super(node, null);
    }

    @Override
    public State getState() {
        return State.PROVISIONING_COMPLETE;
    }
}
