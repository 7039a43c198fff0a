// Stand-in for the Bluetooth-mesh library's SecureUtils (not served): random keys only, the stand-in has no mesh security.
package no.nordicsemi.android.meshprovisioner.utils;

import java.security.SecureRandom;

public final class SecureUtils {

    public static byte[] generateRandomNumber() {
        final byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }
}
