/*
 * Lets the user view and edit one motion sensor element's settings and sync them with the device
 * over mesh messages. The element comes from the intent or the database, and `refreshContent`
 * copies it into the widgets. Each widget listener writes its value straight back into that same
 * element and shows the save button. Requests go out through `SendMessageUtil`, and replies come
 * back as `RxBus` messages. A refresh first reads the sensor descriptor and then the settings; a
 * save reads the descriptor first and then writes the element. `isInitHftypePriType` decides which
 * of these two paths a descriptor reply follows.
 */
package com.lanlelix.sig.device.setting.motion

import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.jaredrummler.materialspinner.MaterialSpinner
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.SelectLightSensorItemBean
import com.lanlelix.sig.gateway.receive.BaseReceiveMessage
import com.lanlelix.sig.gateway.receive.SensorDescriptorReceive
import com.lanlelix.sig.gateway.receive.SensorSettingReceive
import com.lanlelix.sig.scene.create.selectlight.SelectGroupOrRoomActivity
import com.lanlelix.sig.scene.simple.SimpleSceneSelectActivity
import com.lanlelix.sig.util.DbDataUtil
import com.lanlelix.sig.util.SendMessageUtil
import com.lanlelix.sig.util.TimeStringUtil
import com.lanlelix.sig.widget.SigTimeMinuteTextSeekBarLL
import com.lanlelix.sig.widget.TextContentTextLL
import com.lanlelix.sig.widget.TextSeekScaleBarLL
import com.lanlelix.sig.widget.TimeTextSeekBarLL
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.warkiz.widget.SeekParams
import com.galrabex.novel.rx.RxBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.io.Serializable

import kotlin.math.min

import kotlinx.android.synthetic.main.activity_motion_sensor_setting.*

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.MotionSensorElement
import no.nordicsemi.android.meshprovisioner.table.SigNode
import no.nordicsemi.android.meshprovisioner.table.SigScene

class MotionSensorSettingActivity : BaseActivity() {
    companion object {
        /**
         * Request codes for the scene picker. Only the two scene-1 codes are launched here and
         * matched in `onActivityResult`.
         */
        val REQUEST_T1_SCENE_1_CODE: Int = 1201
        val REQUEST_T1_SCENE_2_CODE: Int = 1202
        val REQUEST_T2_SCENE_1_CODE: Int = 1203
        val REQUEST_T2_SCENE_2_CODE: Int = 1204
    }


    /**
     * The element being edited. It is the single shared state: listeners change it in place, and
     * it is stored and sent exactly as it stands when a reply arrives.
     */
    var motionSensorElement: MotionSensorElement? = null
    /**
     * Built by `setControlBean` from the element's `publishAddress`, and replaced by the control
     * picker's result; the control object row and its picker both read it.
     */
    var selectLightSensorItemBean: SelectLightSensorItemBean? = null
    /**
     * Node from the intent; its `productVersion` decides whether the lock time row is shown and is
     * passed along when settings are written.
     */
    var selectNode: SigNode? = null

    /**
     * 是否在初始化hftype
     */
    var isInitHftypePriType: Boolean = false

    /**
     * 刷新时记录的activeType
     */
    var temporaryhfRange: Int = 0

    /**
     * Title text for the screen, taken from a string resource.
     */
    override fun onTitleText(): String {
        return getString(R.string.HY_MotionSensor)
    }

    /**
     * The refresh listener is the only route to `sendInitOrder`, so both the user's pull and the
     * `autoRefresh` in `initCreate` start a read through it.
     */
    override fun beforeInitCreate() {
        srl_motion_sensor_setting.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                sendInitOrder()
            }
        })
    }

    /**
     * 初始化
     */
    override fun initCreate() {
        // The element may arrive in the intent; if it does not, it is looked up by the current
        // network's nid and the node's unicast.
        var serializableExtra: Serializable? = intent.getSerializableExtra("motionSensorElement")
        var serializableExtra1 = intent.getSerializableExtra("selectNode")
        // The `selectNode` extra is required, because a null value fails this non-null cast.
        selectNode = serializableExtra1 as SigNode
        // Nodes with `productVersion` below 14 get no lock time row.
        if (selectNode!!.productVersion < 14) {
            ttsbll_motion_sensor_lock_time.visibility = View.GONE
        }
        if (serializableExtra != null) {
            motionSensorElement = serializableExtra as MotionSensorElement
        } else {
            motionSensorElement =
                MeshNetworkDb.getMotionSensorElementDbTransfer()
                    .selectByNidAndMainUnicast(
                        AppGlobalData
                            .getCurrentSigNetwork()!!.nid, selectNode!!.unicast
                    )
        }
        // Without an element there is nothing to edit, so the activity closes before any widget
        // dereferences it.
        if (motionSensorElement == null) {
            finish()
            return
        }
        // Both types being 0 means the sensor head has not been identified yet, so a refresh is
        // started to read it from the device.
        if (motionSensorElement!!.hfType == 0 && motionSensorElement!!.pirType == 0) {
            srl_motion_sensor_setting.autoRefresh()
        }
        // The spinner position is stored as the value: `autoType` 0 is semi-auto and 1 is auto,
        // and `manualClear` 0 is manual priority and 1 is sensor priority.
        tspll_motion_sensor_auto.spinner.setItems(
            getString(R.string.HY_SemiAuto),
            getString(R.string.HY_Auto)
        )
        tspll_motion_sensor_manual_clear.spinner.setItems(
            getString(R.string.HY_ManualPriority),
            getString(R.string.HY_SensorPriority)
        )
        refreshContent()

        tctll_motion_sensor_control_object.initShowInfo(
            getString(R.string.HY_InfoMotionSensorControlObject)
        )
        tspll_motion_sensor_auto.initShowInfo(
            getString(R.string.HY_InfoSensorAutoMode)
        )
        tspll_motion_sensor_manual_clear.initShowInfo(
            getString(R.string.HY_InfoSensorPriority)
        )
        tsll_motion_sensor_corridor.initShowInfo(
            getString(R.string.HY_InfoCorridorFunc)
        )
    }

    /**
     * Setting the flag makes the coming descriptor reply take the read branch, which requests the
     * settings instead of writing them.
     */
    private fun sendInitOrder() {
        isInitHftypePriType = true
        SendMessageUtil.getSensorDescriptor(motionSensorElement!!.unicast)
        startSendTimeOut(srl_motion_sensor_setting)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_motion_sensor_setting
    }


    /**
     * Device replies arrive on the bus; they are handled on the main thread so the widgets can be
     * updated, and the subscription ends with the activity's lifecycle.
     */
    override fun setListener() {
        RxBus.toObservable(
            BaseReceiveMessage::class.java
        ).bindToLifecycle(this).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<BaseReceiveMessage?> {
                override fun accept(t: BaseReceiveMessage?) {
                    if (t is SensorDescriptorReceive) {
                        //截取映射码得到hfType和pirType,再判断是否在初始化
                        sendDisposable?.dispose()
                        // The low two bits hold the HF type and the next two bits the PIR type.
                        // For example, id 9 (binary 1001) gives `hfType` = 9 and 3 = 1, and
                        // `pirType` = (9 shr 2) and 3 = 2.
                        motionSensorElement!!.hfType = t.sensorPropertyId and 3
                        motionSensorElement!!.pirType = t.sensorPropertyId shr 2 and 3
                        // Id 0 means no sensor head is fitted: both types are 0, the element is
                        // stored as-is and the `v_motion_sensor_setting` view is shown.
                        if (t.sensorPropertyId == 0) {
                            successReceive()
                            ToastUtils.showShort(getString(R.string.HY_NotSensorHead))
                            MeshNetworkDb.getMotionSensorElementDbTransfer()
                                .update(motionSensorElement)
                                .subscribe()
                            v_motion_sensor_setting.visibility = View.VISIBLE
                        } else {
                            // The flag separates a refresh (read the settings) from a save (write
                            // the edited element).
                            if (isInitHftypePriType) {
                                // The flag is cleared first, so any later descriptor reply, such
                                // as one caused by save, takes the write branch.
                                isInitHftypePriType = false
                                startOrAnewTimeOut(isShowDialog = true)
                                // Asks the device for its settings; the answer comes back as
                                // `SensorSettingReceive`.
                                SendMessageUtil.getSensorSetting(
                                    motionSensorElement!!.unicast,
                                    t.sensorPropertyId, 1
                                )
                            } else {
                                startOrAnewTimeOut(isShowDialog = true)
                                // Writes every edited value held in the element, using the freshly
                                // reported descriptor id and the node's `productVersion`, then
                                // stores the same element locally.
                                SendMessageUtil.setMotionSensorSetting(
                                    t.sensorPropertyId,
                                    motionSensorElement, selectNode!!.productVersion
                                )
                                MeshNetworkDb.getMotionSensorElementDbTransfer()
                                    .update(motionSensorElement)
                                    .subscribe()
                            }
                        }
                    } else if (t is SensorSettingReceive) {
                        //读取设置
                        tv_motion_sensor_save.visibility = View.GONE
                        // The device settings have just been loaded, so the save button is hidden
                        // again because there are no pending edits.
                        successReceive()
                        // The element built from the reply replaces the field, is stored, and is
                        // drawn into all widgets.
                        motionSensorElement =
                            t.getMotionSensorElement(motionSensorElement)
                        MeshNetworkDb.getMotionSensorElementDbTransfer()
                            .update(motionSensorElement)
                            .subscribe()
                        refreshContent()
                        ToastUtils.showShort(getString(R.string.HY_SyncSuccess))
                    }
                }
            })

        // Opens the control target picker with this sensor's unicast. The chosen bean returns
        // through `onActivityResult` with `REQUEST_SELECT_CONTROL_CODE`.
        tctll_motion_sensor_control_object.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tv_motion_sensor_save.visibility = View.VISIBLE
                SelectGroupOrRoomActivity.goSelectControlActivity(
                    this@MotionSensorSettingActivity,
                    selectLightSensorItemBean!!,
                    motionSensorElement!!, 1, motionSensorElement!!.unicast
                )
            }
        })

        // Switching on derives `activeType` from the detected types, and later checks override
        // earlier ones. PIR only gives 1, HF only gives 2, and both give 3 with selector position
        // 2. With `hfType` 1 and `pirType` 2, the value goes 1, then 2, then 3. If neither type
        // exists, `activeType` becomes 0 and `status` stays -1, so the selector stays hidden.
        tsll_motion_sensor_on_off.setOnCheckedChangeListener { _, isChecked ->
            tv_motion_sensor_save.visibility = View.VISIBLE
            var status = -1
            if (isChecked) {
                if (motionSensorElement!!.pirType > 0) {
                    motionSensorElement!!.activeType = 1
                    status = 0
                }
                if (motionSensorElement!!.hfType > 0) {
                    motionSensorElement!!.activeType = 2
                    status = 0
                }
                if (motionSensorElement!!.hfType > 0 && motionSensorElement!!.pirType > 0) {
                    motionSensorElement!!.activeType = 3
                    status = 2
                }
                if (motionSensorElement!!.hfType <= 0 && motionSensorElement!!.pirType <= 0) {
                    motionSensorElement!!.activeType = 0
                }
                if (status >= 0) {
                    tv_motion_sensor_double_title.visibility = View.VISIBLE
                    btsll_motion_sensor_setting.visibility = View.VISIBLE
                    // For a single type the selector holds one item, so `status` 0 selects it.
                    btsll_motion_sensor_setting.setSelectPosition(status)
                }

            } else {
                tv_motion_sensor_double_title.visibility = View.GONE
                btsll_motion_sensor_setting.visibility = View.GONE
                motionSensorElement!!.activeType = 0
            }
            // The intercept flag is set whenever the sensor is inactive (`activeType` 0) and
            // cleared otherwise.
            interceptll_motion_sensor.intercept = motionSensorElement!!.activeType == 0
        }

        // With one type present the list has one entry, so `activeType` is forced to that type.
        // With both types the index maps as `item + 1`: Pir becomes 1, HF 2, Pir and HF 3, Pir or
        // HF 4.
        btsll_motion_sensor_setting.setOnItemSelectedListener { item, str ->
            tv_motion_sensor_save.visibility = View.VISIBLE


            // The HF range row is shown only when an HF type exists.
            tsbll_motion_sensor_hfRange.visibility =
                if (motionSensorElement!!.hfType == 0) View.GONE else View.VISIBLE

            if (motionSensorElement!!.hfType != 0 && motionSensorElement!!.pirType == 0) {
                motionSensorElement!!.activeType = 2;
            } else if (motionSensorElement!!.hfType == 0 && motionSensorElement!!.pirType != 0) {
                motionSensorElement!!.activeType = 1;
            } else {
                motionSensorElement!!.activeType = item + 1;
            }
        }

        tsbll_motion_sensor_hfRange.setOnTextSeekBarChangeListener(object :
            TextSeekScaleBarLL.OnTextSeekBarChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
            }

            override fun onSeekingInterval(seekParams: SeekParams) {
            }

            override fun onStopTrackingTouch(textSeekBarLL: TextSeekScaleBarLL) {
                tv_motion_sensor_save.visibility = View.VISIBLE

                // The seek bar is 0-based and `hfRange` is 1-based, so progress 0 is stored as 1;
                // `refreshContent` subtracts 1 when drawing.
                motionSensorElement!!.hfRange = textSeekBarLL.progress + 1;
            }
        })

        // One listener serves both fade bars and picks the target fields by view id; each bar
        // stores its value as a unit and step pair.
        val sitTimeSeekBarListener: SigTimeMinuteTextSeekBarLL.OnSigTimeTextSeekBarChangeListener =
            object : SigTimeMinuteTextSeekBarLL.OnSigTimeTextSeekBarChangeListener {
                override fun onSeeking(seekParams: SeekParams) {
                }

                override fun onStopTrackingTouch(timeTextSeekBarLL: SigTimeMinuteTextSeekBarLL) {
                    tv_motion_sensor_save.visibility = View.VISIBLE

                    when (timeTextSeekBarLL.id) {
                        R.id.ttsbll_motion_sensor_t1_fade_off_time -> {
                            motionSensorElement!!.t1FadeOffTimeUnit = timeTextSeekBarLL.sigTimeUnit
                            motionSensorElement!!.t1FadeOffTimeSteps = timeTextSeekBarLL.sigTimeStep
                        }
                        R.id.ttsbll_motion_sensor_t1_fade_on_time -> {
                            motionSensorElement!!.t1FadeOnTimeUnit = timeTextSeekBarLL.sigTimeUnit
                            motionSensorElement!!.t1FadeOnTimeSteps = timeTextSeekBarLL.sigTimeStep
                        }
                    }
                }
            }
        ttsbll_motion_sensor_t1_fade_on_time.setOnSigTimeTextSeekBarChangeListener(
            sitTimeSeekBarListener
        )

        ttsbll_motion_sensor_t1_fade_off_time.setOnSigTimeTextSeekBarChangeListener(
            sitTimeSeekBarListener
        )

        // One listener serves the t1, t2 and lock time bars, again told apart by view id.
        val timeSeekBarListener: TimeTextSeekBarLL.OnTimeTextSeekBarChangeListener =
            object : TimeTextSeekBarLL.OnTimeTextSeekBarChangeListener {
                override fun onSeekingInterval(seekParams: SeekParams) {
                }

                override fun onStopTrackingTouch(timeTextSeekBarLL: TimeTextSeekBarLL) {
                    tv_motion_sensor_save.visibility = View.VISIBLE

                    when (timeTextSeekBarLL.id) {
                        R.id.ttsbll_motion_sensor_t1_time -> {
                            motionSensorElement!!.t1TimeUnit = timeTextSeekBarLL.timeUnit
                            motionSensorElement!!.t1TimeSteps = timeTextSeekBarLL.timeStep
                            // The lock time maximum follows t1: the t1 unit and steps minus one
                            // are converted by `TimeStringUtil` and capped at 600 by `min`. A
                            // converted value of 900 therefore gives a maximum of 600.
                            ttsbll_motion_sensor_lock_time.setMaxSecond(min(
                                TimeStringUtil.getTimeUnitStep(
                                    motionSensorElement!!.t1TimeUnit,
                                    motionSensorElement!!.t1TimeSteps - 1
                                ).toInt(), 600
                            ))
                        }
                        R.id.ttsbll_motion_sensor_t2_time -> {
                            motionSensorElement!!.t2TimeUnit = timeTextSeekBarLL.timeUnit
                            motionSensorElement!!.t2TimeSteps = timeTextSeekBarLL.timeStep
                        }
                        R.id.ttsbll_motion_sensor_lock_time -> {
                            motionSensorElement!!.sensorLockTimeUnit = timeTextSeekBarLL.timeUnit
                            motionSensorElement!!.sensorLockTimeSteps = timeTextSeekBarLL.timeStep
                        }
                    }
                }
            }
        ttsbll_motion_sensor_t1_time.setOnTimeTextSeekBarChangeListener(timeSeekBarListener)
        ttsbll_motion_sensor_t2_time.setOnTimeTextSeekBarChangeListener(timeSeekBarListener)
        ttsbll_motion_sensor_lock_time.setOnTimeTextSeekBarChangeListener(timeSeekBarListener)

        //场景的相关设置
        tctll_motion_sensor_t1_scene_1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                SimpleSceneSelectActivity.goSceneSelectActivity(
                    this@MotionSensorSettingActivity,
                    REQUEST_T1_SCENE_1_CODE
                )
            }
        })


        // Opens the scene picker for t2; the result sets `t2Scene1` and the row text.
        tctll_motion_sensor_t2_scene_1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                SimpleSceneSelectActivity.goSceneSelectActivity(
                    this@MotionSensorSettingActivity,
                    REQUEST_T2_SCENE_1_CODE
                )
            }
        })

        // The selected position is stored directly as `autoType`; `refreshContent` restores it
        // with `setSelectedIndex`.
        tspll_motion_sensor_auto.spinner.setOnItemSelectedListener(object :
            MaterialSpinner.OnItemSelectedListener<Any?> {
            override fun onItemSelected(
                view: MaterialSpinner?,
                position: Int,
                id: Long,
                item: Any?
            ) {
                tv_motion_sensor_save.visibility = View.VISIBLE

                motionSensorElement!!.autoType = position
            }
        });


        // Same pattern as above: the position becomes `manualClear`.
        tspll_motion_sensor_manual_clear.spinner.setOnItemSelectedListener(object :
            MaterialSpinner.OnItemSelectedListener<Any?> {
            override fun onItemSelected(
                view: MaterialSpinner?,
                position: Int,
                id: Long,
                item: Any?
            ) {
                tv_motion_sensor_save.visibility = View.VISIBLE

                motionSensorElement!!.manualClear = position
            }

        });

        tsll_motion_sensor_corridor.setOnCheckedChangeListener { _, isChecked ->
            tv_motion_sensor_save.visibility = View.VISIBLE

            // The switch state is kept as an int, 1 for on and 0 for off, and `refreshContent`
            // passes that int back to `setChecked`.
            motionSensorElement!!.corridorEnable = if (isChecked) 1 else 0;
        }


        // Save does not write at once. It reads the descriptor with the flag cleared, and the
        // reply handler then writes the element using the current `sensorPropertyId`.
        tv_motion_sensor_save.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startSendTimeOut()
                isInitHftypePriType = false
                SendMessageUtil.getSensorDescriptor(motionSensorElement!!.unicast)
            }

        })
    }


    /**
     * Redraws every widget from the element; it runs at start and after each settings reply, so it
     * must cover every field the listeners edit.
     */
    private fun refreshContent() {
        setControlBean()
        tctll_motion_sensor_control_object.contentText = selectLightSensorItemBean!!.controlObjectName
        tsll_motion_sensor_on_off.isChecked = motionSensorElement!!.activeType != 0
        interceptll_motion_sensor.intercept = motionSensorElement!!.activeType == 0
        tsbll_motion_sensor_hfRange.visibility = if (motionSensorElement!!.hfType == 0)View.GONE else View.VISIBLE
        // `hfRange` is 1-based, so index `hfRange - 1` is shown.
        tsbll_motion_sensor_hfRange.setProgressIndex(motionSensorElement!!.hfRange - 1)

        // The selector list depends on the detected types: one entry for a single type, four
        // entries when both types exist or neither does.
        if (motionSensorElement!!.hfType != 0 && motionSensorElement!!.pirType == 0) {
            btsll_motion_sensor_setting.setArrStr(arrayOf(
                getString(R.string.HY_HF)
            ))
            ll_motion_sensor_double.visibility = View.GONE
        }
        else if (motionSensorElement!!.hfType == 0 && motionSensorElement!!.pirType != 0) {
            btsll_motion_sensor_setting.setArrStr(arrayOf(
                getString(R.string.HY_Pir)
            ))
            ll_motion_sensor_double.visibility = View.GONE
        }
        else {
            btsll_motion_sensor_setting.setArrStr(arrayOf(
                getString(R.string.HY_Pir),
                getString(R.string.HY_HF),
                getString(R.string.HY_PifAndHF),
                getString(R.string.HY_PirOrHF)
            ))
            ll_motion_sensor_double.visibility = View.VISIBLE
        }

        // `activeType` 1 to 4 maps to positions 0 to 3, the reverse of `item + 1` in the selector
        // listener.
        btsll_motion_sensor_setting.setSelectPosition(motionSensorElement!!.activeType - 1)
        temporaryhfRange = motionSensorElement!!.activeType

        // An inactive sensor (`activeType` 0) hides the selector and its title, the same as
        // switching off.
        if (motionSensorElement!!.activeType == 0) {
            tv_motion_sensor_double_title.visibility = View.GONE
            btsll_motion_sensor_setting.visibility = View.GONE
        } else {
            tv_motion_sensor_double_title.visibility = View.VISIBLE
            btsll_motion_sensor_setting.visibility = View.VISIBLE
        }

        ttsbll_motion_sensor_lock_time.setProgressTime(
            motionSensorElement!!.sensorLockTimeUnit,
            motionSensorElement!!.sensorLockTimeSteps
        )

        ttsbll_motion_sensor_t1_fade_on_time.setProgressTime(
            motionSensorElement!!.t1FadeOnTimeUnit,
            motionSensorElement!!.t1FadeOnTimeSteps
        )
        ttsbll_motion_sensor_t1_fade_off_time.setProgressTime(
            motionSensorElement!!.t1FadeOffTimeUnit,
            motionSensorElement!!.t1FadeOffTimeSteps
        )
        ttsbll_motion_sensor_t1_time.setProgressTime(
            motionSensorElement!!.t1TimeUnit,
            motionSensorElement!!.t1TimeSteps
        )
        // A scene label is replaced only when the database returns a name for the id.
        setSceneName(tctll_motion_sensor_t1_scene_1, motionSensorElement!!.t1Scene1)


        setSceneName(tctll_motion_sensor_t2_scene_1, motionSensorElement!!.t2Scene1)

        ttsbll_motion_sensor_t2_time.setProgressTime(
            motionSensorElement!!.t2TimeUnit,
            motionSensorElement!!.t2TimeSteps
        )

        tspll_motion_sensor_auto.spinner.setSelectedIndex(motionSensorElement!!.autoType)
        tspll_motion_sensor_manual_clear.spinner.setSelectedIndex(motionSensorElement!!.manualClear)
        tsll_motion_sensor_corridor.setChecked(motionSensorElement!!.corridorEnable)
    }

    /**
     * Looks the scene id up in the database; a null or empty name leaves the row's current text
     * unchanged.
     */
    private fun setSceneName(tctll: TextContentTextLL, sceneId: Int) {
        var sceneName: String? = DbDataUtil.getSceneName(sceneId)
        if (!TextUtils.isEmpty(sceneName)) {
            tctll.contentText = sceneName!!
        }
    }

    /**
     * With no element the bean is left as it was. Otherwise a bean is built from the node,
     * `mainUnicast`, and the name and address of `publishAddress`.
     */
    private fun setControlBean() {
        if (motionSensorElement == null) return

        selectLightSensorItemBean = SelectLightSensorItemBean(
            selectNode,
            motionSensorElement!!.mainUnicast,
            DbDataUtil.getControlName(motionSensorElement!!.publishAddress),
            motionSensorElement!!.publishAddress
        )
    }

    /**
     * Only a successful result that carries data is used. Any such result shows the save button,
     * because it changes the element.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            tv_motion_sensor_save.visibility = View.VISIBLE

            if (requestCode == SelectGroupOrRoomActivity.REQUEST_SELECT_CONTROL_CODE) {
                //控制对象
                selectLightSensorItemBean =
                    data.getSerializableExtra("selectLightSensorItemBean") as SelectLightSensorItemBean
                //控制组地址
                motionSensorElement!!.publishAddress =
                    (selectLightSensorItemBean!!.controlObjectAddress)
                tctll_motion_sensor_control_object.contentText = selectLightSensorItemBean!!.controlObjectName
            } else if (requestCode == REQUEST_T1_SCENE_1_CODE) {
                // The picked scene's name goes to the row, and its `sceneId` goes into `t1Scene1`.
                var selectScene = data.getSerializableExtra("selectScene") as SigScene
                tctll_motion_sensor_t1_scene_1.contentText = selectScene.name

                motionSensorElement!!.t1Scene1 = selectScene.sceneId
            } else if (requestCode == REQUEST_T2_SCENE_1_CODE) {
                // Same as above for t2, writing `t2Scene1`.
                var selectScene = data.getSerializableExtra("selectScene") as SigScene
                tctll_motion_sensor_t2_scene_1.contentText = selectScene.name

                motionSensorElement!!.t2Scene1 = selectScene.sceneId
            }
        }
    }
}
