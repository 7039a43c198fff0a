/*
 * Edits the constant-interaction settings of the scene held by the hosting
 * SceneTypeSettingActivity. initCreate copies the scene's lux switches, delay times, all-lighting
 * flag and speed into the views. It also embeds a ConstantSettingFragment seeded with four chart
 * points built from the scene. setListener routes view changes straight into the activity's scene
 * object, and saveData writes chosen chart points back. Both depend on initCreate having run
 * first, since they dereference sigScene and the child with !!.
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
import no.nordicsemi.android.meshprovisioner.table.SigScene

class ConstantInteractionSceneFragment : BaseFragment() {
    /**
     * Refers to the activity's mSigScene object, assigned in initCreate; it is null until then.
     */
    var sigScene: SigScene? = null
    var mConstantSettingFragment: ConstantSettingFragment? = null

    override fun getLayoutId(): Int = R.layout.fragment_constant_interaction_scene

    override fun initCreate() {
        sigScene = (activity as SceneTypeSettingActivity).mSigScene
        val tslLuxOn = requireView().findViewById<TextSwitchLL>(R.id.tsll_constant_interaction_lux_on)
        tslLuxOn.setChecked(sigScene!!.luxOnEnable)
        val tslLuxOff = requireView().findViewById<TextSwitchLL>(R.id.tsll_constant_interaction_lux_off)
        tslLuxOff.setChecked(sigScene!!.luxOffEnable)
        requireView().findViewById<TimeTextSeekBarLL>(R.id.tsbll_constant_interaction_seek_lux_on).setProgressTime(sigScene!!.onDelayTimeUnit, sigScene!!.onDelayTimeSteps)
        requireView().findViewById<TimeTextSeekBarLL>(R.id.tsbll_constant_interaction_seek_lux_off).setProgressTime(sigScene!!.offDelayTimeUnit, sigScene!!.offDelayTimeSteps)
        val switchIsAllLight = requireView().findViewById<SwitchButton>(R.id.sb_constant_interaction_is_all_light)
        switchIsAllLight.setChecked(sigScene!!.allLighting == 1)
        val tvAllLightStr = requireView().findViewById<TextView>(R.id.tv_constant_interaction_is_all_light)
        // The label is read back from the switch just set, so it follows allLighting: 1 picks the
        // device-maximum text, any other value the scene-set text.
        tvAllLightStr.setText(getString(if (requireView().findViewById<SwitchButton>(R.id.sb_constant_interaction_is_all_light).isChecked) R.string.HY_MaxDimOfDevice else R.string.HY_MaxdimOfSceneSet))
        val textSeekBarLLSpeed = requireView().findViewById<TextSeekBarLL>(R.id.tsbll_constant_interaction_speed)
        textSeekBarLLSpeed.setProgress(TimeStringUtil.getTimeUnitStep(sigScene!!.speedTimeUnit, sigScene!!.speedTimeSteps).toInt())

        val transaction = childFragmentManager.beginTransaction()
        // Seed points in order: the two curve points, then (luxOffValue, curveY2) and
        // (luxOffValue, 0). For example, curveX1=100 and curveY1=50 give (100f, 50f). The trailing
        // lambda refreshes both lux labels whenever the child invokes it.
        mConstantSettingFragment = ConstantSettingFragment(mutableListOf(LineChartPoint(sigScene!!.curveX1.toFloat(), sigScene!!.curveY1.toFloat()), LineChartPoint(sigScene!!.curveX2.toFloat(), sigScene!!.curveY2.toFloat()), LineChartPoint(sigScene!!.luxOffValue.toFloat(), sigScene!!.curveY2.toFloat()), LineChartPoint(sigScene!!.luxOffValue.toFloat(), 0f))) {
            setLuxOnTextTitle()
            setLuxOffTextTitle()
        }
        // Using replace rather than add keeps a single child in the container if initCreate runs
        // again.
        transaction.replace(R.id.fl_constant_interaction, mConstantSettingFragment!!)
        transaction.commit()
    }

    override fun setListener() {
        // Listeners write straight into the activity's mSigScene, so edits land in the scene
        // without waiting for saveData. The lux switches store 1 for on and 0 for off.
        requireView().findViewById<SwitchButton>(R.id.sb_constant_interaction_is_all_light).setOnCheckedChangeListener(SceneTypeSettingActivity.AllLightChangeListener(requireView().findViewById(R.id.tv_constant_interaction_is_all_light), (activity as SceneTypeSettingActivity).mSigScene!!))
        requireView().findViewById<TextSwitchLL>(R.id.tsll_constant_interaction_lux_on).setOnCheckedChangeListener { _, isChecked -> (activity as SceneTypeSettingActivity).mSigScene!!.luxOnEnable = if (isChecked) 1 else 0 }
        requireView().findViewById<TextSwitchLL>(R.id.tsll_constant_interaction_lux_off).setOnCheckedChangeListener { _, isChecked -> (activity as SceneTypeSettingActivity).mSigScene!!.luxOffEnable = if (isChecked) 1 else 0 }
        requireView().findViewById<TimeTextSeekBarLL>(R.id.tsbll_constant_interaction_seek_lux_on).setOnTimeTextSeekBarChangeListener((activity as SceneTypeSettingActivity).onOnTimeTextSeekBarChangeListener)
        requireView().findViewById<TimeTextSeekBarLL>(R.id.tsbll_constant_interaction_seek_lux_off).setOnTimeTextSeekBarChangeListener((activity as SceneTypeSettingActivity).onOffTimeTextSeekBarChangeListener)
        requireView().findViewById<TextSeekBarLL>(R.id.tsbll_constant_interaction_speed).setOnTextSeekBarChangeListener((activity as SceneTypeSettingActivity).onSpeedTextSeekBarChangeListener)
    }

    override fun onResume() {
        // Hidden fragments skip the refresh here; onHiddenChanged refreshes them once shown.
        if (!isHidden) {
            refreshIsShow()
        }
        super.onResume()
    }

    private fun setLuxOnTextTitle() {
        requireView().findViewById<TimeTextSeekBarLL>(R.id.tsbll_constant_interaction_seek_lux_on).setLuxTitleAllString(getString(R.string.HY_ONDelay))
        mConstantSettingFragment?.let {
            // Shows the x of index 2 in the child's point list, truncated toward zero, so 350.7f
            // reads as "350 lux".
            requireView().findViewById<TimeTextSeekBarLL>(R.id.tsbll_constant_interaction_seek_lux_on).setLuxString(it.point[2].x.toInt().toString() + " lux")
        }
    }

    private fun setLuxOffTextTitle() {
        requireView().findViewById<TimeTextSeekBarLL>(R.id.tsbll_constant_interaction_seek_lux_off).setLuxTitleAllString(getString(R.string.HY_OFFDelay))
        mConstantSettingFragment?.let {
            // Uses index 4, the same point saveData stores as luxOffValue.
            requireView().findViewById<TimeTextSeekBarLL>(R.id.tsbll_constant_interaction_seek_lux_off).setLuxString(it.point[4].x.toInt().toString() + " lux")
        }
    }

    fun refreshIsShow() {
        // With sensorPriority 0 the content shows only when a light sensor is selected and its
        // elementUnicast is nonzero; any other priority always shows it.
        if ((activity as SceneTypeSettingActivity).mSigScene!!.sensorPriority == 0) {
            if ((activity as SceneTypeSettingActivity).mSigScene!!.selectLightSensorItemBean != null && (activity as SceneTypeSettingActivity).mSigScene!!.selectLightSensorItemBean!!.elementUnicast != 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_on_constant_interaction_content).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_on_constant_interaction_content).visibility = View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_on_constant_interaction_content).visibility = View.VISIBLE
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // When shown again, visibility follows the same rules as refreshIsShow.
            refreshIsShow()
        }
    }

    override fun saveData(): Boolean {
        // Reads indexes 1, 2 and 4 of the child's current point list and truncates each coordinate
        // to Int. This throws if the child was never created or the list holds fewer than five
        // points; otherwise it returns true.
        mConstantSettingFragment!!.let {
            val points = it.point
            sigScene!!.curveX1 = points[1].x.toInt()
            sigScene!!.curveY1 = points[1].y.toInt()
            sigScene!!.curveX2 = points[2].x.toInt()
            sigScene!!.curveY2 = points[2].y.toInt()
            sigScene!!.luxOffValue = points[4].x.toInt()
            return true
        }
    }
}
