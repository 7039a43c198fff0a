/*
 * Handles the lightness seek bar of LightSettingActivity. A user drag writes the new lightness
 * into the shared lightElement and marks it on. Interval and release events send setLightness
 * through consumers subscribed to SchedulerTransformer.runIoThread(), with the final flag false
 * while dragging and true at release.
 */
package com.lanlelix.sig.device.setting.light

import com.lanlelix.sig.R
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import com.wzb.imagecheckbox.ImageCheckBox
import com.galrabex.novel.rx.SchedulerTransformer

class LightSettingSeekListener(val activity: LightSettingActivity) : OnSeekChangeListener {
    override fun onSeeking(seekParams: SeekParams) {
        // Only user drags change the element, so progress set from code does not turn the light
        // on.
        if (seekParams.fromUser) {
            activity.lightElement!!.apply {
                onOff = 1
                lightness = seekParams.progress
            }
            // Puts the CCT bar back to the stored cct if it differs, for example when it still
            // shows minCCT after the light was switched off.
            activity.findViewById<IndicatorSeekBar>(R.id.isb_light_setting_node_cct).apply {
                val progress = progress
                if (progress != activity.lightElement!!.cct) {
                    setProgress(activity.lightElement!!.cct.toFloat())
                }
            }
            activity.findViewById<ImageCheckBox>(R.id.icb_light_setting_node_open).setChecked(true)
        }
    }

    override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
    }


    override fun onSeekingInterval(seekParams: SeekParams) {
        if (seekParams.fromUser) {
            SchedulerTransformer.runIoThread().subscribe(LightSettingSeekIntervalConsumer(this, seekParams))
        }
    }

    override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
        // Unlike onSeekingInterval there is no fromUser check here, so every release sends the
        // final lightness with the flag true.
        SchedulerTransformer.runIoThread().subscribe(LightSettingStopTrackingConsumer(this, seekBar))
    }
}
