/*
 * Handles the power-on lightness control of LightSettingActivity. Each drag step flags a power-up
 * change and copies the value into both powerOnLightness and lightness. Interval events send the
 * value through LightSettingSeekingIntervalConsumer. Release marks the element on, stores the
 * lightness by id and refreshes the on/off view.
 */
package com.lanlelix.sig.device.setting.light

import com.lanlelix.sig.widget.TextSeekBarLL
import com.warkiz.widget.SeekParams
import com.galrabex.novel.rx.SchedulerTransformer

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb

class LightSettingTextSeekListener(val activity: LightSettingActivity) :
    TextSeekBarLL.OnTextSeekBarChangeListener {

    override fun onSeeking(seekParams: SeekParams) {
        activity.setIsPowerUpChange(true)
        activity.lightElement!!.apply {
            powerOnLightness = seekParams.progress
            lightness = seekParams.progress
        }
    }

    override fun onStopTrackingTouch(textSeekBarLL: TextSeekBarLL) {
        // onOff is set before refreshOnOffFromLightElement so the refresh shows the light as on;
        // the database write stores only the lightness.
        activity.lightElement!!.apply {
            onOff = 1
        }
        MeshNetworkDb.getLightElementDbTransfer()
            .updateLightById(activity.lightElement!!.id, textSeekBarLL.progress.toInt())
        activity.refreshOnOffFromLightElement()
    }

    override fun onSeekingInterval(seekParams: SeekParams) {
        if (seekParams.fromUser) {
            SchedulerTransformer.runIoThread().subscribe(LightSettingSeekingIntervalConsumer(this, seekParams))
        }
    }
}
