package no.nordicsemi.android.meshprovisioner.transport;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.meshprovisioner.utils.AddressArray;

/**
 * Proxy Config Remove Address From Filter
 *
 * This message is used to manage the Proxy Filter List on the Proxy Server.
 */
public class ProxyConfigRemoveAddressFromFilter extends ProxyConfigMessage {

    private final List<AddressArray> addresses = new ArrayList<>();

    /**
     * Sets the addresses to be removed from the filter list
     *
     * @param addresses list of addresses to be removed from the filter list
     */
    public ProxyConfigRemoveAddressFromFilter(final List<AddressArray> addresses) throws IllegalArgumentException {
        // The caller's list is copied, so later changes to it do not affect this message. A null
        // list throws NullPointerException here.
        this.addresses.addAll(addresses);
        assembleMessageParameters();
    }

    @Override
    void assembleMessageParameters() throws IllegalArgumentException {
        // This runs from the constructor, so an empty list makes construction fail.
        if (this.addresses.isEmpty()) {
            throw new IllegalArgumentException("Address list cannot be empty!");
        }

        //Each address takes two bytes, written with the byte at index 1 first,
        //followed by the byte at index 0.
        mParameters = new byte[this.addresses.size() * 2];
        // Byte offset into mParameters. Three addresses give offsets 0, 2 and 4 in a 6-byte array.
        int counter = 0;
        for (final AddressArray address : this.addresses) {
            mParameters[counter] = address.getAddress()[1];
            mParameters[counter + 1] = address.getAddress()[0];
            counter += 2;
        }
    }

    @Override
    byte[] getParameters() {
        return mParameters;
    }

    /**
     * Returns the list of addresses set on the remove proxy filter message.
     */
    public List<AddressArray> getAddresses() {
        // This is the internal list. Parameters are built once in the constructor, so editing this
        // list afterwards does not change them.
        return addresses;
    }

    @Override
    public int getOpCode() {
        return 2;
    }
}
