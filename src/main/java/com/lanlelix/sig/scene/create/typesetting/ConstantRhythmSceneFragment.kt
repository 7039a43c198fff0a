/*
 * Edits the constant-rhythm settings of the SigScene held by the hosting SceneTypeSettingActivity,
 * and embeds a NoConstantRhythmSceneFragment for the curve. initCreate copies the scene's fields
 * into the widgets and attaches the child fragment. setListener writes user changes back to the
 * activity's mSigScene, in some cases through listeners the activity supplies. Both call
 * requireView, so they need the fragment's view to exist already. Whether the content block shows
 * is worked out again on resume and whenever the fragment is unhidden, and saving is handed to the
 * child fragment.
 */
package com.lanlelix.sig.scene.create.typesetting

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.lanlelix.linechart.LineChartPoint
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseFragment
import com.lanlelix.sig.util.TimeStringUtil
import com.lanlelix.sig.widget.TextSeekBarLL
import com.lanlelix.sig.widget.TextSwitchLL
import com.lanlelix.sig.widget.TimeTextSeekBarLL
import com.suke.widget.SwitchButton
import com.warkiz.widget.SeekParams

import no.nordicsemi.android.meshprovisioner.table.SigScene
import no.nordicsemi.android.meshprovisioner.table.bean.ThythmPoint

class ConstantRhythmSceneFragment : BaseFragment() {

    /**
     * Replaced in initCreate by the activity's mSigScene, so a value set earlier through
     * setSigScene does not survive initCreate.
     */
    private var sigScene: SigScene? = null
    /**
     * Created in initCreate; until then saveData returns false.
     */
    private var noConstantRhythmSceneFragment: NoConstantRhythmSceneFragment? = null

    fun getSigScene(): SigScene? {
        return sigScene
    }

    fun setSigScene(sigScene: SigScene?) {
        this.sigScene = sigScene
    }

    fun getNoConstantRhythmSceneFragment(): NoConstantRhythmSceneFragment? {
        return noConstantRhythmSceneFragment
    }

    fun setNoConstantRhythmSceneFragment(noConstantRhythmSceneFragment: NoConstantRhythmSceneFragment?) {
        this.noConstantRhythmSceneFragment = noConstantRhythmSceneFragment
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_constant_rhythm_scene
    }

    override fun initCreate() {
        // The cast throws ClassCastException if this fragment is hosted by any other activity;
        // every listener below makes the same cast.
        val sceneTypeSettingActivity: SceneTypeSettingActivity = activity as SceneTypeSettingActivity
        sigScene = sceneTypeSettingActivity.mSigScene

        // The scene stores these switches as ints with 1 meaning enabled, as the visibility check
        // below and the listeners show.
        requireView().findViewById<TextSwitchLL>(R.id.tsll_constant_rhythm_lux_on).setChecked(sigScene!!.luxOnEnable)
        requireView().findViewById<TextSwitchLL>(R.id.tsll_constant_rhythm_lux_off).setChecked(sigScene!!.luxOffEnable)
        // Only the value 1 shows the off-delay bar; any other value hides it, the same rule the
        // lux-off listener applies later.
        requireView().findViewById<TimeTextSeekBarLL>(R.id.tsbll_constant_rhythm_seek_lux_off).visibility =
            if (sigScene!!.luxOffEnable == 1) View.VISIBLE else View.GONE

        // Delays are kept as a time-unit and step-count pair, and the bar is given both.
        requireView().findViewById<TimeTextSeekBarLL>(R.id.tsbll_constant_rhythm_seek_lux_on).setProgressTime(
            sigScene!!.onDelayTimeUnit, sigScene!!.onDelayTimeSteps
        )
        requireView().findViewById<TimeTextSeekBarLL>(R.id.tsbll_constant_rhythm_seek_lux_on)
            .setLuxTitleAllString(getString(R.string.HY_ONDelay))
        requireView().findViewById<TimeTextSeekBarLL>(R.id.tsbll_constant_rhythm_seek_lux_on)
            .setLuxString(getString(R.string.HY_TargetLuxLevel))


        requireView().findViewById<TimeTextSeekBarLL>(R.id.tsbll_constant_rhythm_seek_lux_off).setProgressTime(
            sigScene!!.offDelayTimeUnit, sigScene!!.offDelayTimeSteps
        )

        requireView().findViewById<TimeTextSeekBarLL>(R.id.tsbll_constant_rhythm_seek_lux_off)
            .setLuxTitleAllString(getString(R.string.HY_OFFDelay))
        requireView().findViewById<TimeTextSeekBarLL>(R.id.tsbll_constant_rhythm_seek_lux_off)
            .setLuxString(getString(R.string.HY_TargetLuxLevel))


        requireView().findViewById<SwitchButton>(R.id.sb_constant_rhythm_is_all_light)
            .isChecked = sigScene!!.allLighting == 1
        // The label follows the switch state set just above: allLighting 1 gives
        // HY_MaxDimOfDevice, any other value gives HY_MaxdimOfSceneSet.
        requireView().findViewById<TextView>(R.id.tv_constant_rhythm_is_all_light)
            .text = getString(if (requireView().findViewById<SwitchButton>(R.id.sb_constant_rhythm_is_all_light).isChecked) R.string.HY_MaxDimOfDevice else R.string.HY_MaxdimOfSceneSet)


        requireView().findViewById<TextSeekBarLL>(R.id.tsbll_constant_rhythm_lux_tolerance)
            .setProgress(sigScene!!.deltaLux)

        // The speed bar takes one value that TimeStringUtil.getTimeUnitStep builds from the unit
        // and step pair; toInt drops any fraction before it reaches the bar.
        requireView().findViewById<TextSeekBarLL>(R.id.tsbll_constant_rhythm_speed)
            .setProgress(
                TimeStringUtil.getTimeUnitStep(
                    sigScene!!.speedTimeUnit,
                    sigScene!!.speedTimeSteps
                ).toInt()
            )


        // The child receives this same SigScene instance, so its edits and the ones made here land
        // on one object.
        noConstantRhythmSceneFragment = NoConstantRhythmSceneFragment(
            sigScene!!
        )
        // replace removes whatever fragment was already in the curve container before adding the
        // new child.
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_constant_rhythm_curve, noConstantRhythmSceneFragment!!).commit()



    }

    override fun setListener() {
        // Listeners write to the activity's current mSigScene rather than the cached field, so
        // they follow the activity if it swaps scenes.
        requireView().findViewById<SwitchButton>(R.id.sb_constant_rhythm_is_all_light)
            .setOnCheckedChangeListener(
                SceneTypeSettingActivity.AllLightChangeListener(
                    requireView().findViewById<TextView>(R.id.tv_constant_rhythm_is_all_light),
                    (activity as SceneTypeSettingActivity).mSigScene!!
                )
            )

        // Unlike the lux-off switch, this one only stores the flag and changes no visibility.
        requireView().findViewById<TextSwitchLL>(R.id.tsll_constant_rhythm_lux_on)
            .setOnCheckedChangeListener { view: SwitchButton, isChecked: Boolean ->
                (activity as SceneTypeSettingActivity).mSigScene!!.luxOnEnable =
                    if (isChecked) 1 else 0
            }

        // Changes the bar's visibility and the flag together, so the UI keeps matching the rule
        // used in initCreate.
        requireView().findViewById<TextSwitchLL>(R.id.tsll_constant_rhythm_lux_off)
            .setOnCheckedChangeListener { view: SwitchButton, isChecked: Boolean ->
                requireView().findViewById<TimeTextSeekBarLL>(R.id.tsbll_constant_rhythm_seek_lux_off).visibility =
                    if (isChecked) View.VISIBLE else View.GONE
                (activity as SceneTypeSettingActivity).mSigScene!!.luxOffEnable =
                    if (isChecked) 1 else 0
            }

        // The activity-level listener handles writing the on-delay back to the scene.
        requireView().findViewById<TimeTextSeekBarLL>(R.id.tsbll_constant_rhythm_seek_lux_on)
            .setOnTimeTextSeekBarChangeListener((activity as SceneTypeSettingActivity).onOnTimeTextSeekBarChangeListener)

        requireView().findViewById<TimeTextSeekBarLL>(R.id.tsbll_constant_rhythm_seek_lux_off)
            .setOnTimeTextSeekBarChangeListener((activity as SceneTypeSettingActivity).onOffTimeTextSeekBarChangeListener)

        requireView().findViewById<TextSeekBarLL>(R.id.tsbll_constant_rhythm_lux_tolerance)
            .setOnTextSeekBarChangeListener(object :
                TextSeekBarLL.OnTextSeekBarChangeListener {
                override fun onSeeking(seekParams: SeekParams) {}
                override fun onSeekingInterval(seekParams: SeekParams) {}
                // The tolerance is stored only when the touch ends, not while dragging, and the
                // progress is truncated to Int.
                override fun onStopTrackingTouch(textSeekBarLL: TextSeekBarLL) {
                    (activity as SceneTypeSettingActivity).mSigScene!!.deltaLux =
                        textSeekBarLL.getProgress().toInt()
                }
            })

        // The speed listener is also supplied by the activity, which converts the bar value back
        // for the scene.
        requireView().findViewById<TextSeekBarLL>(R.id.tsbll_constant_rhythm_speed)
            .setOnTextSeekBarChangeListener((activity as SceneTypeSettingActivity).onSpeedTextSeekBarChangeListener)
    }

    override fun saveData(): Boolean {
        // Returns false when the child fragment has not been created yet.
        return noConstantRhythmSceneFragment?.saveData() ?: false
    }

    private fun linePointTothythmPoint(lineList: List<LineChartPoint>?): List<ThythmPoint>? {
        val thythmPoint = mutableListOf<ThythmPoint>()
        lineList?.let {
            for (point in it)
                thythmPoint.add(ThythmPoint(point.x.toInt(), point.y.toInt()))
        }
        return thythmPoint.ifEmpty { null }
    }

    override fun onResume() {
        // Runs the check only while visible; a hidden fragment is checked instead when
        // onHiddenChanged reports it shown.
        if (!isHidden)
            refreshIsShow()
        super.onResume()
    }

    /**
     * With sensorPriority 0, the content shows only if a light sensor is selected and its
     * elementUnicast is not 0; for example, a selected sensor with unicast 0 hides it. Any other
     * priority always shows it.
     */
    fun refreshIsShow() {
        if ((activity as SceneTypeSettingActivity).mSigScene!!.sensorPriority == 0) {
            if ((activity as SceneTypeSettingActivity).mSigScene!!.selectLightSensorItemBean != null && (activity as SceneTypeSettingActivity).mSigScene!!.selectLightSensorItemBean!!.elementUnicast != 0)
                requireView().findViewById<LinearLayout>(R.id.ll_constant_rhythm_scene_content).visibility = View.VISIBLE
            else requireView().findViewById<LinearLayout>(R.id.ll_constant_rhythm_scene_content).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_constant_rhythm_scene_content).visibility = View.VISIBLE
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // When the fragment becomes visible again, the content follows the same rule as
            // refreshIsShow.
            refreshIsShow()
        }

    }

}
