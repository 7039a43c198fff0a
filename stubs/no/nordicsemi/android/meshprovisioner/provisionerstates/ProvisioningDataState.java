// Stand-in for the Bluetooth-mesh library's ProvisioningDataState (not served): NetKey(16) KeyIndex(2) Flags(1) IVIndex(4) Unicast(2), big-endian, unencrypted.
package no.nordicsemi.android.meshprovisioner.provisionerstates;

import java.nio.ByteBuffer;

import no.nordicsemi.android.meshprovisioner.InternalProvisioningCallbacks;
import no.nordicsemi.android.meshprovisioner.InternalTransportCallbacks;
import no.nordicsemi.android.meshprovisioner.MeshProvisioningStatusCallbacks;

public class ProvisioningDataState extends ProvisioningState {

    public ProvisioningDataState(final InternalProvisioningCallbacks provisioning, final UnprovisionedMeshNode node, final InternalTransportCallbacks transport, final MeshProvisioningStatusCallbacks callbacks) {
        super(node, transport);
    }

    @Override
    public State getState() {
        return State.PROVISIONING_DATA;
    }

    @Override
    public void executeSend() {
        // The device key is a XOR of the two randoms, unlike the library, which derives it from
        // the ECDH shared secret and the provisioning salt.
        mNode.mDeviceKey = xor(mNode.mProvisionerRandom, mNode.mProvisioneeRandom);
        // These 25 bytes go out as plaintext, unlike the library, which encrypts them with AES-CCM
        // under the session key and appends an 8-byte MIC, giving 33 bytes.
        send(ByteBuffer.allocate(25).put(mNode.mNetworkKey, 0, 16).putShort((short) mNode.mKeyIndex).put(mNode.mFlags[0])
                .put(mNode.mIvIndex == null ? new byte[4] : mNode.mIvIndex).putShort((short) mNode.mUnicastAddress).array());
    }
}
