/*
 * Sends the captured progress of the power-on text seek bar as lightness to the element's unicast
 * address with the flag false; the Boolean argument is unused.
 */
package com.lanlelix.sig.device.setting.light

import com.lanlelix.sig.util.SendMessageUtil
import com.warkiz.widget.SeekParams

import io.reactivex.functions.Consumer

internal class LightSettingSeekingIntervalConsumer(
    private val listener: LightSettingTextSeekListener,
    private val seekParams: SeekParams
) :
    Consumer<Boolean> {
    override fun accept(aBoolean: Boolean) {
        val lightElement = listener.activity.lightElement
        SendMessageUtil.setLightness(lightElement!!.unicast, seekParams.progress, false)
    }
}
