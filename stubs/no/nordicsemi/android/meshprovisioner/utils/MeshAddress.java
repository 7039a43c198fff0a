// Stand-in for the Bluetooth-mesh library's MeshAddress (not served): address formatting.
package no.nordicsemi.android.meshprovisioner.utils;

public final class MeshAddress {

    public static String formatAddress(final int address, final boolean add0x) {
        return (add0x ? "0x" : "") + String.format("%04X", address & 0xFFFF);
    }
}
