/*
 * Sends the captured seek progress as lightness to the element's unicast address with the last
 * flag false, where the release path uses true.
 */
package com.lanlelix.sig.device.setting.light

import com.lanlelix.sig.util.SendMessageUtil
import com.warkiz.widget.SeekParams

import io.reactivex.functions.Consumer

internal class LightSettingSeekIntervalConsumer(
    private val listener: LightSettingSeekListener,
    private val seekParams: SeekParams,
) : Consumer<Boolean> {
    override fun accept(aBoolean: Boolean) {
        SendMessageUtil.setLightness(
            listener.activity.lightElement!!.unicast,
            seekParams.progress,
            false
        )
    }
}
