// Stand-in for the Bluetooth-mesh library's ProvisioningInputCompleteState (not served): the device's Input Complete PDU (no parameters).
package no.nordicsemi.android.meshprovisioner.provisionerstates;

import no.nordicsemi.android.meshprovisioner.InternalTransportCallbacks;
import no.nordicsemi.android.meshprovisioner.MeshProvisioningStatusCallbacks;

/**
 * Callbacks are ignored, so Input Complete goes unreported, unlike in the library.
 */
public class ProvisioningInputCompleteState extends ProvisioningState {

    public ProvisioningInputCompleteState(final UnprovisionedMeshNode node, final InternalTransportCallbacks transport, final MeshProvisioningStatusCallbacks callbacks) {
        super(node, transport);
    }

    @Override
    public State getState() {
        return State.PROVISIONING_INPUT_COMPLETE;
    }

    @Override
    public boolean parseData(final byte[] data) {
        return data[1] == getState().getState();
    }
}
