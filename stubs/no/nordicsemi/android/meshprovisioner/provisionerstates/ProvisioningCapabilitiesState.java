// Stand-in for the Bluetooth-mesh library's ProvisioningCapabilitiesState (not served): parses the device's Capabilities PDU.
package no.nordicsemi.android.meshprovisioner.provisionerstates;

import no.nordicsemi.android.meshprovisioner.MeshProvisioningStatusCallbacks;

/**
 * Callbacks are ignored here, so parsed Capabilities are not reported, unlike in the library,
 * which reports them.
 */
public class ProvisioningCapabilitiesState extends ProvisioningState {
    private ProvisioningCapabilities mCapabilities;

    public ProvisioningCapabilitiesState(final UnprovisionedMeshNode node, final MeshProvisioningStatusCallbacks callbacks) {
        super(node, null);
    }

    @Override
    public State getState() {
        return State.PROVISIONING_CAPABILITIES;
    }

    @Override
    public boolean parseData(final byte[] data) {
        if (data.length < 13) return false;
        mNode.mCapabilitiesPdu = data;
        mCapabilities = new ProvisioningCapabilities(data);
        mNode.mNumberOfElements = mCapabilities.getNumberOfElements();
        return true;
    }

    public ProvisioningCapabilities getCapabilities() {
        return mCapabilities;
    }
}
