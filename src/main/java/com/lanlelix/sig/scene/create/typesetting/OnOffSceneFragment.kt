/*
 * Edits the lux thresholds and on/off delays of the SigScene held by the hosting
 * SceneTypeSettingActivity. initCreate reads the scene's fields into the widgets, and user changes
 * are written straight back to that shared mSigScene. Both lux seek bars share one listener which,
 * on release, keeps min and max apart and copies each bar's display text into the on-delay and
 * off-delay rows. Delay changes are passed to listeners owned by the activity. The content area's
 * visibility depends on the scene's sensor priority and selected light sensor, and is rechecked on
 * resume and whenever the fragment is unhidden.
 */
package com.lanlelix.sig.scene.create.typesetting

import android.view.View
import android.widget.LinearLayout
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseFragment
import com.lanlelix.sig.widget.TextSeekBarLL
import com.lanlelix.sig.widget.TextSwitchLL
import com.lanlelix.sig.widget.TimeTextSeekBarLL
import com.warkiz.widget.SeekParams
import no.nordicsemi.android.meshprovisioner.table.SigScene

class OnOffSceneFragment : BaseFragment() {

    /**
     * Used by both lux bars; the widget id tells which end was moved.
     */
    private val onTextSeekBarChangeListener: TextSeekBarLL.OnTextSeekBarChangeListener =
        object : TextSeekBarLL.OnTextSeekBarChangeListener {

            // Dragging changes nothing in the scene; values are written only when the touch is
            // released.
            override fun onSeeking(seekParams: SeekParams) {}

            override fun onSeekingInterval(seekParams: SeekParams) {}

            // Keeps lux min at least 50 below lux max
            override fun onStopTrackingTouch(textSeekBarLL: TextSeekBarLL) {

                when (textSeekBarLL.id) {
                    com.lanlelix.sig.R.id.tsbll_on_off_scene_lux_max -> {
                        // Example: max released at 300 gives 250; a min of 280 exceeds it, so the
                        // min bar and scene luxMin become 250, while luxMax is stored as 300.
                        val luxMax = textSeekBarLL.progress-50f
                        val luxMin = view!!.findViewById<TextSeekBarLL>(R.id.tsbll_on_off_scene_lux_min).progress
                        if (luxMin > luxMax) {
                            view!!.findViewById<TextSeekBarLL>(R.id.tsbll_on_off_scene_lux_min).progress=luxMax
                            (activity  as  SceneTypeSettingActivity).mSigScene!!.luxMin=luxMax.toInt()

                        }
                        (activity  as  SceneTypeSettingActivity).mSigScene!!.luxMax = textSeekBarLL.progress.toInt()
                        // The on-delay row shows the min bar's text and the off-delay row the max
                        // bar's; both are refreshed after any push so they match the adjusted
                        // bars.
                        view!!.findViewById<TimeTextSeekBarLL>(R.id.tsbll_on_off_scene_on_delay).setLuxString(view!!.findViewById<TextSeekBarLL>(R.id.tsbll_on_off_scene_lux_min).contentStr)
                        view!!.findViewById<TimeTextSeekBarLL>(R.id.tsbll_on_off_scene_off_delay).setLuxString(view!!.findViewById<TextSeekBarLL>(R.id.tsbll_on_off_scene_lux_max).contentStr)
                    }
                    com.lanlelix.sig.R.id.tsbll_on_off_scene_lux_min -> {
                        val luxMax = view!!.findViewById<TextSeekBarLL>(R.id.tsbll_on_off_scene_lux_max).progress
                        // Example: min released at 400 with max at 420 gives 450, which exceeds
                        // 420, so the max bar and scene luxMax become 450 and luxMin is stored as
                        // 400.
                        val luxMin = textSeekBarLL.progress+50f
                        if (luxMin > luxMax) {
                            view!!.findViewById<TextSeekBarLL>(R.id.tsbll_on_off_scene_lux_max).progress=luxMin
                            (activity  as  SceneTypeSettingActivity).mSigScene!!.luxMax=luxMin.toInt()

                        }
                        (activity  as  SceneTypeSettingActivity).mSigScene!!.luxMin = textSeekBarLL.progress.toInt()
                        view!!.findViewById<TimeTextSeekBarLL>(R.id.tsbll_on_off_scene_on_delay).setLuxString(view!!.findViewById<TextSeekBarLL>(R.id.tsbll_on_off_scene_lux_min).contentStr)
                        view!!.findViewById<TimeTextSeekBarLL>(R.id.tsbll_on_off_scene_off_delay).setLuxString(view!!.findViewById<TextSeekBarLL>(R.id.tsbll_on_off_scene_lux_max).contentStr)
                    }
                    else -> {}
                }

            }
        }

    override fun getLayoutId(): Int = R.layout.fragment_on_off_scene

    override fun initCreate() {
        // Fields are read once here; later edits write to this same scene object.
        val sigScene: SigScene = (activity as SceneTypeSettingActivity).mSigScene!!
        view!!.findViewById<TextSwitchLL>(R.id.tsll_on_off_lux_on).setChecked(sigScene.luxOnEnable)
        view!!.findViewById<TextSwitchLL>(R.id.tsll_on_off_lux_off).setChecked(sigScene.luxOffEnable)
        // The min progress is set before the on-delay row copies the min bar's contentStr, and the
        // max progress before the off-delay row copies its text, so both labels match the loaded
        // values.
        view!!.findViewById<TextSeekBarLL>(R.id.tsbll_on_off_scene_lux_min).progress =sigScene.luxMin.toFloat()
        view!!.findViewById<TimeTextSeekBarLL>(R.id.tsbll_on_off_scene_on_delay).setLuxTitleAllString(getString(R.string.HY_ONDelay))
        view!!.findViewById<TimeTextSeekBarLL>(R.id.tsbll_on_off_scene_on_delay).setLuxString(view!!.findViewById<TextSeekBarLL>(R.id.tsbll_on_off_scene_lux_min).contentStr)
        view!!.findViewById<TextSeekBarLL>(R.id.tsbll_on_off_scene_lux_max).progress=sigScene.luxMax.toFloat()
        view!!.findViewById<TimeTextSeekBarLL>(R.id.tsbll_on_off_scene_on_delay).setProgressTime(sigScene.onDelayTimeUnit,sigScene.onDelayTimeSteps)
        view!!.findViewById<TimeTextSeekBarLL>(R.id.tsbll_on_off_scene_off_delay).setProgressTime(sigScene.offDelayTimeUnit,sigScene.offDelayTimeSteps)
        view!!.findViewById<TimeTextSeekBarLL>(R.id.tsbll_on_off_scene_off_delay).setLuxTitleAllString(getString(R.string.HY_OFFDelay))
        view!!.findViewById<TimeTextSeekBarLL>(R.id.tsbll_on_off_scene_off_delay).setLuxString(view!!.findViewById<TextSeekBarLL>(R.id.tsbll_on_off_scene_lux_max).contentStr)
        // Only the value 1 shows each section; any other stored value hides it.
        view!!.findViewById<LinearLayout>(R.id.ll_on_off_lux_on).visibility = if(sigScene.luxOnEnable==1) View.VISIBLE else View.GONE
        view!!.findViewById<LinearLayout>(R.id.ll_on_off_lux_off).visibility =if (sigScene.luxOffEnable==1) View.VISIBLE else View.GONE


    }

    override fun setListener() {
        // Each toggle both shows or hides its section and stores 1 or 0 in the scene, keeping the
        // view and the scene in step.
        view!!.findViewById<TextSwitchLL>(R.id.tsll_on_off_lux_on).setOnCheckedChangeListener { _, isChecked ->
            view!!.findViewById<LinearLayout>(R.id.ll_on_off_lux_on).visibility = if (isChecked) View.VISIBLE else View.GONE
            (activity as SceneTypeSettingActivity).mSigScene!!.luxOnEnable = if (isChecked) 1 else 0
        }
        view!!.findViewById<TextSwitchLL>(R.id.tsll_on_off_lux_off).setOnCheckedChangeListener { _, isChecked ->
            view!!.findViewById<LinearLayout>(R.id.ll_on_off_lux_off).visibility =
                if (isChecked) View.VISIBLE else View.GONE
            (activity as SceneTypeSettingActivity).mSigScene!!.luxOffEnable = if (isChecked) 1 else 0
        }
        view!!.findViewById<TextSeekBarLL>(R.id.tsbll_on_off_scene_lux_max).setOnTextSeekBarChangeListener(
            onTextSeekBarChangeListener
        )
        view!!.findViewById<TextSeekBarLL>(R.id.tsbll_on_off_scene_lux_min).setOnTextSeekBarChangeListener(
            onTextSeekBarChangeListener
        )
        // The activity's listeners handle delay changes; this fragment does not touch the delay
        // fields itself.
        view!!.findViewById<TimeTextSeekBarLL>(R.id.tsbll_on_off_scene_on_delay)
            .setOnTimeTextSeekBarChangeListener((activity as SceneTypeSettingActivity).onOnTimeTextSeekBarChangeListener)
        view!!.findViewById<TimeTextSeekBarLL>(R.id.tsbll_on_off_scene_off_delay)
            .setOnTimeTextSeekBarChangeListener((activity as SceneTypeSettingActivity).onOffTimeTextSeekBarChangeListener)

    }

    override fun onResume() {
        // A hidden fragment is skipped here; onHiddenChanged refreshes it once it is shown.
        if (!isHidden) {
            refreshIsShow()
        }
        super.onResume()
    }

    fun refreshIsShow() {
        val sigScene: SigScene = (activity as SceneTypeSettingActivity).mSigScene!!
        // With priority 0 the content shows only if a light sensor is selected and its
        // elementUnicast is non-zero; any other priority always shows it.
        if (sigScene.sensorPriority == 0) {
            if (sigScene.selectLightSensorItemBean != null && sigScene.selectLightSensorItemBean!!.elementUnicast != 0) {
                view!!.findViewById<LinearLayout>(R.id.ll_on_off_scene_content).visibility = View.VISIBLE
            } else {
                view!!.findViewById<LinearLayout>(R.id.ll_on_off_scene_content).visibility = View.GONE
            }
        } else {
            view!!.findViewById<LinearLayout>(R.id.ll_on_off_scene_content).visibility = View.VISIBLE
        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Here visibility follows the same rule as refreshIsShow.
            refreshIsShow()
        }

    }

}
