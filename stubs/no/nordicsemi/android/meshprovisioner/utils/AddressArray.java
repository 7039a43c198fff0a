// Stand-in for the Bluetooth-mesh library's AddressArray (not served): a 16-bit address as {low byte, high byte}.
package no.nordicsemi.android.meshprovisioner.utils;

public class AddressArray {
    private final byte[] address;

    public AddressArray(final int address) {
        this.address = new byte[]{(byte) address, (byte) (address >> 8)};
    }

    public byte[] getAddress() {
        return address;
    }
}
