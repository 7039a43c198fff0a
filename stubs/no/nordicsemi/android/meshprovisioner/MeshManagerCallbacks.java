// Stand-in for the Bluetooth-mesh library's MeshManagerCallbacks (not served): each pdu is one proxy PDU segment.
package no.nordicsemi.android.meshprovisioner;

import no.nordicsemi.android.meshprovisioner.provisionerstates.UnprovisionedMeshNode;

public interface MeshManagerCallbacks {

    void sendProvisioningPdu(final UnprovisionedMeshNode meshNode, final byte[] pdu);

    void sendMeshPdu(final byte[] pdu);

    int getMtu();
}
