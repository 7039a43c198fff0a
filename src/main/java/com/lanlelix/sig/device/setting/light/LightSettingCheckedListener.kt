/*
 * Reacts to the on/off checkbox of LightSettingActivity. It sets onOff on the activity's shared
 * lightElement and moves the lightness and CCT seek bars to match. It then hands the mesh command
 * and the database write to LightSettingOnOffConsumer through SchedulerTransformer.runIoThread().
 */
package com.lanlelix.sig.device.setting.light

import com.lanlelix.sig.R
import com.warkiz.widget.IndicatorSeekBar
import com.wzb.imagecheckbox.ImageCheckBox
import com.galrabex.novel.rx.SchedulerTransformer

internal class LightSettingCheckedListener(val activity: LightSettingActivity) :
    ImageCheckBox.OnCheckedChangeListener {

    override fun chang(box: ImageCheckBox, checked: Boolean) {
        // When checked, the bars go back to the element's stored lightness and cct. When
        // unchecked, they show minLightness and minCCT, and the stored values are left as they
        // were.
        if (checked) {
            activity.lightElement!!.apply {
                onOff = 1
            }
            activity.findViewById<IndicatorSeekBar>(R.id.isb_light_setting_node_light)
                .apply { setProgress(activity.lightElement!!.lightness.toFloat()) }
            activity.findViewById<IndicatorSeekBar>(R.id.isb_light_setting_node_cct)
                .apply { setProgress(activity.lightElement!!.cct.toFloat()) }
        } else {
            activity.lightElement!!.apply {
                onOff = 0
            }
            activity.findViewById<IndicatorSeekBar>(R.id.isb_light_setting_node_light)
                .apply { setProgress(activity.lightElement!!.minLightness.toFloat()) }
            activity.findViewById<IndicatorSeekBar>(R.id.isb_light_setting_node_cct)
                .apply { setProgress(activity.lightElement!!.minCCT.toFloat()) }
        }
        // The checked state is passed to the consumer, which runs the send and the database update
        // instead of this callback.
        SchedulerTransformer.runIoThread().subscribe(LightSettingOnOffConsumer(this, checked))
    }
}
