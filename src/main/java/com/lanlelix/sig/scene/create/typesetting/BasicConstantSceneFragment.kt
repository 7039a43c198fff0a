/*
 * Binds a constant-lux scene settings form to the scene object held by the hosting
 * SceneTypeSettingActivity. initCreate copies scene fields into switches and seek bars, and
 * setListener writes user changes back. The title helpers rebuild the derived lux labels from the
 * current lux and tolerance bar positions. The lux and tolerance values are stored only when a
 * drag ends, while the delay and speed bars report through listeners owned by the activity.
 * refreshIsShow decides whether the main content is shown, and runs on resume and when the
 * fragment is unhidden.
 */
package com.lanlelix.sig.scene.create.typesetting

import android.view.View
import android.widget.LinearLayout
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseFragment
import com.lanlelix.sig.util.TimeStringUtil
import com.lanlelix.sig.widget.TextSeekBarLL
import com.lanlelix.sig.widget.TextSwitchLL
import com.lanlelix.sig.widget.TimeTextSeekBarLL
import com.warkiz.widget.SeekParams

class BasicConstantSceneFragment : BaseFragment() {
    override fun initCreate() {

        // The scene is read once through a cast and a non-null assertion, so a different host
        // activity or a null scene throws here.
        val mSigScene = (activity as SceneTypeSettingActivity).mSigScene!!

        requireView().findViewById<TextSwitchLL>(R.id.tsll_basic_constant_lux_on)
            .apply {
                setChecked(mSigScene.luxOnEnable)
            }
        requireView().findViewById<TextSwitchLL>(R.id.tsll_basic_constant_lux_off)
            .apply {
                setChecked(mSigScene.luxOffEnable)
            }
        // Only a flag equal to exactly 1 shows the ON delay bar, and any other value hides it; the
        // ON switch listener keeps the same rule.
        requireView().findViewById<TimeTextSeekBarLL>(R.id.tsbll_basic_constant_seek_lux_on)
            .apply {
                visibility =
                    if (mSigScene.luxOnEnable == 1) {
                        View.VISIBLE
                    } else {
                        View.GONE

                    }
            }

        requireView().findViewById<TimeTextSeekBarLL>(R.id.tsbll_basic_constant_seek_lux_off)
            .apply {
                visibility =
                    if (mSigScene.luxOffEnable == 1) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

            }
        // Each delay bar is restored from a pair made of a time unit and a step count, not from a
        // single duration.
        requireView().findViewById<TimeTextSeekBarLL>(R.id.tsbll_basic_constant_seek_lux_on)
            .setProgressTime(mSigScene.onDelayTimeUnit, mSigScene.onDelayTimeSteps)

        requireView().findViewById<TimeTextSeekBarLL>(R.id.tsbll_basic_constant_seek_lux_off)
            .setProgressTime(mSigScene.offDelayTimeUnit, mSigScene.offDelayTimeSteps)
        // 全调光范围（1 lighting） All dimming range (1 lighting)
        requireView().findViewById<TextSwitchLL>(R.id.tsbll_basic_constant_switch_full_dim_range)
            .apply {
                // allLighting is stored as the integer 1 or 0, so the switch is on only for
                // exactly 1.
                setChecked(mSigScene.allLighting == 1)
            }

        requireView().findViewById<TextSeekBarLL>(R.id.tsbll_basic_constant_lux)
            .apply {
                setProgress(mSigScene.lux.toFloat())
        }
        requireView().findViewById<TextSeekBarLL>(R.id.tsbll_basic_constant_lux_tolerance)
            .apply {
                setProgress(mSigScene.deltaLux.toFloat())
            }

        // The tolerance label shows the lux band: with lux 500 and deltaLux 10, the half-width is
        // (int)(10 * 500 * 0.01) = 50, giving "% (450~550 lux)". The centre comes from the lux
        // bar's current progress, set just above.
        val percentageLux: Int = (mSigScene.deltaLux * mSigScene.lux * 0.01).toInt()
        requireView().findViewById<TextSeekBarLL>(R.id.tsbll_basic_constant_lux_tolerance)
            .setContentUnitText("% (" + (requireView().findViewById<TextSeekBarLL>(R.id.tsbll_basic_constant_lux).progress - percentageLux).toInt() + "~"
                    + (requireView().findViewById<TextSeekBarLL>(R.id.tsbll_basic_constant_lux).progress + percentageLux).toInt() + " lux)")

        requireView().findViewById<TextSeekBarLL>(R.id.tsbll_basic_constant_speed)
            .apply {
                // The speed position comes from TimeStringUtil.getTimeUnitStep and is truncated to
                // a whole number before being set, so any fractional part is dropped.
                setProgress(TimeStringUtil.getTimeUnitStep(mSigScene.speedTimeUnit, mSigScene.speedTimeSteps).toInt().toFloat())
        }

        // These must run after the lux and tolerance bars are set, because both titles read the
        // bars' progress rather than the scene.
        setLuxOnTextTitle()
        setLuxOffTextTitle()
    }

    /**
     * The ON threshold is lux * (100 - tolerance) / 100, truncated: lux 500 with tolerance 10
     * gives 450lux.
     */
    private fun setLuxOnTextTitle() {
        val percentageLux = (requireView().findViewById<TextSeekBarLL>(R.id.tsbll_basic_constant_lux).progress
                * ((100 - requireView().findViewById<TextSeekBarLL>(R.id.tsbll_basic_constant_lux_tolerance).progress) / 100f)).toInt()
        requireView().findViewById<TimeTextSeekBarLL>(R.id.tsbll_basic_constant_seek_lux_on)
            .setLuxTitleAllString(getString(R.string.HY_ONDelay))
        requireView().findViewById<TimeTextSeekBarLL>(R.id.tsbll_basic_constant_seek_lux_on)
            .setLuxString("$percentageLux" + "lux")
    }
    /**
     * The OFF threshold is lux * (100 + tolerance) / 100, truncated: lux 500 with tolerance 10
     * gives 550lux.
     */
    private fun setLuxOffTextTitle() {
        val percentageLux = (requireView().findViewById<TextSeekBarLL>(R.id.tsbll_basic_constant_lux).progress
                * ((100 + requireView().findViewById<TextSeekBarLL>(R.id.tsbll_basic_constant_lux_tolerance).progress) / 100f)).toInt()
        requireView().findViewById<TimeTextSeekBarLL>(R.id.tsbll_basic_constant_seek_lux_off)
            .setLuxTitleAllString(getString(R.string.HY_OFFDelay))
        requireView().findViewById<TimeTextSeekBarLL>(R.id.tsbll_basic_constant_seek_lux_off)
            .setLuxString("$percentageLux" + "lux")
    }

    override fun setListener() {
        requireView().findViewById<TextSwitchLL>(R.id.tsbll_basic_constant_switch_full_dim_range)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                val mSigScene = (activity as SceneTypeSettingActivity).mSigScene!!
                // This switch only updates the scene flag and changes nothing else on screen.
                mSigScene.allLighting =  if (isChecked) 1 else 0
            }

        // Toggling shows or hides the ON delay bar and stores the matching 1 or 0 flag, mirroring
        // the rule used in initCreate.
        requireView().findViewById<TextSwitchLL>(R.id.tsll_basic_constant_lux_on)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                requireView().findViewById<TimeTextSeekBarLL>(R.id.tsbll_basic_constant_seek_lux_on)
                    .apply {
                        visibility =
                            if (isChecked) {
                                View.VISIBLE
                            } else {
                                View.GONE

                            }
                    }
                val mSigScene = (activity as SceneTypeSettingActivity).mSigScene!!
                mSigScene.luxOnEnable = if (isChecked) 1 else 0
            }

        requireView().findViewById<TextSwitchLL>(R.id.tsll_basic_constant_lux_off)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                requireView().findViewById<TimeTextSeekBarLL>(R.id.tsbll_basic_constant_seek_lux_off)
                    .apply {
                        visibility =
                            if (isChecked) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }

                    }
                val mSigScene = (activity as SceneTypeSettingActivity).mSigScene!!
                mSigScene.luxOffEnable = if (isChecked) 1 else 0
            }
        requireView().findViewById<TextSeekBarLL>(R.id.tsbll_basic_constant_lux)
            .setOnTextSeekBarChangeListener(object : TextSeekBarLL.OnTextSeekBarChangeListener {
                // While dragging, seekParams.progress is the new lux value, so the band and both
                // thresholds update live while the scene stays unchanged.
                override fun onSeeking(seekParams: SeekParams) {
                    val percentageLux: Int = (requireView().findViewById<TextSeekBarLL>(R.id.tsbll_basic_constant_lux_tolerance).progress
                            * seekParams.progress * 0.01).toInt()
                    requireView().findViewById<TextSeekBarLL>(R.id.tsbll_basic_constant_lux_tolerance)
                        .setContentUnitText("% (" + (requireView().findViewById<TextSeekBarLL>(R.id.tsbll_basic_constant_lux).progress - percentageLux).toInt() + "~"
                                + (requireView().findViewById<TextSeekBarLL>(R.id.tsbll_basic_constant_lux).progress + percentageLux).toInt() + " lux)")
                    setLuxOnTextTitle()
                    setLuxOffTextTitle()
                }

                override fun onSeekingInterval(seekParams: SeekParams) {

                }

                // The lux value is committed only when the touch ends; progress is truncated to an
                // integer.
                override fun onStopTrackingTouch(textSeekBar: TextSeekBarLL) {
                    val mSigScene = (activity as SceneTypeSettingActivity).mSigScene!!
                    mSigScene.lux =  (textSeekBar.progress).toInt()
                }
            })

        requireView().findViewById<TextSeekBarLL>(R.id.tsbll_basic_constant_lux_tolerance)
            .setOnTextSeekBarChangeListener(object : TextSeekBarLL.OnTextSeekBarChangeListener {
                // Here seekParams.progress is the new tolerance percentage, multiplied by the lux
                // bar's progress to get the band half-width.
                override fun onSeeking(seekParams: SeekParams) {
                    val percentageLux: Int = (requireView().findViewById<TextSeekBarLL>(R.id.tsbll_basic_constant_lux).progress
                            * seekParams.progress * 0.01).toInt()
                    requireView().findViewById<TextSeekBarLL>(R.id.tsbll_basic_constant_lux_tolerance)
                        .setContentUnitText("% (" + (requireView().findViewById<TextSeekBarLL>(R.id.tsbll_basic_constant_lux).progress - percentageLux).toInt() + "~"
                                + (requireView().findViewById<TextSeekBarLL>(R.id.tsbll_basic_constant_lux).progress + percentageLux).toInt() + " lux)")
                    setLuxOnTextTitle()
                    setLuxOffTextTitle()
                }

                override fun onSeekingInterval(seekParams: SeekParams) {

                }

                // The tolerance is committed only when the touch ends, so seeking alone never
                // changes deltaLux.
                override fun onStopTrackingTouch(textSeekBar: TextSeekBarLL) {
                    val mSigScene = (activity as SceneTypeSettingActivity).mSigScene!!
                    mSigScene.deltaLux =  (textSeekBar.progress).toInt()
                }
            })

        // Saving the delay and speed values is left to listeners held by the activity, so this
        // fragment never writes those scene fields itself.
        requireView().findViewById<TimeTextSeekBarLL>(R.id.tsbll_basic_constant_seek_lux_on)
            .setOnTimeTextSeekBarChangeListener((activity as SceneTypeSettingActivity).onOnTimeTextSeekBarChangeListener)

        requireView().findViewById<TimeTextSeekBarLL>(R.id.tsbll_basic_constant_seek_lux_off)
            .setOnTimeTextSeekBarChangeListener((activity as SceneTypeSettingActivity).onOffTimeTextSeekBarChangeListener)

        requireView().findViewById<TextSeekBarLL>(R.id.tsbll_basic_constant_speed)
            .setOnTextSeekBarChangeListener((activity as SceneTypeSettingActivity).onSpeedTextSeekBarChangeListener)
    }
    override fun onResume() {
        // A hidden fragment skips the refresh, and onHiddenChanged runs it later when the fragment
        // is shown.
        if (!isHidden) {
            refreshIsShow()
        }
        super.onResume()
    }

    fun refreshIsShow() {
        val mSigScene = (activity as SceneTypeSettingActivity).mSigScene!!
        // Any nonzero sensorPriority always shows the content. With priority 0, the content shows
        // only when a light sensor is selected and its elementUnicast is nonzero.
        if (mSigScene.sensorPriority==0){
        if (mSigScene.selectLightSensorItemBean != null && mSigScene.selectLightSensorItemBean!!.elementUnicast != 0) {
            requireView().findViewById<LinearLayout>(R.id.ll_on_basic_constant_content).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_on_basic_constant_content).visibility = View.GONE
        }
        } else{
            requireView().findViewById<LinearLayout>(R.id.ll_on_basic_constant_content).visibility = View.VISIBLE
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // On becoming visible, the content follows the same rule as on resume.
            refreshIsShow()
        }
    }

    /**
     * Returns the layout resource whose view ids every findViewById call in this fragment expects.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_basic_constant_scene
    }
}
