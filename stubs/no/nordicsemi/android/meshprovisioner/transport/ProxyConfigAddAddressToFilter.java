// Stand-in for the Bluetooth-mesh library's ProxyConfigAddAddressToFilter (not served): proxy configuration 0x01 addresses (2 each, big-endian).
package no.nordicsemi.android.meshprovisioner.transport;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.utils.AddressArray;

public class ProxyConfigAddAddressToFilter extends ProxyConfigMessage {
    private final List<AddressArray> mAddresses;

    public ProxyConfigAddAddressToFilter(final List<AddressArray> addresses) {
        mAddresses = addresses;
        assembleMessageParameters();
    }

    @Override
    void assembleMessageParameters() {
        mParameters = new byte[mAddresses.size() * 2];
        for (int i = 0; i < mAddresses.size(); i++) {
            mParameters[2 * i] = mAddresses.get(i).getAddress()[1];
            mParameters[2 * i + 1] = mAddresses.get(i).getAddress()[0];
        }
    }

    @Override
    byte[] getParameters() {
        return mParameters;
    }

    @Override
    public int getOpCode() {
        return 0x01;
    }
}
