// Stand-in for the Bluetooth-mesh library's InternalTransportCallbacks (not served): pdu = proxy header 0x03 + provisioning PDU.
package no.nordicsemi.android.meshprovisioner;

import no.nordicsemi.android.meshprovisioner.provisionerstates.UnprovisionedMeshNode;

public interface InternalTransportCallbacks {

    void sendProvisioningPdu(final UnprovisionedMeshNode meshNode, final byte[] pdu);
}
