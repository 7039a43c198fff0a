/*
 * Immutable pair of ints; Gson writes the field names time and value as the JSON keys stored in
 * sig_thythm, so renaming a field changes the stored format.
 */
package no.nordicsemi.android.meshprovisioner.table.bean;

import java.io.Serializable;

/**
 * One point of a rhythm curve.
 */
public class ThythmPoint implements Serializable {
    private int time;
    private int value;

    public ThythmPoint(int time, int value) {
        this.time = time;
        this.value = value;
    }

    public int getTime() {
        return time;
    }

    public int getValue() {
        return value;
    }
}
