/*
 * Edits the settings of a motion-sensor profile and then passes the profile on to
 * OneKeySelectMotionSensorActivity. The screen takes a ProfileInfo from the intent, or builds a
 * default one, and parses its profile JSON into a MotionSensorProfile. Widget listeners write each
 * change straight into that model, while refreshUi and the smaller refresh helpers copy the model
 * back into the widgets. Scene rows open a picker, and the chosen scene comes back through
 * onActivityResult. The "next" button turns the model back into JSON. If editing is allowed, it
 * adds or updates the profile on the server before moving on; if not, it moves on at once.
 */
package com.lanlelix.sig.setting.onekey.motion

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.gt.doubledisplay.http.rxjava.observable.NetTransformer
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.http.MotionSensorProfile
import com.lanlelix.sig.bean.http.ProfileInfo
import com.lanlelix.sig.device.setting.motion.MotionSensorSettingActivity
import com.lanlelix.sig.http.BaseResponse
import com.lanlelix.sig.scene.create.selectlight.SimpleSelectObjectActivity
import com.lanlelix.sig.scene.simple.SimpleSceneSelectActivity
import com.lanlelix.sig.util.DbDataUtil
import com.lanlelix.sig.util.HttpConfig
import com.lanlelix.sig.util.TimeStringUtil
import com.lanlelix.sig.widget.InterceptTouchLL
import com.lanlelix.sig.widget.SigTimeMinuteTextSeekBarLL
import com.lanlelix.sig.widget.TextContentTextLL
import com.lanlelix.sig.widget.TextSeekScaleBarLL
import com.lanlelix.sig.widget.TextSpinnerLL
import com.lanlelix.sig.widget.TextSwitchLL
import com.lanlelix.sig.widget.TimeTextSeekBarLL
import com.warkiz.widget.SeekParams
import com.galrabex.novel.net.HttpCall
import com.galrabex.novel.rx.HttpObserver
import com.galrabex.novel.rx.transformer.DialogTransformer
import no.nordicsemi.android.meshprovisioner.table.SigScene

class OneKeyMotionSettingActivity : BaseActivity() {


    /**
     * The profile record being edited. It is handed to the next screen once its profile string has
     * been filled in.
     */
    private var profileInfo: ProfileInfo? = null
    /**
     * The parsed form of profileInfo.profile. Every listener writes into it, and it is serialized
     * again when "next" is pressed.
     */
    private var motionSensorProfile: MotionSensorProfile? = null
    /**
     * False when the caller passes nothing. When false, the settings area intercepts touches and
     * "next" skips the server call.
     */
    private var canEdit: Boolean = false
    /**
     * True when the extra is absent. It decides between addProfile and updateProfile on "next".
     */
    private var isAddProfile = false

    override fun onTitleText(): String {
        return getString(R.string.HY_ConfigMotionSensorParameter)
    }

    /**
     * Sets up both models before any widget is filled, because refreshUi and every listener
     * force-unwrap them. A missing "profileInfo" extra gives a default MotionSensorProfile and a
     * new ProfileInfo. That ProfileInfo takes the nid of the current network and the uid of the
     * signed-in user, both force-unwrapped. The spinners are filled with their items before
     * refreshUi selects indices in them.
     */
    override fun initCreate() {
        val profileExtra = intent.getSerializableExtra("profileInfo")
        canEdit = intent.getBooleanExtra("canEdit", false)
        isAddProfile = intent.getBooleanExtra("isAddProfile", true)
        profileInfo = if (profileExtra == null) null else profileExtra as ProfileInfo
        if (profileInfo == null) {
            motionSensorProfile = MotionSensorProfile()
            profileInfo = ProfileInfo(
                getString(R.string.HY_CustomOneKeyProfile), AppGlobalData.getCurrentSigNetwork()!!.nid, "", 0, 3, AppGlobalData.getSigUser()!!.uid
            )
        } else {
            try {
                // A profile string that fails to parse is reported with a toast and a stack trace,
                // and the screen is closed.
                motionSensorProfile = GsonUtils.fromJson(
                    profileInfo!!.profile,
                    MotionSensorProfile::class.java
                )
            } catch (e: Exception) {
                ToastUtils.showShort(getString(R.string.HY_ErrorCode1021))
                e.printStackTrace()
                finish()
                return
            }
        }
        // The order of these items is the stored controlType: 0 is the first light of the device,
        // 1 is its room, 2 is custom. The object row is shown only for 2.
        findViewById<TextSpinnerLL>(R.id.tsll_one_key_motion_control_type).spinner.setItems(
            getString(R.string.HY_FirstLightOfDevice),
            getString(R.string.HY_RoomOfDevice),
            getString(R.string.HY_Custom)
        )
        findViewById<TextContentTextLL>(R.id.tctll_one_key_motion_control_object).initShowInfo(getString(R.string.HY_InfoMotionSensorControlObject))

        // Index 0 (semi-auto) or 1 (auto) is stored directly as autoType.
        findViewById<TextSpinnerLL>(R.id.tspll_one_key_motion_auto).spinner.setItems(
            getString(R.string.HY_SemiAuto),
            getString(R.string.HY_Auto)
        )

        // Index 0 (manual priority) or 1 (sensor priority) is stored directly as manualClear.
        findViewById<TextSpinnerLL>(R.id.tspll_one_key_motion_manual_clear).spinner.setItems(
            getString(R.string.HY_ManualPriority),
            getString(R.string.HY_SensorPriority)
        )

        findViewById<TextContentTextLL>(R.id.tctll_one_key_motion_control_object).initShowInfo(getString(R.string.HY_InfoMotionSensorControlObject))
        findViewById<TextSpinnerLL>(R.id.tspll_one_key_motion_auto).initShowInfo(getString(R.string.HY_InfoSensorAutoMode))
        findViewById<TextSpinnerLL>(R.id.tspll_one_key_motion_manual_clear).initShowInfo(getString(R.string.HY_InfoSensorPriority))
        findViewById<TextSwitchLL>(R.id.tsll_one_key_motion_corridor).initShowInfo(getString(R.string.HY_InfoCorridorFunc))
        // Runs only when parsing succeeded; on a parse failure the return above skips it.
        refreshUi()
    }

    /**
     * Each listener updates motionSensorProfile or profileInfo right away. Nothing is saved until
     * "next" is pressed, which then reads the whole model.
     */
    override fun setListener() {
        findViewById<TextContentTextLL>(R.id.tctll_one_key_motion_name).setOkOnClickListener {
            profileInfo!!.name = it
        }

        // The spinner position becomes controlType, and the visibility of the object row is
        // refreshed to match it.
        findViewById<TextSpinnerLL>(R.id.tsll_one_key_motion_control_type).spinner.setOnItemSelectedListener { _, position, _, _ ->
            motionSensorProfile!!.controlType = position
            refreshControlTypeVisibility()
        }
        // Opens the object picker with the current publishAddress preselected. The callback stores
        // the chosen address and refreshes the name shown for it.
        findViewById<TextContentTextLL>(R.id.tctll_one_key_motion_control_object).setOnClickListener {
            SimpleSelectObjectActivity.goSelectObjectActivity(
                this@OneKeyMotionSettingActivity, motionSensorProfile!!.publishAddress
            ) {
                motionSensorProfile!!.publishAddress = it
                refreshControlObject()
            }
        }

        // On stores activeType 4 and off stores 0. Any nonzero activeType reads as on in refreshUi
        // and refreshHfRange.
        findViewById<TextSwitchLL>(R.id.tsll_one_key_motion_on_off).setOnCheckedChangeListener { _, isChecked ->
            motionSensorProfile!!.activeType = if (isChecked) {
                4
            } else {
                0
            }
            refreshHfRange()
        }

        findViewById<TextSeekScaleBarLL>(R.id.tsbll_one_key_motion_hfRange).setOnTextSeekBarChangeListener(object :
            TextSeekScaleBarLL.OnTextSeekBarChangeListener {
            override fun onSeeking(seekParams: SeekParams) {

            }

            override fun onSeekingInterval(seekParams: SeekParams) {

            }

            // Saved only when the touch ends. The bar progress is zero-based and hfRange is
            // one-based, so progress 2 stores hfRange 3. refreshHfRange subtracts 1 to go back.
            override fun onStopTrackingTouch(seekBar: TextSeekScaleBarLL) {
                motionSensorProfile!!.hfRange = seekBar.progress + 1
            }

        })

        // Both fade bars share sitTimeSeekBarListener, which tells them apart by view id.
        findViewById<SigTimeMinuteTextSeekBarLL>(R.id.ttsbll_one_key_motion_t1_fade_on_time).setOnSigTimeTextSeekBarChangeListener(sitTimeSeekBarListener)

        findViewById<SigTimeMinuteTextSeekBarLL>(R.id.ttsbll_one_key_motion_t1_fade_off_time).setOnSigTimeTextSeekBarChangeListener(sitTimeSeekBarListener)

        // The lock, T1 and T2 bars share timeSeekBarListener, which dispatches on view id.
        findViewById<TimeTextSeekBarLL>(R.id.ttsbll_one_key_motion_lock_time).setOnTimeTextSeekBarChangeListener(timeSeekBarListener)

        findViewById<TimeTextSeekBarLL>(R.id.ttsbll_one_key_motion_t1_time).setOnTimeTextSeekBarChangeListener(timeSeekBarListener)

        // The request codes come from MotionSensorSettingActivity so that onActivityResult can
        // tell the T1 result from the T2 result.
        findViewById<TextContentTextLL>(R.id.tctll_one_key_motion_t1_scene_1).setOnClickListener(
            {
                SimpleSceneSelectActivity.goSceneSelectActivity(
                    this@OneKeyMotionSettingActivity,
                    MotionSensorSettingActivity.REQUEST_T1_SCENE_1_CODE
                )
            }
        )

        findViewById<TextContentTextLL>(R.id.tctll_one_key_motion_t2_scene_1).setOnClickListener(
            {
                SimpleSceneSelectActivity.goSceneSelectActivity(
                    this@OneKeyMotionSettingActivity,
                    MotionSensorSettingActivity.REQUEST_T2_SCENE_1_CODE
                )
            }
        )
        findViewById<TimeTextSeekBarLL>(R.id.ttsbll_one_key_motion_t2_time).setOnTimeTextSeekBarChangeListener(timeSeekBarListener)

        findViewById<TextSpinnerLL>(R.id.tspll_one_key_motion_auto).spinner.setOnItemSelectedListener { _, position, _, _ ->
            motionSensorProfile!!.autoType = position
        }
        findViewById<TextSpinnerLL>(R.id.tspll_one_key_motion_manual_clear).spinner.setOnItemSelectedListener { _, position, _, _ ->
            motionSensorProfile!!.manualClear = position
        }

        // corridorEnable is stored as the int 1 or 0, and refreshUi passes it straight back to
        // setChecked.
        findViewById<TextSwitchLL>(R.id.tsll_one_key_motion_corridor).setOnCheckedChangeListener { _, isChecked ->
            motionSensorProfile!!.corridorEnable = if (isChecked) 1 else 0
        }

        // Serializes the model at click time, so the JSON holds every change made so far. It
        // stores the JSON in profileInfo.profile before taking any branch.
        findViewById<TextView>(R.id.tv_one_key_motion_next).setOnClickListener {
            val profileStr = GsonUtils.toJson(motionSensorProfile)
            profileInfo!!.profile = profileStr
            // Read-only mode makes no network call and just forwards the profile.
            if (!canEdit) {
                successGoSelectLightActivity()
            } else {
                if (isAddProfile) {
                    // A new profile is sent without a profileId; the update branch below adds
                    // profileId so the server can find the existing record.
                    HttpCall.service.addProfile(
                        HttpConfig.getBaseParamSign(
                            mutableMapOf(
                                Pair("nid", profileInfo!!.nid),
                                Pair("uid", profileInfo!!.uid),
                                Pair("name", profileInfo!!.name),
                                Pair("type", profileInfo!!.type),
                                Pair("profile", profileStr)
                            )
                        )
                    )
                        .compose(NetTransformer.transformer())
                        .compose(DialogTransformer(this))
                        .compose(bindToLifecycle())
                        .subscribe(object : HttpObserver<BaseResponse>() {
                            // Only this success callback moves on to the next screen.
                            override fun success(result: BaseResponse) {
                                successGoSelectLightActivity()
                            }
                        })
                } else {
                    // Sends the same fields as addProfile, plus the profileId of the record being
                    // replaced.
                    HttpCall.service.updateProfile(
                        HttpConfig.getBaseParamSign(
                            mutableMapOf(
                                Pair("nid", profileInfo!!.nid),
                                Pair("uid", profileInfo!!.uid),
                                Pair("profileId", profileInfo!!.profileId),
                                Pair("name", profileInfo!!.name),
                                Pair("type", profileInfo!!.type),
                                Pair("profile", profileStr)
                            )
                        )
                    )
                        .compose(NetTransformer.transformer())
                        .compose(DialogTransformer(this))
                        .compose(bindToLifecycle())
                        .subscribe(object : HttpObserver<BaseResponse>() {
                            override fun success(result: BaseResponse) {
                                successGoSelectLightActivity()
                            }
                        })
                }
            }
        }
    }

    /**
     * Hands the updated profileInfo to the next screen and finishes this one, so going back does
     * not return here.
     */
    private fun successGoSelectLightActivity() {
        val intent = Intent(
            this@OneKeyMotionSettingActivity,
            OneKeySelectMotionSensorActivity::class.java
        )
        intent.putExtra("profileInfo", profileInfo)
        startActivity(intent)
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_one_key_motion_sensor_setting
    }

    /**
     * Copies the step and unit of the released bar into the matching fields of the model.
     */
    private val timeSeekBarListener = object : TimeTextSeekBarLL.OnTimeTextSeekBarChangeListener {
        override fun onSeekingInterval(seekParams: SeekParams) {
        }

        override fun onStopTrackingTouch(timeTextSeekBarLL: TimeTextSeekBarLL) {
            when (timeTextSeekBarLL.id) {
                R.id.ttsbll_one_key_motion_lock_time -> {
                    motionSensorProfile!!.sensorLockTimeSteps = timeTextSeekBarLL.timeStep
                    motionSensorProfile!!.sensorLockTimeUnit = timeTextSeekBarLL.timeUnit
                }
                // After T1 is stored, the lock-time bar gets a new maximum. The maximum is the
                // time of one step less than the new T1, capped at 600. For example, a computed
                // 900 becomes 600, while 45 stays 45.
                R.id.ttsbll_one_key_motion_t1_time -> {
                    motionSensorProfile!!.t1TimeSteps = timeTextSeekBarLL.timeStep
                    motionSensorProfile!!.t1TimeUnit = timeTextSeekBarLL.timeUnit
                    //当T1发生变化时,要改变锁定时间的 时间最大只能是 当前T1 - 1,且最大只能为600s
                    val maxTime =
                        TimeStringUtil.getTimeUnitStep(
                            motionSensorProfile!!.t1TimeUnit,
                            motionSensorProfile!!.t1TimeSteps - 1
                        ).toInt()
                    (findViewById<TimeTextSeekBarLL>(R.id.ttsbll_one_key_motion_lock_time)).setMaxSecond(
                        if (maxTime >= 600) 600 else maxTime
                    )
                }
                // T2 changes update only the model; no other bar depends on T2 here.
                R.id.ttsbll_one_key_motion_t2_time -> {
                    motionSensorProfile!!.t2TimeSteps = timeTextSeekBarLL.timeStep
                    motionSensorProfile!!.t2TimeUnit = timeTextSeekBarLL.timeUnit
                }
            }
        }
    }

    /**
     * Handles the two fade bars, copying sigTimeStep and sigTimeUnit into the on or off fade
     * fields when a touch ends.
     */
    private val sitTimeSeekBarListener =
        object : SigTimeMinuteTextSeekBarLL.OnSigTimeTextSeekBarChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
            }

            override fun onStopTrackingTouch(timeTextSeekBarLL: SigTimeMinuteTextSeekBarLL) {
                when (timeTextSeekBarLL.id) {
                    R.id.ttsbll_one_key_motion_t1_fade_on_time -> {
                        motionSensorProfile!!.t1FadeOnTimeSteps = timeTextSeekBarLL.sigTimeStep
                        motionSensorProfile!!.t1FadeOnTimeUnit = timeTextSeekBarLL.sigTimeUnit
                    }
                    R.id.ttsbll_one_key_motion_t1_fade_off_time -> {
                        motionSensorProfile!!.t1FadeOffTimeSteps = timeTextSeekBarLL.sigTimeStep
                        motionSensorProfile!!.t1FadeOffTimeUnit = timeTextSeekBarLL.sigTimeUnit
                    }
                }
            }

        }

    /**
     * Pushes every model field into its widget. The last step blocks touches on the settings area
     * when canEdit is false.
     */
    private fun refreshUi() {
        (findViewById<TextContentTextLL>(R.id.tctll_one_key_motion_name)).setContentText(profileInfo!!.name)

        findViewById<TextSpinnerLL>(R.id.tsll_one_key_motion_control_type).spinner.setSelectedIndex(motionSensorProfile!!.controlType)
        // The spinner index is set first; after that, the visibility and name of the object row
        // are worked out again from the model.
        refreshControlTypeVisibility()
        refreshControlObject()
        (findViewById<TextSwitchLL>(R.id.tsll_one_key_motion_on_off)).setChecked(motionSensorProfile!!.activeType != 0)
        // Also decides whether the sensitivity bar is shown, based on activeType.
        refreshHfRange()
        (findViewById<SigTimeMinuteTextSeekBarLL>(R.id.ttsbll_one_key_motion_t1_fade_on_time)).setProgressTime(
            motionSensorProfile!!.t1FadeOnTimeUnit,
            motionSensorProfile!!.t1FadeOnTimeSteps
        )
        (findViewById<SigTimeMinuteTextSeekBarLL>(R.id.ttsbll_one_key_motion_t1_fade_off_time)).setProgressTime(
            motionSensorProfile!!.t1FadeOffTimeUnit,
            motionSensorProfile!!.t1FadeOffTimeSteps
        )

        (findViewById<TimeTextSeekBarLL>(R.id.ttsbll_one_key_motion_lock_time)).setProgressTime(
            motionSensorProfile!!.sensorLockTimeUnit,
            motionSensorProfile!!.sensorLockTimeSteps
        )

        (findViewById<TimeTextSeekBarLL>(R.id.ttsbll_one_key_motion_t1_time)).setProgressTime(
            motionSensorProfile!!.t1TimeUnit,
            motionSensorProfile!!.t1TimeSteps
        )

        // A scene id with no stored name leaves the row text unchanged.
        setSceneName(
            findViewById<TextContentTextLL>(R.id.tctll_one_key_motion_t1_scene_1),
            motionSensorProfile!!.t1Scene1
        )

        setSceneName(
            findViewById<TextContentTextLL>(R.id.tctll_one_key_motion_t2_scene_1),
            motionSensorProfile!!.t2Scene1
        )
        (findViewById<TimeTextSeekBarLL>(R.id.ttsbll_one_key_motion_t2_time)).setProgressTime(
            motionSensorProfile!!.t2TimeUnit,
            motionSensorProfile!!.t2TimeSteps
        )

        // These indices must fall within the two items set in initCreate.
        findViewById<TextSpinnerLL>(R.id.tspll_one_key_motion_auto).spinner.setSelectedIndex(motionSensorProfile!!.autoType)
        findViewById<TextSpinnerLL>(R.id.tspll_one_key_motion_manual_clear).spinner.setSelectedIndex(motionSensorProfile!!.manualClear)

        (findViewById<TextSwitchLL>(R.id.tsll_one_key_motion_corridor)).setChecked(motionSensorProfile!!.corridorEnable)

        (findViewById<InterceptTouchLL>(R.id.itll_one_key_motion_setting)).intercept = !canEdit
    }

    /**
     * Values other than 0, 1 and 2 leave the visibility as it was.
     */
    private fun refreshControlTypeVisibility() {
        //"第一组灯","房间所有灯","自定义控制对象"
        when (motionSensorProfile!!.controlType) {
            0, 1 -> {
                findViewById<TextContentTextLL>(R.id.tctll_one_key_motion_control_object).visibility =
                    View.GONE
            }
            2 -> {
                findViewById<TextContentTextLL>(R.id.tctll_one_key_motion_control_object).visibility =
                    View.VISIBLE
            }
        }
    }

    /**
     * Shows the name that DbDataUtil finds for the current publishAddress.
     */
    private fun refreshControlObject() {
        findViewById<TextContentTextLL>(R.id.tctll_one_key_motion_control_object).setContentText(DbDataUtil.getControlName(motionSensorProfile!!.publishAddress))
    }

    /**
     * The bar is hidden when the sensor is off, but its index is still set, so it shows the stored
     * value if it is turned on again.
     */
    private fun refreshHfRange() {
        findViewById<TextSeekScaleBarLL>(R.id.tsbll_one_key_motion_hfRange).visibility =
            if (motionSensorProfile!!.activeType != 0) View.VISIBLE else View.GONE
        findViewById<TextSeekScaleBarLL>(R.id.tsbll_one_key_motion_hfRange).setProgressIndex(motionSensorProfile!!.hfRange - 1)
    }

    /**
     * Skips empty or null names, so a row keeps its earlier text.
     */
    private fun setSceneName(tctll: TextContentTextLL, sceneId: Int) {
        val sceneName = DbDataUtil.getSceneName(sceneId)
        if (!TextUtils.isEmpty(sceneName)) {
            tctll.setContentText(sceneName)
        }
    }

    /**
     * Handles only the two scene requests. The chosen scene's name is shown in its row and its
     * sceneId is stored in the T1 or T2 field.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results, or results without data, change nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == MotionSensorSettingActivity.REQUEST_T1_SCENE_1_CODE) {
                // The picker returns the scene as the serializable extra "selectScene", cast to
                // SigScene here.
                val sigScene = data.getSerializableExtra("selectScene") as SigScene
                findViewById<TextContentTextLL>(R.id.tctll_one_key_motion_t1_scene_1).setContentText(sigScene.name)
                motionSensorProfile!!.t1Scene1 = sigScene.sceneId
            } else if (requestCode == MotionSensorSettingActivity.REQUEST_T2_SCENE_1_CODE) {
                val sigScene = data.getSerializableExtra("selectScene") as SigScene
                findViewById<TextContentTextLL>(R.id.tctll_one_key_motion_t2_scene_1).setContentText(sigScene.name)
                motionSensorProfile!!.t2Scene1 = sigScene.sceneId
            }
        }
    }
}
