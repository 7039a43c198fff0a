/*
 * Callback contract that reports provisioning progress to a listener: state changes and failures
 * carry the unprovisioned node, completion carries a SigNode, and each passes the state and raw
 * bytes. The getter and setter let the implementer hold one unprovisioned node.
 */
package no.nordicsemi.android.meshprovisioner;

import no.nordicsemi.android.meshprovisioner.provisionerstates.ProvisioningState;
import no.nordicsemi.android.meshprovisioner.provisionerstates.UnprovisionedMeshNode;
import no.nordicsemi.android.meshprovisioner.table.SigNode;

public interface MeshProvisioningStatusCallbacks {

    void onProvisioningStateChanged(final UnprovisionedMeshNode node, final ProvisioningState.States state, final byte[] data);

    void onProvisioningCompleted(final SigNode node, final ProvisioningState.States state, final byte[] data);

    void onProvisioningFailed(final UnprovisionedMeshNode node, final ProvisioningState.States state, final byte[] data);

    UnprovisionedMeshNode getUnprovisionedMeshNode();

    void setUnprovisionedMeshNode(final UnprovisionedMeshNode node);
}
