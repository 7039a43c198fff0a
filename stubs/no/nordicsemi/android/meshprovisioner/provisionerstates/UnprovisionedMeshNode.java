// Stand-in for the Bluetooth-mesh library's UnprovisionedMeshNode (not served): a device while it is provisioned.
package no.nordicsemi.android.meshprovisioner.provisionerstates;

import com.lanlelix.sig.protocol.model.MeshProvisionNode;

import java.util.UUID;

public class UnprovisionedMeshNode {
    private final UUID mUuid;
    private String mNodeName;
    byte[] mNetworkKey;
    int mKeyIndex;
    byte[] mFlags;
    byte[] mIvIndex;
    int mUnicastAddress;
    private int mTtl;
    private int mConfigurationSrc;
    private String mBluetoothDeviceAddress;
    private MeshProvisionNode mMeshProvisionNode;
    int mNumberOfElements;
    AuthenticationOOBMethods mAuthMethodUsed = AuthenticationOOBMethods.NO_OOB_AUTHENTICATION;
    byte[] mInvitePdu, mCapabilitiesPdu, mStartPdu;
    byte[] mProvisionerPublicKey, mAuthValue, mProvisionerRandom, mProvisioneeConfirmation, mProvisioneeRandom;
    byte[] mDeviceKey;

    public UnprovisionedMeshNode(final UUID uuid) {
        mUuid = uuid;
    }

    public String getNodeName() {
        return mNodeName;
    }

    public void setNodeName(final String nodeName) {
        mNodeName = nodeName;
    }

    public void setNetworkKey(final byte[] networkKey) {
        mNetworkKey = networkKey;
    }

    public void setKeyIndex(final int keyIndex) {
        mKeyIndex = keyIndex;
    }

    public void setFlags(final byte[] flags) {
        mFlags = flags;
    }

    public void setIvIndex(final byte[] ivIndex) {
        mIvIndex = ivIndex;
    }

    public int getUnicastAddress() {
        return mUnicastAddress;
    }

    public void setUnicastAddress(final int unicastAddress) {
        mUnicastAddress = unicastAddress;
    }

    public void setTtl(final int ttl) {
        mTtl = ttl;
    }

    public void setConfigurationSrc(final int src) {
        mConfigurationSrc = src;
    }

    public String getBluetoothDeviceAddress() {
        return mBluetoothDeviceAddress;
    }

    public void setBluetoothDeviceAddress(final String address) {
        mBluetoothDeviceAddress = address;
    }

    public MeshProvisionNode getMeshProvisionNode() {
        return mMeshProvisionNode;
    }

    public void setMeshProvisionNode(final MeshProvisionNode node) {
        mMeshProvisionNode = node;
    }

    public int getNumberOfElements() {
        return mNumberOfElements;
    }

    public AuthenticationOOBMethods getAuthMethodUsed() {
        return mAuthMethodUsed;
    }

    public byte[] getProvisioningInvitePdu() {
        return mInvitePdu;
    }

    public byte[] getProvisioningCapabilitiesPdu() {
        return mCapabilitiesPdu;
    }

    public byte[] getProvisioningStartPdu() {
        return mStartPdu;
    }

    public byte[] getDeviceKey() {
        return mDeviceKey;
    }

    /** Plain rule: the identity key is the network key. */
    public byte[] getIdentityKey() {
        // The library derives the identity key from the network key with the mesh k1 function
        // rather than returning the network key.
        return mNetworkKey;
    }

    public enum AuthenticationOOBMethods {
        NO_OOB_AUTHENTICATION, STATIC_OOB_AUTHENTICATION, OUTPUT_OOB_AUTHENTICATION, INPUT_OOB_AUTHENTICATION
    }
}
