/*
 * Edits one lighting profile, a LightProfile stored as JSON text inside a ProfileInfo, and either
 * saves it to the server or passes it on. A profile arrives in the intent, or a default one is
 * built when none does. initCreate decodes it and fills the spinner items, then refreshUi copies
 * every model value into the widgets. setListener writes each widget change back into lightProfile
 * and re-derives the dependent ranges and visibilities. The next button serialises the model,
 * calls addProfile or updateProfile, or skips the network when canEdit is false, then opens
 * OneKeySelectLightActivity. Every handler reads lightProfile and profileInfo with !!, so both
 * must already be set by initCreate.
 */
package com.lanlelix.sig.setting.onekey.light

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.gt.doubledisplay.http.rxjava.observable.NetTransformer
import com.jaredrummler.materialspinner.MaterialSpinner
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.http.LightProfile
import com.lanlelix.sig.bean.http.ProfileInfo
import com.lanlelix.sig.device.setting.light.LightSettingActivity
import com.lanlelix.sig.http.BaseResponse
import com.lanlelix.sig.scene.simple.SimpleSceneSelectActivity
import com.lanlelix.sig.util.DbDataUtil
import com.lanlelix.sig.util.HttpConfig
import com.lanlelix.sig.util.TimePickerUtil
import com.lanlelix.sig.util.TimeStringUtil
import com.lanlelix.sig.widget.InterceptTouchLL
import com.lanlelix.sig.widget.SubTextAddLinearLayout
import com.lanlelix.sig.widget.TextContentTextLL
import com.lanlelix.sig.widget.TextSeekBarLL
import com.lanlelix.sig.widget.TextSpinnerLL
import com.warkiz.widget.SeekParams
import com.galrabex.novel.net.HttpCall
import com.galrabex.novel.rx.HttpObserver
import java.util.Calendar
import java.util.Date
import no.nordicsemi.android.meshprovisioner.table.SigScene

class OneKeyLightSettingActivity : BaseActivity() {


    /**
     * Profile being edited; its profile field carries the JSON of lightProfile and is only
     * rewritten when the next button is pressed.
     */
    private var profileInfo: ProfileInfo? = null
    /**
     * When false, refreshUi makes the settings container intercept touches and the next button
     * skips the server call; defaults to false if the extra is absent.
     */
    private var canEdit = false
    /**
     * Chooses addProfile over updateProfile on save; defaults to true when the extra is missing.
     */
    private var isAddProfile = false

    override fun onTitleText(): String {
        return getString(R.string.HY_ConfigLightParameter)
    }

    /**
     * Decoded settings that every widget reads from and writes to; never left null after
     * initCreate.
     */
    private var lightProfile: LightProfile? = null

    override fun initCreate() {
        // A missing extra casts to null and falls into the new-profile branch below.
        val profile = intent.getSerializableExtra("profileInfo")
        canEdit = intent.getBooleanExtra("canEdit", false)
        isAddProfile = intent.getBooleanExtra("isAddProfile", true)
        profileInfo = profile as ProfileInfo?
        if (profileInfo == null) {
            lightProfile = LightProfile()
            profileInfo = ProfileInfo(
                name = getString(R.string.HY_CustomOneKeyProfile),
                nid = AppGlobalData.currentSigNetwork!!.nid,
                profile = "",
                profileId = 0,
                type = 2,
                uid = AppGlobalData.sigUser!!.uid,
            )
        } else {
            // Malformed JSON only shows a toast; the screen still opens with defaults instead of
            // failing.
            try {
                lightProfile = GsonUtils.fromJson<LightProfile>(
                    profileInfo!!.profile,
                    LightProfile::class.java
                )
            } catch (e: Exception) {
                ToastUtils.showShort(getString(R.string.HY_ErrorCode1021))
                e.printStackTrace()
            }
            // Covers both a parse exception and a null result from GsonUtils, so later code can
            // rely on a non-null lightProfile.
            if (lightProfile == null) lightProfile = LightProfile()
        }
        // The spinner position is the value stored in isLinear, so index 0 is the first item here
        // and 1 the second; reordering these items changes the meaning of saved profiles.
        findViewById<TextSpinnerLL>(R.id.tsll_one_key_light_line).spinner.setItems(
            getString(R.string.HY_LogarithmDim),
            getString(R.string.HY_LineDim)
        )


        val hy = getString(R.string.HY_OnlyUseForSomeDevice)
        findViewById<TextSpinnerLL>(R.id.tsll_one_key_light_line).initShowInfo(hy)

        // loadType10V stores the position: 0 for "0-10v", 1 for "1-10v".
        findViewById<TextSpinnerLL>(R.id.tsll_one_key_light_one_ten).spinner.setItems(
            "0-10v",
            "1-10v"
        )
        findViewById<TextSpinnerLL>(R.id.tsll_one_key_light_one_ten).initShowInfo(
            getString(
                R.string.HY_OnlyUse10V
            )
        )
        // loadTypeDali stores the position; refreshPowerCct shows the power-on CCT bar only for 1,
        // the second item.
        findViewById<TextSpinnerLL>(R.id.tsll_one_key_light_load_type).spinner.setItems(
            getString(R.string.HY_OnlyDim),
            getString(R.string.HY_DimAndCCT)
        )
        findViewById<TextSpinnerLL>(R.id.tsll_one_key_light_load_type).initShowInfo(
            getString(
                R.string.HY_OnlyUseDaliDevice
            )
        )
        // powerOnStatus stores the position; visibilityPowerOn shows the custom lightness/CCT
        // block only for 1, the second item.
        findViewById<TextSpinnerLL>(R.id.tsll_one_key_light_re_electrify).spinner.setItems(
            getString(R.string.HY_StayOFF),
            getString(R.string.HY_CustomDimAndCCT),
            getString(R.string.HY_BeforeNoPowerStatus)
        )
        // clearManualType stores the position; visibilityClearManual shows the count-down row for
        // 1 and the custom-time row for 4.
        findViewById<TextSpinnerLL>(R.id.tsll_one_key_light_out_auto_way).spinner.setItems(
            getString(R.string.HY_NotAutoExitManual),
            getString(R.string.HY_CountDown),
            getString(R.string.HY_AfterT1Exit),
            getString(R.string.HY_AfterT2Exit),
            getString(R.string.HY_DetailTime)
        )
        // Runs after all setItems calls, so each setSelectedIndex in refreshUi has items to
        // select.
        refreshUi()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_one_key_light_setting
    }

    override fun setListener() {
        // The edited name goes only into profileInfo; it reaches the server in the add/update
        // request.
        findViewById<TextContentTextLL>(R.id.tctll_one_key_light_name).setOkOnClickListener {
            profileInfo!!.name = it
        }
        findViewById<TextSpinnerLL>(R.id.tsll_one_key_light_line).spinner.setOnItemSelectedListener(object :
            MaterialSpinner.OnItemSelectedListener<Any> {
            override fun onItemSelected(spinner: MaterialSpinner, i: Int, l: Long, o: Any?) {
                lightProfile!!.isLinear = i
                // Re-applies the power-on lightness bar from the current min, max and stored
                // lightness.
                refreshPowerLight()
            }

        })
        findViewById<TextSpinnerLL>(R.id.tsll_one_key_light_one_ten).spinner.setOnItemSelectedListener(
            object : MaterialSpinner.OnItemSelectedListener<Any> {
                override fun onItemSelected(spinner: MaterialSpinner, i: Int, l: Long, o: Any?) {
                    lightProfile!!.loadType10V = i

                }

            })
        findViewById<TextSpinnerLL>(R.id.tsll_one_key_light_load_type).spinner.setOnItemSelectedListener(
            object : MaterialSpinner.OnItemSelectedListener<Any> {
                override fun onItemSelected(spinner: MaterialSpinner, i: Int, l: Long, o: Any?) {
                    lightProfile!!.loadTypeDali = i
                    // Switching load type can show or hide the power-on CCT bar, so it is
                    // refreshed at once.
                    refreshPowerCct()
                }

            })
        findViewById<SubTextAddLinearLayout>(R.id.stall_max_min_one_key_light_min).setOnValueChange(
            object : SubTextAddLinearLayout.OnValueChange {
                override fun valueChangeStop(
                    stall: SubTextAddLinearLayout?,
                    value: Float
                ) {
                    // The power-on lightness bar is rebuilt only when the change ends, not on
                    // every step.
                    refreshPowerLight()
                }

                // Stores every intermediate value and tightens the partner stepper at once.
                // Example: min 10 and max 80 make the min stepper's max 79 and the max stepper's
                // min 11, so the two can never cross or meet.
                override fun valueChange(stall: SubTextAddLinearLayout?, value: Float) {
                    lightProfile!!.minLightness = value.toInt()
                    setLightAstrict()
                    setIsLineText()
                }

                override fun valueChangeScale(scale: Float) {
                }
            }
        )
        findViewById<SubTextAddLinearLayout>(R.id.stall_max_min_one_key_light_max).setOnValueChange(
            object : SubTextAddLinearLayout.OnValueChange {
                override fun valueChangeStop(
                    stall: SubTextAddLinearLayout?,
                    value: Float
                ) {
                    refreshPowerLight()
                }

                override fun valueChange(stall: SubTextAddLinearLayout?, value: Float) {
                    lightProfile!!.maxLightness = value.toInt()
                    setLightAstrict()
                    setIsLineText()
                }

                override fun valueChangeScale(scale: Float) {
                }
            }
        )
        findViewById<SubTextAddLinearLayout>(R.id.stall_max_min_cct_one_key_min).setOnValueChange(
            object : SubTextAddLinearLayout.OnValueChange {
                override fun valueChangeStop(
                    stall: SubTextAddLinearLayout?,
                    value: Float
                ) {
                    // The power-on CCT bar is rebuilt when the change ends, which may also clamp
                    // powerOnCCT into the new range.
                    refreshPowerCct()
                }

                // CCT limits keep a 50-step gap: min 2700 and max 6500 make the min stepper's max
                // 6450 and the max stepper's min 2750.
                override fun valueChange(stall: SubTextAddLinearLayout?, value: Float) {
                    lightProfile!!.minCCT = value.toInt()
                    setCctAstrict()
                }

                override fun valueChangeScale(scale: Float) {
                }
            }
        )
        findViewById<SubTextAddLinearLayout>(R.id.stall_max_min_cct_one_key_max).setOnValueChange(
            object : SubTextAddLinearLayout.OnValueChange {
                override fun valueChangeStop(
                    stall: SubTextAddLinearLayout?,
                    value: Float
                ) {
                    refreshPowerCct()
                }

                override fun valueChange(stall: SubTextAddLinearLayout?, value: Float) {
                    lightProfile!!.maxCCT = value.toInt()
                    setCctAstrict()
                }

                override fun valueChangeScale(scale: Float) {
                }
            }
        )
        findViewById<TextSpinnerLL>(R.id.tsll_one_key_light_re_electrify).spinner.setOnItemSelectedListener(
            object : MaterialSpinner.OnItemSelectedListener<Any> {
                override fun onItemSelected(spinner: MaterialSpinner, i: Int, l: Long, o: Any?) {
                    lightProfile!!.powerOnStatus = i
                    // Shows the custom lightness/CCT block only when the new status is 1.
                    visibilityPowerOn()

                }

            })
        findViewById<TextSeekBarLL>(R.id.tsbll_one_key_light_custom_light)
            .setOnTextSeekBarChangeListener(object : TextSeekBarLL.OnTextSeekBarChangeListener {
                override fun onSeekingInterval(seekParams: SeekParams) {

                }

                override fun onStopTrackingTouch(textSeekBarLL: TextSeekBarLL) {
                    // Saved only when the drag ends, and the float progress is truncated by toInt.
                    lightProfile!!.powerOnLightness = textSeekBarLL.progress.toInt()
                }

                override fun onSeeking(seekParams: SeekParams) {

                }

            })
        findViewById<TextSeekBarLL>(R.id.tsbll_one_key_light_custom_cct)
            .setOnTextSeekBarChangeListener(object : TextSeekBarLL.OnTextSeekBarChangeListener {
                override fun onSeekingInterval(seekParams: SeekParams) {

                }

                override fun onStopTrackingTouch(textSeekBarLL: TextSeekBarLL) {
                    // Saved on drag end, like the lightness bar; refreshPowerCct may later clamp
                    // it into minCCT..maxCCT.
                    lightProfile!!.powerOnCCT = textSeekBarLL.progress.toInt()

                }

                override fun onSeeking(seekParams: SeekParams) {

                }

            })
        findViewById<TextSpinnerLL>(R.id.tsll_one_key_light_out_auto_way).spinner.setOnItemSelectedListener(
            object : MaterialSpinner.OnItemSelectedListener<Any> {
                override fun onItemSelected(spinner: MaterialSpinner, i: Int, l: Long, o: Any?) {
                    lightProfile!!.clearManualType = i
                    // Shows the time row that matches the new type: count-down for 1, clock time
                    // for 4.
                    visibilityClearManual()

                }

            })
        findViewById<TextContentTextLL>(R.id.tctll_one_key_light_count_down).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                // Both time rows share one picker and one value, clearManualEndTime; the two rows
                // differ only in how the minutes are shown.
                selectTime()
            }

        })
        findViewById<TextContentTextLL>(R.id.tctll_one_key_light_custom_time).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                selectTime()
            }

        })

        findViewById<LinearLayout>(R.id.ll_one_key_light_out_manual_close).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Index 0 is set directly; index 2 is reached only after a scene comes back in
                    // onActivityResult.
                    refreshOutManualSelect(0)
                }

            }
        )
        findViewById<LinearLayout>(R.id.ll_one_key_light_out_manual_open).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    refreshOutManualSelect(1)
                }

            }
        )
        findViewById<LinearLayout>(R.id.ll_one_key_light_select_scene).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // The scene chosen there comes back through onActivityResult under the same
                    // request code.
                    SimpleSceneSelectActivity.goSceneSelectActivity(
                        this@OneKeyLightSettingActivity,
                        LightSettingActivity.REQUEST_SELECT_SCENE
                    )
                }

            }
        )
        findViewById<LinearLayout>(R.id.ll_one_key_light_out_manual_keep).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Index 3 is the "keep" option.
                    refreshOutManualSelect(3)
                }

            }
        )
        findViewById<TextView>(R.id.tv_one_key_light_next).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Serialised before the canEdit check, so the next screen receives the current
                    // settings even when nothing is saved.
                    val json = GsonUtils.toJson(lightProfile)
                    profileInfo!!.profile = json
                    // Read-only mode goes straight to the next screen with no server request.
                    if (!canEdit) {
                        successGoSelectLightActivity()
                        return
                    }
                    if (isAddProfile) {
                        // Adding sends no profileId; the server response is not read, and
                        // navigation happens only in the success callback.
                        HttpCall.service.addProfile(
                            HttpConfig.getBaseParamSign(
                                mutableMapOf(
                                    "nid" to profileInfo!!.nid,
                                    "uid" to profileInfo!!.uid,
                                    "name" to profileInfo!!.name,
                                    "type" to profileInfo!!.type,
                                    "profile" to json,
                                )
                            )
                        )
                            .compose(NetTransformer.transformer())
                            .subscribe(object : HttpObserver<BaseResponse>() {
                                override fun success(result: BaseResponse) {
                                    successGoSelectLightActivity()
                                }
                            })
                    } else {
                        // Updating adds profileId so the server knows which stored profile to
                        // replace.
                        HttpCall.service.updateProfile(HttpConfig.getBaseParamSign(
                            mutableMapOf(
                                "nid" to profileInfo!!.nid,
                                "uid" to profileInfo!!.uid,
                                "profileId" to profileInfo!!.profileId,
                                "name" to profileInfo!!.name,
                                "type" to profileInfo!!.type,
                                "profile" to json,
                            )
                        )
                        )
                            .compose(NetTransformer.transformer())
                            .subscribe(object : HttpObserver<BaseResponse>() {
                                override fun success(result: BaseResponse) {
                                    successGoSelectLightActivity()
                                }
                            })
                    }


                }

            }
        )
    }


    /**
     * Passes the updated profileInfo, JSON included, and finishes so Back does not return to this
     * form.
     */
    private fun successGoSelectLightActivity() {
        val intent = Intent(this, OneKeySelectLightActivity::class.java)
        intent.putExtra("profileInfo", profileInfo)
        startActivity(intent)
        finish()
    }

    /**
     * Pushes every model value into its widget; it is called once from initCreate after the
     * spinner items are set.
     */
    private fun refreshUi() {
        findViewById<TextContentTextLL>(R.id.tctll_one_key_light_name).setContentText(profileInfo!!.name)
        findViewById<TextSpinnerLL>(R.id.tsll_one_key_light_line).spinner.setSelectedIndex(
            lightProfile!!.isLinear
        )
        findViewById<TextSpinnerLL>(R.id.tsll_one_key_light_one_ten).spinner.setSelectedIndex(
            lightProfile!!.loadType10V
        )
        findViewById<TextSpinnerLL>(R.id.tsll_one_key_light_load_type).spinner.setSelectedIndex(
            lightProfile!!.loadTypeDali
        )
        refreshMaxMinLightCctUi()
        findViewById<TextSpinnerLL>(R.id.tsll_one_key_light_re_electrify).spinner.setSelectedIndex(
            lightProfile!!.powerOnStatus
        )
        refreshPowerLightCct()

        //超时调光回复状态
        findViewById<TextSpinnerLL>(R.id.tsll_one_key_light_out_auto_way).spinner.setSelectedIndex(
            lightProfile!!.clearManualType
        )

        // The same minute count is shown twice, as hours and minutes on the count-down row and as
        // a clock time on the custom-time row.
        findViewById<TextContentTextLL>(R.id.tctll_one_key_light_count_down).setContentText(
            TimeStringUtil.minuteToTimeStr(
                lightProfile!!.clearManualEndTime, "h", "min"
            )
        )
        findViewById<TextContentTextLL>(R.id.tctll_one_key_light_custom_time).setContentText(
            TimeStringUtil.minuteToTimeStr(
                lightProfile!!.clearManualEndTime
            )
        )
        // isInit lets option 2 load the stored scene name from the database; it also writes the
        // same clearManualEndAction back unchanged.
        refreshOutManualSelect(lightProfile!!.clearManualEndAction, true)

        // Visibility depends on values that were just applied, so it runs last.
        visibilityPowerOn()
        visibilityClearManual()
        // Blocks all input in read-only mode while still showing the values.
        findViewById<InterceptTouchLL>(R.id.itll_one_key_light_setting).intercept = !canEdit
    }
    private fun setIsLineText() {
    }
    /**
     * Sets only the stepper positions; the cross limits from setLightAstrict and setCctAstrict are
     * applied when a value changes.
     */
    private fun refreshMaxMinLightCctUi() {
        findViewById<SubTextAddLinearLayout>(R.id.stall_max_min_one_key_light_min).setProgress(
            lightProfile!!.minLightness
        )
        findViewById<SubTextAddLinearLayout>(R.id.stall_max_min_one_key_light_max).setProgress(
            lightProfile!!.maxLightness
        )
        setIsLineText()

        findViewById<SubTextAddLinearLayout>(R.id.stall_max_min_cct_one_key_min).setProgress(
            lightProfile!!.minCCT
        )
        findViewById<SubTextAddLinearLayout>(R.id.stall_max_min_cct_one_key_max).setProgress(
            lightProfile!!.maxCCT
        )
    }

    /**
     * Refreshes both power-on bars, used during the first fill of the form.
     */
    private fun refreshPowerLightCct() {
        refreshPowerLight()
        refreshPowerCct()
    }

    /**
     * Limits the power-on lightness bar to the profile's min..max. Unlike refreshPowerCct, it does
     * not clamp the stored powerOnLightness into that range.
     */
    private fun refreshPowerLight() {
        val minLightness = lightProfile!!.minLightness
        val maxLightness = lightProfile!!.maxLightness
        val powerLightness = lightProfile!!.powerOnLightness
        findViewById<TextSeekBarLL>(R.id.tsbll_one_key_light_custom_light).setMin(minLightness.toFloat())
        findViewById<TextSeekBarLL>(R.id.tsbll_one_key_light_custom_light).setMax(maxLightness.toFloat())
        findViewById<TextSeekBarLL>(R.id.tsbll_one_key_light_custom_light).setProgress(
            powerLightness
        )
    }

    /**
     * The bar is shown only for loadTypeDali 1 but is set up in either case, so its range is
     * correct when it becomes visible.
     */
    private fun refreshPowerCct() {
        findViewById<TextSeekBarLL>(R.id.tsbll_one_key_light_custom_cct).visibility =
            if (lightProfile!!.loadTypeDali == 1) View.VISIBLE else View.GONE
        val minCct = lightProfile!!.minCCT
        val maxCct = lightProfile!!.maxCCT
        //左右限制

        findViewById<TextSeekBarLL>(R.id.tsbll_one_key_light_custom_cct).setMin(minCct.toFloat())
        findViewById<TextSeekBarLL>(R.id.tsbll_one_key_light_custom_cct).setMax(maxCct.toFloat())
        // The model is clamped, not just the bar. Example: min 3000, max 5000 and a stored 2700
        // become 3000, and that value is what gets saved.
        if (lightProfile!!.powerOnCCT < lightProfile!!.minCCT) {
            lightProfile!!.powerOnCCT = lightProfile!!.minCCT
        }
        if (lightProfile!!.powerOnCCT > lightProfile!!.maxCCT) {
            lightProfile!!.powerOnCCT = lightProfile!!.maxCCT
        }
        findViewById<TextSeekBarLL>(R.id.tsbll_one_key_light_custom_cct).setProgress(
            lightProfile!!.powerOnCCT
        )
    }

    /**
     * The 1-step gap keeps minLightness strictly below maxLightness.
     */
    private fun setLightAstrict() {
        findViewById<SubTextAddLinearLayout>(R.id.stall_max_min_one_key_light_min).setMax(
            lightProfile!!.maxLightness - 1
        )
        findViewById<SubTextAddLinearLayout>(R.id.stall_max_min_one_key_light_max).setMin(
            lightProfile!!.minLightness + 1
        )
    }


    /**
     * The CCT limits keep at least 50 units apart.
     */
    private fun setCctAstrict() {
        findViewById<SubTextAddLinearLayout>(R.id.stall_max_min_cct_one_key_min).setMax(
            lightProfile!!.maxCCT - 50
        )
        findViewById<SubTextAddLinearLayout>(R.id.stall_max_min_cct_one_key_max).setMin(
            lightProfile!!.minCCT + 50
        )
    }

    /**
     * Tied to the second re-power item, the custom lightness/CCT option.
     */
    private fun visibilityPowerOn() {
        //上电恢复为自定义亮度色温时才显示亮度色温选择
        findViewById<LinearLayout>(R.id.ll_one_key_light_light_cct).visibility =
            if (lightProfile!!.powerOnStatus == 1) View.VISIBLE else View.GONE
    }

    /**
     * The shared out-setting block appears with either time row and stays hidden for the other
     * three types.
     */
    private fun visibilityClearManual() {
        findViewById<TextContentTextLL>(R.id.tctll_one_key_light_count_down).visibility =
            if (lightProfile!!.clearManualType == 1) View.VISIBLE else View.GONE
        findViewById<TextContentTextLL>(R.id.tctll_one_key_light_custom_time).visibility =
            if (lightProfile!!.clearManualType == 4) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.ll_one_key_light_out_setting).visibility =
            if (lightProfile!!.clearManualType == 1 || lightProfile!!.clearManualType == 4) View.VISIBLE else View.GONE

    }


    /**
     * Built on first use with the clearManualEndTime of that moment, then reused for later opens.
     */
    var timePickerView: TimePickerView? = null
    private fun selectTime() {

        if (timePickerView == null) {
            timePickerView = TimePickerUtil.getMinSelectPicker(this,
                lightProfile!!.clearManualEndTime,
                object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date, v: View) {
                        val calendar = Calendar.getInstance()
                        calendar.time = date
                        // Converts the picked time to minutes since midnight, e.g. 01:30 becomes
                        // 90; the date part is ignored.
                        val i =
                            calendar[Calendar.HOUR_OF_DAY] * 60 + calendar[Calendar.MINUTE]
                        // Both rows are updated because they show the same stored value.
                        lightProfile!!.clearManualEndTime = i
                        findViewById<TextContentTextLL>(R.id.tctll_one_key_light_count_down).setContentText(
                            TimeStringUtil.minuteToTimeStr(i, "h", "min")
                        )
                        findViewById<TextContentTextLL>(R.id.tctll_one_key_light_custom_time).setContentText(
                            TimeStringUtil.minuteToTimeStr(i)
                        )
                    }
                })
        }
        timePickerView!!.show()
    }


    /**
     * Marks one of the four end actions: 0 close, 1 open, 2 scene, 3 keep. Only the chosen mark,
     * or the scene name for 2, stays visible, and the index is always written to
     * clearManualEndAction, even when it is unchanged.
     */
    private fun refreshOutManualSelect(index: Int, isInit: Boolean = false) {
        when (index) {
            0 -> {
                findViewById<ImageView>(R.id.iv_one_key_light_out_manual_close).visibility =
                    View.VISIBLE
                findViewById<ImageView>(R.id.iv_one_key_light_out_manual_open).visibility =
                    View.GONE
                findViewById<TextView>(R.id.tv_one_key_light_select_scene).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_one_key_light_out_manual_keep).visibility =
                    View.GONE
            }
            1 -> {
                findViewById<ImageView>(R.id.iv_one_key_light_out_manual_close).visibility =
                    View.GONE
                findViewById<ImageView>(R.id.iv_one_key_light_out_manual_open).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.tv_one_key_light_select_scene).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_one_key_light_out_manual_keep).visibility =
                    View.GONE
            }
            2 -> {
                findViewById<ImageView>(R.id.iv_one_key_light_out_manual_close).visibility =
                    View.GONE
                findViewById<ImageView>(R.id.iv_one_key_light_out_manual_open).visibility =
                    View.GONE
                findViewById<TextView>(R.id.tv_one_key_light_select_scene).visibility =
                    View.VISIBLE
                findViewById<ImageView>(R.id.iv_one_key_light_out_manual_keep).visibility =
                    View.GONE

                // The scene name is read from the database only on the first fill; after a new
                // pick, onActivityResult has already set the text.
                if (isInit) {
                    // A null or empty name leaves the layout's default text in place.
                    DbDataUtil.getSceneName(lightProfile!!.clearManualEndSceneId)?.let {
                        if (!TextUtils.isEmpty(it)) {
                            findViewById<TextView>(R.id.tv_one_key_light_select_scene).text = it
                        }
                    }
                }
            }
            3 -> {
                findViewById<ImageView>(R.id.iv_one_key_light_out_manual_close).visibility =
                    View.GONE
                findViewById<ImageView>(R.id.iv_one_key_light_out_manual_open).visibility =
                    View.GONE
                findViewById<TextView>(R.id.tv_one_key_light_select_scene).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_one_key_light_out_manual_keep).visibility =
                    View.VISIBLE
            }
        }
        lightProfile!!.clearManualEndAction = index
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or missing data changes nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == LightSettingActivity.REQUEST_SELECT_SCENE) {
                // The cast throws if the extra is missing or is not a SigScene.
                val scene = data.getSerializableExtra("selectScene") as SigScene
                findViewById<TextView>(R.id.tv_one_key_light_select_scene).text = scene.name
                lightProfile!!.clearManualEndSceneId = scene.sceneId
                // The id is stored first, then option 2 is marked, which also sets
                // clearManualEndAction to 2.
                refreshOutManualSelect(2)
            }
        }
    }
}
