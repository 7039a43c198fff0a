/*
 * Edits the settings of one mesh push element (SigPushElement) passed in through the intent,
 * showing either a button panel or a sensor panel depending on its function. initCreate fills the
 * spinners, loads the element and renders it, and pulls fresh values from the device when the
 * stored button timings are all zero. A refresh starts a read chain over RxBus: a request with
 * argument 1 returns a short reply carrying the function, which triggers a second request
 * (function + 1) whose 14- or 15-length reply is parsed into the element, stored and rendered.
 * Spinners, seek bars and child screens change the shared sigPushElement and reveal the save view.
 * Saving sends the whole element with isSaveSetting raised, so the next short reply is read as an
 * acknowledgement rather than a function value.
 */
package com.lanlelix.sig.device.setting.push

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.jaredrummler.materialspinner.MaterialSpinner
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.SelectLightSensorItemBean
import com.lanlelix.sig.gateway.receive.BaseReceiveMessage
import com.lanlelix.sig.gateway.receive.PushSettingReceive
import com.lanlelix.sig.protocol.DeviceManager
import com.lanlelix.sig.scene.create.selectlight.SelectGroupOrRoomActivity
import com.lanlelix.sig.scene.simple.SimpleSceneSelectActivity
import com.lanlelix.sig.util.DbDataUtil
import com.lanlelix.sig.util.SendMessageUtil
import com.lanlelix.sig.widget.SigTimeMinuteTextSeekBarLL
import com.lanlelix.sig.widget.TextContentTextLL
import com.lanlelix.sig.widget.TextSpinnerLL
import com.lanlelix.sig.widget.TimeTextSeekBarLL
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.warkiz.widget.SeekParams
import com.galrabex.novel.rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigPushElement
import no.nordicsemi.android.meshprovisioner.table.SigScene

/**
 * Screen for one push element; each path from the device, the database and child screens writes
 * into sigPushElement, and the UI is redrawn from it.
 */
class PushSettingActivity : BaseActivity() {

    /**
     * Shared element that every handler reads and changes in place. It is null only until
     * initCreate assigns it, which is why later code uses !! freely; a long-press result replaces
     * the whole reference.
     */
    var sigPushElement: SigPushElement? = null
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. In the simple version
     * the control-object picker answers with SelectGroupOrRoomActivity.REQUEST_SELECT_CONTROL_CODE
     * instead of REQUEST_PUSH_CONTROL_OBJECT.
     */
    val REQUEST_PUSH_CONTROL_OBJECT = 1701
    val REQUEST_PUSH_CLICK_CODE = 1702
    val REQUEST_PUSH_LONG_CLICK_CODE = 1703
    val REQUEST_PUSH_T1_TIME_1 = 1704
    val REQUEST_PUSH_T1_TIME_2 = 1705
    val REQUEST_PUSH_T2_TIME_1 = 1706
    val REQUEST_PUSH_T2_TIME_2 = 1707
    /**
     * Decides how a PushSettingReceive with parametersLength 3 is handled. When true it is the
     * result of a write (save or function change); when false it is the function reply in the read
     * chain. Writes set it to true just before sending, and a refresh sets it back to false.
     */
    var isSaveSetting = false

    override fun onTitleText(): String {
        return getString(R.string.HY_PushsSetting)
    }

    override fun beforeInitCreate() {

        // Pull-to-refresh starts the read chain. Without an element it shows a toast and ends the
        // refresh at once, so the refresh indicator does not keep spinning with no request
        // pending.
        findViewById<SmartRefreshLayout>(R.id.srl_push_setting).setOnRefreshListener {
            if (!isHasControl()) {
                ToastUtils.showShort(getString(R.string.HY_NotControlObjectInfo))
                findViewById<SmartRefreshLayout>(R.id.srl_push_setting).finishRefresh()
                return@setOnRefreshListener
            }
            // Clears the flag so that the coming 3-length reply is treated as the function value,
            // not as a save acknowledgement.
            isSaveSetting = false
            // Arms the base class send timeout before the request; the bus handler calls
            // successReceive on every incoming message.
            startSendTimeOut(null,false)
            // First step of the read chain; the reply is handled in setListener.
            SendMessageUtil.getPushSetting(sigPushElement!!.unicast, 1)
        }
    }


    /**
     * Only checks that an element is loaded: it returns false for null and true otherwise. The
     * refresh and save handlers use it as their guard.
     */
    private fun isHasControl(): Boolean {
        if (sigPushElement == null) return false
        sigPushElement!!.onOffPublishAddress

        return true
    }

    override fun initCreate() {

        // Item order sets the position mapping used elsewhere: position 0 is function 1 (button)
        // and position 1 is function 2 (sensor), so stored function = position + 1.
        findViewById<TextSpinnerLL>(R.id.tsll_push_setting_function).spinner.setItems(
            getString(R.string.HY_GenericPush) + "     ",
            getString(R.string.HY_PushSensor)
        )
        // Position is stored as autoType as-is, 0 for semi-auto and 1 for auto.
        findViewById<TextSpinnerLL>(R.id.tspll_push_setting_auto).spinner.setItems(
            getString(R.string.HY_SemiAuto), getString(R.string.HY_Auto)
        )
        // Position is stored as manualClear as-is, 0 for manual priority and 1 for sensor
        // priority.
        findViewById<TextSpinnerLL>(R.id.tspll_push_setting_manual_clear).spinner.setItems(
            getString(R.string.HY_ManualPriority), getString(R.string.HY_SensorPriority)
        )


        // Non-null cast of the extra; it throws if the extra is missing or of another type.
        // goPushSettingActivity always puts it under this key.
        sigPushElement = intent.getSerializableExtra("sigPushElement") as SigPushElement

        // Draws the stored values first, so the screen is filled before any device reply arrives.
        initUiFromElement()

        // An element with all six button transition fields at zero is treated as never read from
        // the device, so autoRefresh fires the refresh listener and runs the read chain.
        if (isNoPushInitElement()) {
            findViewById<SmartRefreshLayout>(R.id.srl_push_setting).autoRefresh()
        }
        setTitleText("Push:" + sigPushElement!!.name)
        // The node is looked up by nid and mainUnicast. If it has a motion sensor, the function
        // spinner is hidden; if no node is found, the spinner stays visible.
        val sigNode = MeshNetworkDb.getSigNodeDbTransfer()
            .selectByNidAndUnicast(sigPushElement!!.nid, sigPushElement!!.mainUnicast)
        findViewById<TextSpinnerLL>(R.id.tsll_push_setting_function).visibility =
            if (sigNode != null && DeviceManager.isHasMotionSensor(sigNode)) View.GONE else View.VISIBLE
        findViewById<TextSpinnerLL>(R.id.tspll_push_setting_auto).initShowInfo(getString(R.string.HY_InfoSensorAutoMode))
        findViewById<TextSpinnerLL>(R.id.tspll_push_setting_manual_clear).initShowInfo(getString(R.string.HY_InfoSensorPriority))

    }


    override fun setListener() {
        // The subscription is bound to the activity lifecycle and observed on the main thread,
        // because the handler touches views directly.
        RxBus.toObservable(BaseReceiveMessage::class.java).bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<BaseReceiveMessage> {
                override fun accept(message: BaseReceiveMessage) {
                    // Called for every BaseReceiveMessage, including ones that are not push
                    // replies, so any incoming message ends the pending timeout.
                    successReceive()

                    if (message is PushSettingReceive) {
                        // A reply with parametersLength 3 is either a write result or the function
                        // value, and isSaveSetting chooses which.
                        if (message.parametersLength == 3) {
                            if (isSaveSetting) {
                                // On success the save view is hidden and the current element is
                                // persisted; a failure only shows a toast and keeps local edits
                                // unsaved in the database.
                                if (message.isSuccessful) {
                                    findViewById<TextView>(R.id.tv_push_setting_save).visibility =
                                        View.GONE
                                    ToastUtils.showShort(getString(R.string.HY_SyncSuccess))
                                    MeshNetworkDb.getPushElementDbTransfer()
                                        .update(sigPushElement).subscribe()
                                    // After a successful write whose reply function is 0, a read
                                    // with argument 3 follows when the element's three sensor step
                                    // fields are all zero.
                                    if (message.function == 0 && isNoSensorInitElement()) {
                                        SendMessageUtil.getPushSetting(
                                            sigPushElement!!.unicast,
                                            3
                                        )
                                    }
                                } else {
                                    ToastUtils.showShort(getString(R.string.HY_SyncFail))
                                }
                            } else {
                                // Read-chain step: the function is stored and the matching detail
                                // read is requested. For example, function 1 leads to a request
                                // with 2, and function 2 leads to 3.
                                LogUtils.d("push function:" + message.function)
                                sigPushElement!!.function = message.function
                                SendMessageUtil.getPushSetting(
                                    sigPushElement!!.unicast,
                                    message.function + 1
                                )
                            }
                        } else if (message.parametersLength == 14 || message.parametersLength == 15) {
                            findViewById<SmartRefreshLayout>(R.id.srl_push_setting).finishRefresh()
                            message.parsePushSetting(sigPushElement!!)
                            MeshNetworkDb.getPushElementDbTransfer()
                                .update(sigPushElement).subscribe()
                            initUiFromElement()
                        }
                    }


                }
            })

        // Unlike the other fields, a function change is written to the device right away through
        // setPushIoType and is not held back for the save button. The raised flag makes the reply
        // count as an acknowledgement.
        findViewById<TextSpinnerLL>(R.id.tsll_push_setting_function).spinner.setOnItemSelectedListener(
            object : MaterialSpinner.OnItemSelectedListener<String> {
                override fun onItemSelected(
                    view: MaterialSpinner?,
                    position: Int,
                    id: Long,
                    item: String?
                ) {
                    settingVisibility(position)

                    // Turns spinner position into function code: 0 becomes 1 and 1 becomes 2,
                    // matching the indexes used in initUiFromElement.
                    sigPushElement!!.function = position + 1
                    startSendTimeOut()
                    isSaveSetting = true
                    SendMessageUtil.setPushIoType(
                        sigPushElement!!.unicast,
                        sigPushElement!!.function
                    )

                }
            })

        // The picker depends on the app version. The simple version picks one group or room that
        // later fills all four publish addresses. The full version edits the on/off, level, sensor
        // and scene addresses separately. This click does not reveal the save view; the new
        // addresses reach the device only with a later save.
        findViewById<TextContentTextLL>(R.id.tctll_push_control_object).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // isCCT equal to 1 marks a CCT light for the group picker.
                if (AppGlobalData.getSimpleVersion()) {
                    val isCCtLight = sigPushElement!!.isCCT == 1
                    val selectLightSensorBean = SelectLightSensorItemBean(
                        null,
                        sigPushElement!!.mainUnicast,
                        findViewById<TextContentTextLL>(R.id.tctll_push_control_object).getContentText(),
                        sigPushElement!!.onOffPublishAddress

                    )
                    SelectGroupOrRoomActivity.goSelectControlActivity(
                        this@PushSettingActivity,
                        selectLightSensorBean,
                        sigPushElement!!,
                        2,
                        sigPushElement!!.unicast,
                        -1,
                        isCCtLight

                    )
                } else {
                    PushOrBpControlActivity.goPushOrBpControlActivity(
                        this@PushSettingActivity,
                        2,
                        sigPushElement!!,
                        sigPushElement!!.onOffPublishAddress,
                        sigPushElement!!.levelPublishAddress,
                        sigPushElement!!.sensorPublishAddress,
                        sigPushElement!!.scenePublishAddress,
                        REQUEST_PUSH_CONTROL_OBJECT
                    )
                }

            }
        })

        // Single-click editor opened as jump type 0 with the current function and scene id. The
        // result returns under REQUEST_PUSH_CLICK_CODE. The save view is shown before the result,
        // even if the child screen is cancelled.
        findViewById<TextContentTextLL>(R.id.tctll_push_setting_one_click).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<TextView>(R.id.tv_push_setting_save).visibility = View.VISIBLE
                PushClickSelectActivity.goPushClickActivity(
                    this@PushSettingActivity as Activity,
                    REQUEST_PUSH_CLICK_CODE,
                    sigPushElement!!.clickFunction,
                    0,
                    sigPushElement!!.click
                )
            }
        })
        // Double-click editor: same request code as single click, told apart by jump type 1 in the
        // result.
        findViewById<TextContentTextLL>(R.id.tctll_push_setting_double_click).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<TextView>(R.id.tv_push_setting_save).visibility = View.VISIBLE
                PushClickSelectActivity.goPushClickActivity(
                    this@PushSettingActivity as Activity,
                    REQUEST_PUSH_CLICK_CODE,
                    sigPushElement!!.doubleClickFunction,
                    1,
                    sigPushElement!!.doubleClick
                )
            }

        })
        // The long-press screen receives the whole element and returns an edited one, which
        // replaces sigPushElement in onActivityResult.
        findViewById<TextContentTextLL>(R.id.tctll_push_setting_long_press).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<TextView>(R.id.tv_push_setting_save).visibility = View.VISIBLE
                val intent =
                    Intent(this@PushSettingActivity, PushPressSelectActivity::class.java)
                intent.putExtra("sigPushElement", sigPushElement)
                startActivityForResult(intent, REQUEST_PUSH_LONG_CLICK_CODE)
            }
        })

        // All five SigTimeMinute bars share one listener that dispatches on the view id. The t2
        // bar uses a different widget class and listener.
        findViewById<SigTimeMinuteTextSeekBarLL>(R.id.ttsbll_push_setting_fade_on_time).setOnSigTimeTextSeekBarChangeListener(
            sigTimeSeekBarListener
        )
        findViewById<SigTimeMinuteTextSeekBarLL>(R.id.ttsbll_push_setting_fade_off_time).setOnSigTimeTextSeekBarChangeListener(
            sigTimeSeekBarListener
        )
        findViewById<SigTimeMinuteTextSeekBarLL>(R.id.ttsbll_push_setting_fade_scene_time).setOnSigTimeTextSeekBarChangeListener(
            sigTimeSeekBarListener
        )
        findViewById<SigTimeMinuteTextSeekBarLL>(R.id.ttsbll_push_setting_t1_fade_on_time).setOnSigTimeTextSeekBarChangeListener(
            sigTimeSeekBarListener
        )
        findViewById<SigTimeMinuteTextSeekBarLL>(R.id.ttsbll_push_setting_t1_fade_off_time).setOnSigTimeTextSeekBarChangeListener(
            sigTimeSeekBarListener
        )

        findViewById<TimeTextSeekBarLL>(R.id.ttsbll_push_setting_t2_time).setOnTimeTextSeekBarChangeListener(
            timeSeekBarListener
        )

        // Scene picker for the t1 scene; the chosen scene id is stored in t1Scene1 on return.
        findViewById<TextContentTextLL>(R.id.tctll_push_setting_t1_scene_1).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<TextView>(R.id.tv_push_setting_save).visibility = View.VISIBLE

                SimpleSceneSelectActivity.goSceneSelectActivity(this@PushSettingActivity,REQUEST_PUSH_T1_TIME_1)
            }

        })
        // Scene picker for the t2 scene, stored in t2Scene1 on return.
        findViewById<TextContentTextLL>(R.id.tctll_push_setting_t2_scene_1).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<TextView>(R.id.tv_push_setting_save).visibility = View.VISIBLE
                SimpleSceneSelectActivity.goSceneSelectActivity(this@PushSettingActivity,REQUEST_PUSH_T2_TIME_1)
            }

        })


        // Only changes the element locally and shows the save view; the value goes to the device
        // on save.
        findViewById<TextSpinnerLL>(R.id.tspll_push_setting_auto).spinner.setOnItemSelectedListener(
            object : MaterialSpinner.OnItemSelectedListener<String> {
                override fun onItemSelected(
                    view: MaterialSpinner?,
                    position: Int,
                    id: Long,
                    item: String?
                ) {
                    findViewById<TextView>(R.id.tv_push_setting_save).visibility = View.VISIBLE
                    sigPushElement!!.autoType = position

                }
            })

        // Same local-only change as autoType; sent with the next save.
        findViewById<TextSpinnerLL>(R.id.tspll_push_setting_manual_clear).spinner.setOnItemSelectedListener(
            object : MaterialSpinner.OnItemSelectedListener<String> {
                override fun onItemSelected(
                    view: MaterialSpinner?,
                    position: Int,
                    id: Long,
                    item: String?
                ) {
                    findViewById<TextView>(R.id.tv_push_setting_save).visibility = View.VISIBLE
                    sigPushElement!!.manualClear = position
                }
            })

        // Sends the whole element in one write. The reply, with isSaveSetting true, hides the save
        // view and persists the element on success.
        findViewById<TextView>(R.id.tv_push_setting_save).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (!isHasControl()) {
                    ToastUtils.showShort(getString(R.string.HY_NotControlObjectInfo))
                    return
                }
                startSendTimeOut()
                isSaveSetting = true
                SendMessageUtil.setPushSetting(sigPushElement)
            }
        })
    }

    /**
     * True only when all six button transition unit and step fields are 0. For example,
     * onTransitionTimeSteps = 5 gives false, and no automatic refresh happens on open.
     */
    private fun isNoPushInitElement(): Boolean {
        if (sigPushElement!!.offTransitionTimeSteps != 0
            || sigPushElement!!.offTransitionTimeUnit != 0
            || sigPushElement!!.sceneTransitionTimeSteps != 0
            || sigPushElement!!.sceneTransitionTimeUnit != 0
            || sigPushElement!!.onTransitionTimeSteps != 0
            || sigPushElement!!.onTransitionTimeUnit != 0
        ) return false
        return true
    }

    /**
     * Checks only the three sensor step fields; units and scene ids are ignored. For example,
     * t1FadeOnTimeUnit = 2 with all steps 0 still gives true.
     */
    private fun isNoSensorInitElement(): Boolean {
        if (sigPushElement!!.t1FadeOffTimeSteps != 0
            || sigPushElement!!.t2TimeSteps != 0
            || sigPushElement!!.t1FadeOnTimeSteps != 0
        ) return false


        return true
    }


    /**
     * Function 1 selects spinner index 0 and the button panel. Function 2 selects index 1 and the
     * sensor panel. Any other value updates only the control-object text and leaves both panels as
     * they were.
     */
    private fun initUiFromElement() {
        refreshControlObject()
        if (sigPushElement!!.function == 1) {
            findViewById<TextSpinnerLL>(R.id.tsll_push_setting_function).spinner.setSelectedIndex(0)
            settingVisibility(0)
            findViewById<TextContentTextLL>(R.id.tctll_push_setting_one_click).setContentText(
                getOnClickName()
            )
            findViewById<TextContentTextLL>(R.id.tctll_push_setting_double_click).setContentText(
                getDoubleClickName()
            )
            findViewById<TextContentTextLL>(R.id.tctll_push_setting_long_press).setContentText(
                getPressName()
            )
            findViewById<SigTimeMinuteTextSeekBarLL>(R.id.ttsbll_push_setting_fade_on_time).setProgressTime(
                sigPushElement!!.onTransitionTimeUnit,
                sigPushElement!!.onTransitionTimeSteps
            )
            findViewById<SigTimeMinuteTextSeekBarLL>(R.id.ttsbll_push_setting_fade_off_time).setProgressTime(
                sigPushElement!!.offTransitionTimeUnit,
                sigPushElement!!.offTransitionTimeSteps
            )
            findViewById<SigTimeMinuteTextSeekBarLL>(R.id.ttsbll_push_setting_fade_scene_time).setProgressTime(
                sigPushElement!!.sceneTransitionTimeUnit,
                sigPushElement!!.sceneTransitionTimeSteps
            )

        } else if (sigPushElement!!.function == 2) {
            findViewById<TextSpinnerLL>(R.id.tsll_push_setting_function).spinner.setSelectedIndex(1)
            settingVisibility(1)
            findViewById<SigTimeMinuteTextSeekBarLL>(R.id.ttsbll_push_setting_t1_fade_on_time).setProgressTime(
                sigPushElement!!.t1FadeOnTimeUnit,
                sigPushElement!!.t1FadeOnTimeSteps
            )
            findViewById<SigTimeMinuteTextSeekBarLL>(R.id.ttsbll_push_setting_t1_fade_off_time).setProgressTime(
                sigPushElement!!.t1FadeOffTimeUnit,
                sigPushElement!!.t1FadeOffTimeSteps
            )

            // If the scene name lookup is empty, setSceneName keeps the row's previous text.
            setSceneName(findViewById(R.id.tctll_push_setting_t1_scene_1), sigPushElement!!.t1Scene1)
            findViewById<TimeTextSeekBarLL>(R.id.ttsbll_push_setting_t2_time).setProgressTime(
                sigPushElement!!.t2TimeUnit,
                sigPushElement!!.t2TimeSteps
            )
            setSceneName(findViewById(R.id.tctll_push_setting_t2_scene_1), sigPushElement!!.t2Scene1)

            // autoType and manualClear are used directly as spinner indexes, matching the
            // positions stored by their listeners.
            findViewById<TextSpinnerLL>(R.id.tspll_push_setting_auto).spinner.setSelectedIndex(
                sigPushElement!!.autoType
            )
            findViewById<TextSpinnerLL>(R.id.tspll_push_setting_manual_clear).spinner.setSelectedIndex(
                sigPushElement!!.manualClear
            )

        }

    }

    /**
     * Shows one control name only when all four publish addresses are equal. If all four are 0 the
     * text is the not-set label; if all are one non-zero address its control name is shown; if any
     * address differs the text is empty. For example, four equal non-zero addresses show that
     * control's name, and a different onOff address gives "".
     */
    private fun refreshControlObject() {
        var value = getString(R.string.HY_NotSet)
        if (sigPushElement!!.onOffPublishAddress == sigPushElement!!.levelPublishAddress
            && sigPushElement!!.levelPublishAddress == sigPushElement!!.sensorPublishAddress
            && sigPushElement!!.sensorPublishAddress == sigPushElement!!.scenePublishAddress
        ) {
            if (sigPushElement!!.onOffPublishAddress != 0) {
                value = DbDataUtil.getControlName(sigPushElement!!.onOffPublishAddress)
            }
        } else {
            value = ""
        }
        findViewById<TextContentTextLL>(R.id.tctll_push_control_object).setContentText(value)
    }

    /**
     * The text is only replaced when a name is found, so an unknown scene id leaves whatever text
     * was there.
     */
    private fun setSceneName(tctll: TextContentTextLL, sceneId: Int) {
        val sceneName = DbDataUtil.getSceneName(sceneId)
        if (!TextUtils.isEmpty(sceneName)) {
            tctll.setContentText(sceneName)
        }
    }

    /**
     * Maps clickFunction 0 to 5 to labels; code 3 adds the scene name found from the click id, and
     * any other code gives an empty string.
     */
    private fun getOnClickName(): String {
        return when (sigPushElement!!.clickFunction) {
            0 -> getString(R.string.HY_DefaultSwitch)
            1 -> getString(R.string.HY_OnlyOFF)
            2 -> getString(R.string.HY_OnlyON)
            3 -> getString(R.string.HY_Scenes) + ":" + DbDataUtil.getSceneName(sigPushElement!!.click)
            4 -> getString(R.string.HY_QuitMaual)
            5 -> getString(R.string.HY_Invalid)
            else -> ""
        }
    }

    /**
     * Here code 0 means invalid, while for single click 0 is the default switch. There is no code
     * 5, so 5 gives an empty string.
     */
    private fun getDoubleClickName(): String {
        return when (sigPushElement!!.doubleClickFunction) {
            0 -> getString(R.string.HY_Invalid)
            1 -> getString(R.string.HY_OnlyOFF)
            2 -> getString(R.string.HY_OnlyON)
            3 -> getString(R.string.HY_Scenes) + ":" + DbDataUtil.getSceneName(
                sigPushElement!!.doubleClick
            )
            4 -> getString(R.string.HY_QuitMaual)
            else -> ""
        }
    }

    /**
     * press 0 shows invalid. Any other value shows CCT when isCCT is 1, and dim otherwise.
     */
    private fun getPressName(): String {
        return if (sigPushElement!!.press == 0) getString(R.string.HY_Invalid) else if (sigPushElement!!.isCCT == 1) getString(
            R.string.HY_CCT
        ) else getString(
            R.string.HY_Dim
        )

    }


    /**
     * Index 0 shows the button panel; any other index shows the sensor panel, and the other panel
     * is always hidden.
     */
    private fun settingVisibility(typeIndex: Int) {
        if (typeIndex == 0) {
            findViewById<LinearLayout>(R.id.ll_push_push_setting).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.ll_sensor_push_setting).setVisibility(View.GONE)
        } else {
            findViewById<LinearLayout>(R.id.ll_push_push_setting).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ll_sensor_push_setting).setVisibility(View.VISIBLE)
        }

    }

    /**
     * Intermediate seek values are ignored; the element is updated only when the touch is
     * released. Only the t2 bar is handled.
     */
    private val timeSeekBarListener = object : TimeTextSeekBarLL.OnTimeTextSeekBarChangeListener {
        override fun onSeekingInterval(seekParams: SeekParams) {

        }

        override fun onStopTrackingTouch(timetsbl: TimeTextSeekBarLL) {
            findViewById<TextView>(R.id.tv_push_setting_save).visibility = View.VISIBLE

            when (timetsbl.id) {

                R.id.ttsbll_push_setting_t2_time -> {
                    sigPushElement!!.t2TimeUnit = timetsbl.getTimeUnit()
                    sigPushElement!!.t2TimeSteps = timetsbl.getTimeStep()
                }
            }
        }

    }
    /**
     * Maps each of the five bars, by view id, to its unit/step pair on release. An id not listed
     * still reveals the save view but changes nothing.
     */
    private val sigTimeSeekBarListener =
        object : SigTimeMinuteTextSeekBarLL.OnSigTimeTextSeekBarChangeListener {
            override fun onSeeking(seekParams: SeekParams) {

            }

            override fun onStopTrackingTouch(sigTimetsbl: SigTimeMinuteTextSeekBarLL) {
                findViewById<TextView>(R.id.tv_push_setting_save).visibility = View.VISIBLE
                when (sigTimetsbl.id) {
                    R.id.ttsbll_push_setting_fade_on_time -> {
                        sigPushElement!!.onTransitionTimeUnit = sigTimetsbl.getSigTimeUnit()
                        sigPushElement!!.onTransitionTimeSteps = sigTimetsbl.getSigTimeStep()
                    }
                    R.id.ttsbll_push_setting_fade_off_time -> {
                        sigPushElement!!.offTransitionTimeUnit = sigTimetsbl.getSigTimeUnit()
                        sigPushElement!!.offTransitionTimeSteps = sigTimetsbl.getSigTimeStep()
                    }
                    R.id.ttsbll_push_setting_fade_scene_time -> {
                        sigPushElement!!.sceneTransitionTimeUnit = sigTimetsbl.getSigTimeUnit()
                        sigPushElement!!.sceneTransitionTimeSteps = sigTimetsbl.getSigTimeStep()
                    }
                    R.id.ttsbll_push_setting_t1_fade_on_time -> {
                        sigPushElement!!.t1FadeOnTimeUnit = sigTimetsbl.getSigTimeUnit()
                        sigPushElement!!.t1FadeOnTimeSteps = sigTimetsbl.getSigTimeStep()
                    }
                    R.id.ttsbll_push_setting_t1_fade_off_time -> {
                        sigPushElement!!.t1FadeOffTimeUnit = sigTimetsbl.getSigTimeUnit()
                        sigPushElement!!.t1FadeOffTimeSteps = sigTimetsbl.getSigTimeStep()
                    }

                }
            }

        }

    override fun getLayoutId(): Int {
        return R.layout.activity_push_setting
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data change nothing.
        if (resultCode != Activity.RESULT_OK || data == null) return
        if (requestCode == REQUEST_PUSH_CONTROL_OBJECT) {
            // Each address falls back to its current value, so a missing extra keeps that address
            // unchanged.
            val onOffAddress = data.getIntExtra(
                "onOffPublishAddress",
                sigPushElement!!.onOffPublishAddress
            )
            val levelAddress = data.getIntExtra(
                "levelPublishAddress",
                sigPushElement!!.levelPublishAddress
            )
            val sensorAddress = data.getIntExtra(
                "sensorPublishAddress",
                sigPushElement!!.sensorPublishAddress
            )
            val sceneAddress = data.getIntExtra(
                "scenePublishAddress",
                sigPushElement!!.scenePublishAddress
            )

            sigPushElement!!.onOffPublishAddress = onOffAddress
            sigPushElement!!.levelPublishAddress = levelAddress
            sigPushElement!!.sensorPublishAddress = sensorAddress
            sigPushElement!!.scenePublishAddress = sceneAddress

            refreshControlObject()
        } else if (requestCode == SelectGroupOrRoomActivity.REQUEST_SELECT_CONTROL_CODE) {
            val bean = data.getSerializableExtra("selectLightSensorItemBean")
            val lightSensorItemBean = bean as SelectLightSensorItemBean
            sigPushElement!!.onOffPublishAddress = lightSensorItemBean.controlObjectAddress
            sigPushElement!!.levelPublishAddress = lightSensorItemBean.controlObjectAddress
            sigPushElement!!.sensorPublishAddress = lightSensorItemBean.controlObjectAddress
            sigPushElement!!.scenePublishAddress = lightSensorItemBean.controlObjectAddress

            refreshControlObject()
        } else if (requestCode == REQUEST_PUSH_CLICK_CODE) {
            // Missing extras default to jump type 0 (single click) and click code 5.
            val jumpType = data.getIntExtra("jumpType", 0)
            val click = data.getIntExtra("clickType", 5)
            var tctll: TextContentTextLL? = null
            if (jumpType == 0) {
                tctll = findViewById<TextContentTextLL>(R.id.tctll_push_setting_one_click)
                sigPushElement!!.clickFunction = click
                // For code 3 the label waits for the scene handling below, which needs the
                // returned scene.
                if (click != 3) {
                    tctll.setContentText(getOnClickName())
                }

            } else if (jumpType == 1) {
                tctll = findViewById<TextContentTextLL>(R.id.tctll_push_setting_double_click)
                sigPushElement!!.doubleClickFunction = click
                if (click != 3) {
                    tctll.setContentText(getDoubleClickName())
                }

            }
            // Scene code: with no scene returned the row shows scene plus not set, and the stored
            // click or doubleClick id keeps its old value. Otherwise the scene's name is shown and
            // its id is stored for the row given by jumpType.
            if (click == 3) {
                val selectscene = data.getSerializableExtra("selectScene")
                if (selectscene == null) {
                    tctll!!.setContentText(
                        (getString(R.string.HY_Scene) + ":") +
                                getString(R.string.HY_NotSet)
                    )
                } else {
                    val scene = selectscene as SigScene
                    tctll!!.setContentText(getString(R.string.HY_Scene) + ":" + scene.name)
                    if (jumpType == 0) {
                        sigPushElement!!.click = scene.sceneId
                    } else if (jumpType == 1) {
                        sigPushElement!!.doubleClick = scene.sceneId
                    }
                }
            }
        } else if (requestCode == REQUEST_PUSH_LONG_CLICK_CODE) {
            // The element returned by the long-press screen becomes the edited element, and later
            // edits and saves use it.
            sigPushElement = data.getSerializableExtra("sigPushElement") as SigPushElement
            findViewById<TextContentTextLL>(R.id.tctll_push_setting_long_press).setContentText(
                getPressName()
            )
        } else if (requestCode == REQUEST_PUSH_T1_TIME_1) {
            // The scene extra is cast without a null check; the t1 scene id is stored and its name
            // shown.
            val selectscene = data.getSerializableExtra("selectScene")
            val scene = selectscene as SigScene
            sigPushElement!!.t1Scene1 = scene.sceneId
            setSceneName(findViewById(R.id.tctll_push_setting_t1_scene_1),sigPushElement!!.t1Scene1)
        } else if (requestCode == REQUEST_PUSH_T2_TIME_1) {
            // Same handling as t1, written to t2Scene1 and its row.
            val selectscene = data.getSerializableExtra("selectScene")
            val scene = selectscene as SigScene
            sigPushElement!!.t2Scene1 = scene.sceneId
            setSceneName( findViewById(R.id.tctll_push_setting_t2_scene_1),sigPushElement!!.t2Scene1)
        }
    }

    companion object {
        /**
         * Launches the screen with the element under the key that initCreate reads; no result is
         * expected back.
         */
        fun goPushSettingActivity(activity: Activity, sigPushElement: SigPushElement) {
            val intent = Intent(activity, PushSettingActivity::class.java)
            intent.putExtra("sigPushElement", sigPushElement)
            activity.startActivity(intent)
        }
    }

}
