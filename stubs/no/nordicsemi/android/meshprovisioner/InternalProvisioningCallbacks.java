// Stand-in for the Bluetooth-mesh library's InternalProvisioningCallbacks (not served).
package no.nordicsemi.android.meshprovisioner;

public interface InternalProvisioningCallbacks {

    byte[] generateConfirmationInputs(final byte[] provisionerPublicKeyXY, final byte[] provisioneePublicKeyXY);
}
