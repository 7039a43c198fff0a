// Stand-in for IndicatorSeekBar SeekParams (modified variant, not served): the values passed to OnSeekChangeListener.
package com.warkiz.widget;

public class SeekParams {
    public int progress;
    public float progressFloat;
    public boolean fromUser;

    SeekParams(float progress, boolean fromUser) {
        this.progress = Math.round(progress);
        this.progressFloat = progress;
        this.fromUser = fromUser;
    }
}
