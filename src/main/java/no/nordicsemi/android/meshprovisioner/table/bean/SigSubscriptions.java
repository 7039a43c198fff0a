/*
 * Serializable wrapper for a single int element address with no validation; it declares no
 * serialVersionUID, so the JVM derives one from the class shape.
 */
package no.nordicsemi.android.meshprovisioner.table.bean;

import java.io.Serializable;

public class SigSubscriptions implements Serializable {
    private int elementAddress;

    public SigSubscriptions(int elementAddress) {
        this.elementAddress = elementAddress;
    }

    public int getElementAddress() {
        return elementAddress;
    }

    public void setElementAddress(int elementAddress) {
        this.elementAddress = elementAddress;
    }
}
