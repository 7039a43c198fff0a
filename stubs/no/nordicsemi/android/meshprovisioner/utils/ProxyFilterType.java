// Stand-in for the Bluetooth-mesh library's ProxyFilterType (not served): 0 = accept (white) list, 1 = reject (black) list.
package no.nordicsemi.android.meshprovisioner.utils;

public class ProxyFilterType {
    private final int type;

    public ProxyFilterType(final int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
