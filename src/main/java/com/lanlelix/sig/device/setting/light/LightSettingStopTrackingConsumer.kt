/*
 * Sends the seek bar's progress, read when the consumer runs and not at release, to the element's
 * unicast address with the flag true; the Boolean argument may be null and is unused.
 */
package com.lanlelix.sig.device.setting.light

import com.lanlelix.sig.util.SendMessageUtil
import com.warkiz.widget.IndicatorSeekBar

import io.reactivex.functions.Consumer

internal class LightSettingStopTrackingConsumer(
    private val listener: LightSettingSeekListener,
    private val seekBar: IndicatorSeekBar
) : Consumer<Boolean?> {
    override fun accept(aBoolean: Boolean?) {
        SendMessageUtil.setLightness(
            listener.activity.lightElement!!.unicast,
            seekBar.progress,
            true
        )
    }
}
