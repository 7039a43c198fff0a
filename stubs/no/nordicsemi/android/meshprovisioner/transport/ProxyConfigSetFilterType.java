// Stand-in for the Bluetooth-mesh library's ProxyConfigSetFilterType (not served): proxy configuration 0x00 FilterType(1).
package no.nordicsemi.android.meshprovisioner.transport;

import no.nordicsemi.android.meshprovisioner.utils.ProxyFilterType;

public class ProxyConfigSetFilterType extends ProxyConfigMessage {
    private final ProxyFilterType mFilterType;

    public ProxyConfigSetFilterType(final ProxyFilterType filterType) {
        mFilterType = filterType;
        assembleMessageParameters();
    }

    @Override
    void assembleMessageParameters() {
        mParameters = new byte[]{(byte) mFilterType.getType()};
    }

    @Override
    byte[] getParameters() {
        return mParameters;
    }

    @Override
    public int getOpCode() {
        return 0x00;
    }
}
