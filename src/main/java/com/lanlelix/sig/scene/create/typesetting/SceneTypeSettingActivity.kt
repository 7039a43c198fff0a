/*
 * Edits one SigScene passed in through the intent: the user picks a scene type, a lux-sensor
 * strategy and, where needed, an external light sensor, and the settings fragment for that type is
 * shown below. initCreate reads the scene, fills the strategy spinner and shows the fragment for
 * sceneType - 1. From then on, listeners and the public seek-bar listeners write straight into
 * mSigScene, which all of them share. refreshLightSensor keeps the spinner and sensor row in step
 * with sensorPriority after each change and after SelectLightSensorActivity returns. Save checks
 * that a sensor is chosen where the type needs one, asks the current fragment to save, and returns
 * the scene as the activity result.
 */
package com.lanlelix.sig.scene.create.typesetting

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction

import com.blankj.utilcode.util.ToastUtils
import com.lanlelix.sig.MyApplication
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.base.BaseFragment
import com.lanlelix.sig.bean.SelectLightSensorItemBean
import com.lanlelix.sig.dialog.ItemsIosStyleDialog
import com.lanlelix.sig.scene.create.selectlight.SelectLightSensorActivity
import com.lanlelix.sig.util.TimeStringUtil
import com.lanlelix.sig.widget.TextSeekBarLL
import com.lanlelix.sig.widget.TimeTextSeekBarLL
import com.suke.widget.SwitchButton
import com.warkiz.widget.SeekParams

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_scene_type_setting.*

import no.nordicsemi.android.meshprovisioner.table.SigScene

class SceneTypeSettingActivity : BaseActivity() {

    /**
     * Each fragment stays null until switchFragment first shows its type. After that it is kept
     * and only shown or hidden, so its view state survives switching away and back.
     */
    var mBasicConstantSceneFragment: BasicConstantSceneFragment? = null
    var mConstantInteractionSceneFragment: ConstantInteractionSceneFragment? = null
    var mConstantRhythmSceneFragment: ConstantRhythmSceneFragment? = null
    var mNoConstantRhythmSceneFragment: NoConstantRhythmSceneFragment? = null
    var mOnOffSceneFragment: OnOffSceneFragment? = null

    /**
     * Set in initCreate and read with !! everywhere after it, so it must be non-null from then on.
     */
    var mSigScene: SigScene? = null
    var jumpType =0
    /**
     * Built on the first click and reused for later clicks.
     */
    var sceneTypeDialog: ItemsIosStyleDialog? =null
    /**
     * Fragment now on screen, or null when the chosen position has no fragment (position 0). In
     * that case save skips saveData.
     */
    var currentFragment: BaseFragment? =null

    override fun getLayoutId(): Int {
        return R.layout.activity_scene_type_setting
    }

    override fun onTitleText(): String {
        return getString(R.string.HY_SceneTypeSetting)
    }

    override fun initCreate() {
        // The caller must supply the "mSigScene" extra, because the cast to a non-null SigScene
        // fails without it.
        mSigScene = intent.getSerializableExtra("mSigScene") as SigScene
        jumpType = intent.getIntExtra("jumpType",0)
        // The spinner order is fixed and maps to sensorPriority: index 0 (self) is 1, index 1
        // (extern) is 0, and index 2 (mix) is 2. The selection listener and refreshLightSensor
        // both rely on this mapping.
        tsll_scene_type_setting_strategy.spinner.setItems(getString(R.string.HY_UseSelfSensor),
            getString(R.string.HY_UseExternSensor),
            getString(R.string.HY_MixSensor))
        tsll_scene_type_setting_strategy.initShowInfo(getString(R.string.HY_LuxSensorPriorityInfo))
        // sceneType is 1-based, while fragment positions and sceneTypeStrArr are 0-based. For
        // example, sceneType 3 gives position 2, which is ConstantInteractionSceneFragment and the
        // HY_DaylightHarvestScene label. A sceneType outside 1..6 would index past sceneTypeStrArr
        // on the next line.
        switchFragment(mSigScene!!.sceneType - 1)
        tctll_scene_type_setting.setContentText(sceneTypeStrArr[mSigScene!!.sceneType - 1])
        // Runs after the spinner is filled so it can select the index that matches the stored
        // sensorPriority.
        refreshLightSensor()
    }

    override fun setListener() {
        tctll_scene_type_setting.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (sceneTypeDialog == null) {
                    // The items are sceneTypeStrArr, so which is the same 0-based position that
                    // switchFragment takes. It is stored back as which + 1.
                    sceneTypeDialog = ItemsIosStyleDialog(this@SceneTypeSettingActivity)
                        .setTitle(getString(R.string.HY_SceneTypeSelect))
                        .setItems(sceneTypeStrArr)
                        .setOnItemClickListener { which, text ->
                            tctll_scene_type_setting.setContentText(text)
                            mSigScene!!.sceneType = which + 1
                            switchFragment(which)
                        }
                }
                sceneTypeDialog!!.show()
            }
        })
        tctll_scene_type_setting_light_sensor.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val intent = Intent(
                    this@SceneTypeSettingActivity,
                    SelectLightSensorActivity::class.java
                )
                // The current selection is attached only when one exists; otherwise the picker
                // starts with no extra.
                if (mSigScene!!.selectLightSensorItemBean != null) {
                    intent.putExtra(
                        "mSelectLightSensorItemBean",
                        mSigScene!!.selectLightSensorItemBean as Serializable
                    )
                }
                // The chosen sensor comes back through onActivityResult under SELECT_LIGHT_SENSOR.
                startActivityForResult(intent, SELECT_LIGHT_SENSOR)
            }
        })
        tsll_scene_type_setting_strategy.spinner.setOnItemSelectedListener { view, position, id, item ->
            when (position) {
                0 -> {
                    // With the device's own sensor, no external address is used, so it is cleared
                    // to 0. The other two branches keep the address, and refreshLightSensor then
                    // overwrites it from the chosen sensor if there is one.
                    mSigScene!!.sensorPriority = 1
                    mSigScene!!.sensorAddress = 0
                }
                1 -> {
                    mSigScene!!.sensorPriority = 0
                }
                2 -> {
                    mSigScene!!.sensorPriority = 2

                }

            }
            // This re-applies the spinner index and sensor row for the new priority. Then the
            // visible fragment's refreshIsShow lets its views follow the change.
            // NoConstantRhythmSceneFragment has no branch here.
            refreshLightSensor()
           when(currentFragment) {
               is BasicConstantSceneFragment ->{
                   (currentFragment as BasicConstantSceneFragment).refreshIsShow()
               }

               is ConstantInteractionSceneFragment ->{
                   (currentFragment as ConstantInteractionSceneFragment).refreshIsShow()
               }

               is ConstantRhythmSceneFragment ->{
                   (currentFragment as ConstantRhythmSceneFragment).refreshIsShow()
               }
               is OnOffSceneFragment ->{
                   (currentFragment as OnOffSceneFragment).refreshIsShow()
               }

           }

        }
        tv_scene_type_setting_save.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // This check and the next three block saving for scene types 2, 3, 4 and 6 unless
                // the device's own sensor is used (priority 1) or an external sensor is chosen.
                // For example, sceneType 3 with priority 0 and no sensor shows the toast and stays
                // open. Types 1 and 5 are not checked.
                if ( !( mSigScene!!.sensorPriority ==1||mSigScene!!.selectLightSensorItemBean!=null  ) && mSigScene!!.sceneType==2) {
                    ToastUtils.showShort(getString(R.string.HY_SelectLuxSensor))
                    return
                }
                if ( !( mSigScene!!.sensorPriority ==1||mSigScene!!.selectLightSensorItemBean!=null  )  &&  mSigScene!!.sceneType==3) {
                    ToastUtils.showShort(getString(R.string.HY_SelectLuxSensor))
                    return
                }
                if ( !( mSigScene!!.sensorPriority ==1||mSigScene!!.selectLightSensorItemBean!=null  ) && mSigScene!!.sceneType==4) {
                    ToastUtils.showShort(getString(R.string.HY_SelectLuxSensor))
                    return
                }
                if ( !( mSigScene!!.sensorPriority ==1||mSigScene!!.selectLightSensorItemBean!=null  ) && mSigScene!!.sceneType==6) {
                    ToastUtils.showShort(getString(R.string.HY_SelectLuxSensor))
                    return
                }

                val intent = Intent()
               // The fragment writes its own fields into the scene here; if it returns false,
               // nothing is returned and the activity stays open.
               if (currentFragment!=null && !currentFragment!!.saveData()){
                   return
               }
                // The scene goes back under the same key it arrived with.
                intent.putExtra("mSigScene", mSigScene)
                setResult(RESULT_OK, intent)
                finish()
            }
        })
    }

    /**
     * position is the 0-based scene-type index. All existing fragments are hidden first, then the
     * one for this position is shown, or added if it does not exist yet, all in one transaction.
     */
    fun switchFragment(position: Int) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        hideFragments(fragmentTransaction)
        currentFragment = null
        // The sensor strategy block is visible only for positions 1, 2, 3 and 5, that is sceneType
        // 2, 3, 4 and 6. These are the same types that save requires a sensor for.
        ll_scene_type_setting_user_sensor.visibility =
            if (position == 1 || position == 2 || position == 3 || position == 5) View.VISIBLE else View.GONE
        when (position) {
            1 -> {
                if (mOnOffSceneFragment != null) {
                    currentFragment =mOnOffSceneFragment
                    fragmentTransaction.show(mOnOffSceneFragment!!)
                } else {
                    mOnOffSceneFragment = OnOffSceneFragment()
                    currentFragment =mOnOffSceneFragment
                    fragmentTransaction.add(
                        R.id.fl_scene_type_setting,
                        mOnOffSceneFragment!!,
                        "OnOffSceneFragment"
                    )
                }
            }
            2 -> {
                if (mConstantInteractionSceneFragment != null) {
                    currentFragment =mConstantInteractionSceneFragment
                    fragmentTransaction.show(mConstantInteractionSceneFragment!!)
                } else {
                    mConstantInteractionSceneFragment = ConstantInteractionSceneFragment()
                    currentFragment =mConstantInteractionSceneFragment
                    fragmentTransaction.add(
                        R.id.fl_scene_type_setting,
                        mConstantInteractionSceneFragment!!,
                        "ConstantInteractionSceneFragment"
                    )
                }
            }
            3 -> {
                if (mBasicConstantSceneFragment != null) {
                    currentFragment =mBasicConstantSceneFragment
                    fragmentTransaction.show(mBasicConstantSceneFragment!!)
                } else {
                    mBasicConstantSceneFragment = BasicConstantSceneFragment()
                    currentFragment =mBasicConstantSceneFragment
                    fragmentTransaction.add(
                        R.id.fl_scene_type_setting,
                        mBasicConstantSceneFragment!!,
                        "BasicConstantSceneFragment"
                    )
                }
            }
            // Unlike the other types, this fragment is rebuilt on every switch with the current
            // mSigScene, and the old instance is removed in the same transaction.
            4 -> {
                if (mNoConstantRhythmSceneFragment != null) {
                    fragmentTransaction.remove(mNoConstantRhythmSceneFragment!!)
                }
                mNoConstantRhythmSceneFragment = NoConstantRhythmSceneFragment(mSigScene!!)
                currentFragment =mNoConstantRhythmSceneFragment
                fragmentTransaction.add(
                    R.id.fl_scene_type_setting,
                    mNoConstantRhythmSceneFragment!!,
                    "NoConstantRhythmSceneFragment"
                )
            }
            5 -> {
                if (mConstantRhythmSceneFragment != null) {
                    currentFragment =mConstantRhythmSceneFragment
                    fragmentTransaction.show(mConstantRhythmSceneFragment!!)
                } else {
                    mConstantRhythmSceneFragment = ConstantRhythmSceneFragment()
                    currentFragment =mConstantRhythmSceneFragment
                    fragmentTransaction.add(
                        R.id.fl_scene_type_setting,
                        mConstantRhythmSceneFragment!!,
                        "ConstantRhythmSceneFragment"
                    )
                }
            }
        }
        // Commits even if the activity state has already been saved, in which case the change may
        // be lost on restore instead of throwing.
        fragmentTransaction.commitAllowingStateLoss()
    }

    //隐藏所有fragment
    private fun hideFragments(fragmentTransaction: FragmentTransaction) {
        // Hides are queued only for fragments that have already been created.
        mBasicConstantSceneFragment?.let(fragmentTransaction::hide)
        mConstantInteractionSceneFragment?.let(fragmentTransaction::hide)
        mConstantRhythmSceneFragment?.let(fragmentTransaction::hide)
        mNoConstantRhythmSceneFragment?.let(fragmentTransaction::hide)
        mOnOffSceneFragment?.let(fragmentTransaction::hide)
    }

    private fun refreshLightSensor() {
        // This maps sensorPriority back to the spinner index: 0 gives 1, 1 gives 0, and 2 gives 2.
        // Any other value changes nothing.
        when(mSigScene!!.sensorPriority) {
            0 -> {
                tsll_scene_type_setting_strategy.spinner.setSelectedIndex(1)
                tctll_scene_type_setting_light_sensor.visibility = View.VISIBLE
                // The sensor is shown only when both the bean and its sigNode are set; otherwise
                // the row reads "not set" and sensorAddress is left as it was.
                if (mSigScene!!.selectLightSensorItemBean != null && mSigScene!!.selectLightSensorItemBean!!.sigNode != null) {
                    tctll_scene_type_setting_light_sensor.setContentText(
                        mSigScene!!.selectLightSensorItemBean!!.sigNode!!.name + ":" + mSigScene!!.selectLightSensorItemBean!!.controlObjectName
                    )
                    // The external sensor address is taken from the chosen sensor's element
                    // unicast each time the row is refreshed.
                    mSigScene!!.sensorAddress = mSigScene!!.selectLightSensorItemBean!!.elementUnicast
                } else {
                    tctll_scene_type_setting_light_sensor.setContentText(getString(R.string.HY_NotSet))
                }
            }
            1 -> {
                tsll_scene_type_setting_strategy.spinner.setSelectedIndex(0)
                tctll_scene_type_setting_light_sensor.visibility = View.GONE
            }
            2 -> {
                tsll_scene_type_setting_strategy.spinner.setSelectedIndex(2)
                tctll_scene_type_setting_light_sensor.visibility = View.VISIBLE
                if (mSigScene!!.selectLightSensorItemBean != null && mSigScene!!.selectLightSensorItemBean!!.sigNode != null) {
                    tctll_scene_type_setting_light_sensor.setContentText(
                        mSigScene!!.selectLightSensorItemBean!!.sigNode!!.name + ":" + mSigScene!!.selectLightSensorItemBean!!.controlObjectName
                    )
                    mSigScene!!.sensorAddress = mSigScene!!.selectLightSensorItemBean!!.elementUnicast
                } else {
                    tctll_scene_type_setting_light_sensor.setContentText(getString(R.string.HY_NotSet))
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or empty result keeps the previous sensor.
        if (requestCode == SELECT_LIGHT_SENSOR && resultCode == RESULT_OK && data != null) {
            mSigScene!!.selectLightSensorItemBean =
                data.getSerializableExtra("selectLightSensorItemBean") as SelectLightSensorItemBean
            refreshLightSensor()
        }
    }

    /**
     * The delay step and unit are stored only when the touch is released. onSeekingInterval does
     * nothing, so positions passed while dragging are not kept.
     */
    val onOnTimeTextSeekBarChangeListener: TimeTextSeekBarLL.OnTimeTextSeekBarChangeListener =
        object : TimeTextSeekBarLL.OnTimeTextSeekBarChangeListener {
            override fun onStopTrackingTouch(textTimeSeekBarLL: TimeTextSeekBarLL) {
                mSigScene!!.onDelayTimeSteps = textTimeSeekBarLL.getTimeStep()
                mSigScene!!.onDelayTimeUnit = textTimeSeekBarLL.getTimeUnit()
            }

            override fun onSeekingInterval(seekParams: SeekParams) {

            }
        }
    val onOffTimeTextSeekBarChangeListener: TimeTextSeekBarLL.OnTimeTextSeekBarChangeListener =
        object : TimeTextSeekBarLL.OnTimeTextSeekBarChangeListener {
            override fun onStopTrackingTouch(textTimeSeekBarLL: TimeTextSeekBarLL) {
                mSigScene!!.offDelayTimeSteps = textTimeSeekBarLL.getTimeStep()
                mSigScene!!.offDelayTimeUnit = textTimeSeekBarLL.getTimeUnit()
            }

            override fun onSeekingInterval(seekParams: SeekParams) {

            }
        }
    val onSpeedTextSeekBarChangeListener: TextSeekBarLL.OnTextSeekBarChangeListener =
        object : TextSeekBarLL.OnTextSeekBarChangeListener {
            override fun onStopTrackingTouch(textSeekBarLL: TextSeekBarLL) {
                // The slider progress is converted by TimeStringUtil into a single SIG time value.
                // That value is then split into its unit and step parts for the scene.
                var sigTime = TimeStringUtil.intTimeTransitionSigTime(textSeekBarLL.progress).toInt()
                mSigScene!!.speedTimeUnit = TimeStringUtil.getTimeUnit(sigTime)
                mSigScene!!.speedTimeSteps = TimeStringUtil.getTimeStep(sigTime)

            }

            override fun onSeeking(seekParams: SeekParams) {

            }

            override fun onSeekingInterval(seekParams: SeekParams) {

            }
        }

    /**
     * When checked, this sets allLighting to 1 and shows the device-maximum label; when unchecked,
     * it sets 0 and shows the scene-set label.
     */
    class AllLightChangeListener(private val tv: TextView, private val sigScene: SigScene) :
        SwitchButton.OnCheckedChangeListener {
        override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
            tv.text = if (isChecked) MyApplication.getInstance().resources.getString(
                R.string.HY_MaxDimOfDevice
            ) else MyApplication.getInstance().resources.getString(
                R.string.HY_MaxdimOfSceneSet
            )
            sigScene.allLighting = if (isChecked) 1 else 0
        }
    }

    companion object {
        /**
         * Request code that ties the sensor picker's result to this screen.
         */
        val SELECT_LIGHT_SENSOR = 0x450
        /**
         * Resolved once, when the companion is first used, from application resources. The order
         * must match sceneType - 1 and the positions in switchFragment.
         */
        val sceneTypeStrArr  = arrayOf(
            MyApplication.getInstance().resources.getString(R.string.HY_GenericScene),
            MyApplication.getInstance().resources.getString(R.string.HY_OnOffScene),
            MyApplication.getInstance().resources.getString(R.string.HY_DaylightHarvestScene),
            MyApplication.getInstance().resources.getString(R.string.HY_PhotocellScene),
            MyApplication.getInstance().resources.getString(R.string.HY_LightRhythm),
            MyApplication.getInstance().resources.getString(R.string.HY_LuxRhythm)
        )

    }
}
