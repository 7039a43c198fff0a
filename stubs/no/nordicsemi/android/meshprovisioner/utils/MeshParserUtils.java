// Stand-in for the Bluetooth-mesh library's MeshParserUtils (not served): byte helpers.
package no.nordicsemi.android.meshprovisioner.utils;

import android.content.Context;

public final class MeshParserUtils {

    public static int unsignedBytesToInt(final byte lsb, final byte msb) {
        return (lsb & 0xFF) | (msb & 0xFF) << 8;
    }

    /** Big-endian. */
    public static int bytesToInt(final byte[] b) {
        int value = 0;
        for (byte x : b) value = value << 8 | (x & 0xFF);
        return value;
    }

    public static String bytesToHex(final byte[] bytes, final boolean add0x) {
        final StringBuilder sb = new StringBuilder(add0x ? "0x" : "");
        for (byte b : bytes) sb.append(String.format("%02X", b));
        return sb.toString();
    }

    /** The app keeps IV indexes as non-negative ints. */
    public static boolean validateIvIndexInput(final Context context, final int ivIndex) {
        return ivIndex >= 0;
    }
}
