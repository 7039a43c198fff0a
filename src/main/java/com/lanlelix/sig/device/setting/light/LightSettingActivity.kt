/*
 * A settings screen for one mesh light element, built from a LightElement passed in the Intent and
 * the SigNode that owns it. The DeviceManager checks on that node decide which controls are shown,
 * filled and enabled. Range, dimming-curve and load-type changes are sent at once. Their new
 * values are kept in the send* fields and committed only when a matching reply arrives on RxBus.
 * Power-up and exit-manual-mode edits stay in lightElement and raise a change flag until the save
 * button sends them. lightElement is the working copy; initLe is the last confirmed snapshot, and
 * it is the object written back to MeshNetworkDb.
 */
package com.lanlelix.sig.device.setting.light

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.jaredrummler.materialspinner.MaterialSpinner
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.gateway.receive.BackDeviceReceive
import com.lanlelix.sig.gateway.receive.BackLcAutoReceive
import com.lanlelix.sig.gateway.receive.BaseReceiveMessage
import com.lanlelix.sig.gateway.receive.GenericOnPowerUpSetReceive
import com.lanlelix.sig.gateway.receive.LightCtlDefaultSetReceive
import com.lanlelix.sig.gateway.receive.LightCtlRangeReceive
import com.lanlelix.sig.gateway.receive.LightLightnessRangeReceive
import com.lanlelix.sig.protocol.DeviceManager
import com.lanlelix.sig.scene.simple.SimpleSceneSelectActivity
import com.lanlelix.sig.util.DbDataUtil
import com.lanlelix.sig.util.SendMessageUtil
import com.lanlelix.sig.util.TimePickerUtil
import com.lanlelix.sig.util.TimeStringUtil
import com.lanlelix.sig.widget.TextSeekBarLL
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import com.galrabex.novel.rx.RxBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.io.Serializable
import java.util.Calendar
import java.util.Date

import kotlin.math.log10

import kotlinx.android.synthetic.main.activity_light_setting.*

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.LightElement
import no.nordicsemi.android.meshprovisioner.table.SigNode
import no.nordicsemi.android.meshprovisioner.table.SigScene

/**
 * Expects a "lightElement" extra and an optional "selectNode" extra; without a node it falls back
 * to a database lookup.
 */
class LightSettingActivity : BaseActivity() {
    /**
     * Request codes that onActivityResult uses to tell apart the range pickers and the scene
     * picker.
     */
    companion object {
        val REQUEST_MAX_MIN_LIGHT_CODE = 1101
        val REQUEST_MAX_MIN_CCT_CODE = 1102
        val REQUEST_SELECT_SCENE = 1103
    }

    /**
     * Working copy that the controls edit directly, including values that are not yet saved.
     */
    var lightElement: LightElement? = null
    var selectNode: SigNode? = null
    /**
     * Confirmed copy; the change flags compare spinner choices against it, and only the fields a
     * reply acknowledged are copied into it before it is written to the database.
     */
    var initLe: LightElement? = null
    /**
     * Built on the first selectTime call and reused afterwards, so its starting time is the
     * clearManualEndTime of that first call.
     */
    var timePickerView: TimePickerView? = null
    /**
     * The same rule applies to the send* fields below: each holds the value last requested from
     * the device until the reply for that request commits it.
     */
    var sendLoadType = -1 //如果不为-1表示发送了设置, 需要根据回调响应

    var sendIsLine = -1
    var sendMaxLightness = -1
    var sendMinLightness = -1
    var sendMaxCct = -1
    var sendMinCct = -1
    /**
     * Time of the last successful snapshot in sendSuccessSavePowerUpAutoOut, used to drop repeats
     * that come within 2000 ms.
     */
    private var currentTime = 0L

    /**
     * 是否有重新上电修改
     * 是否有自动退出手动模式方式修改
     */
    var isOutAutoChange = false
    /**
     * Whenever either flag is true, the save button stays visible.
     */
    var isPowerUpChange = false

    override fun onTitleText(): String {
        return getString(R.string.HY_LightsSetting)
    }

    override fun getLayoutId(): Int = R.layout.activity_light_setting

    override fun initCreate() {
        // The element is copied into initLe further down, so it is read before anything else.
        lightElement = intent.getSerializableExtra("lightElement") as LightElement
        // If the caller passed no node, the node is looked up by the element's nid and
        // mainUnicast.
        val nodeExtra: Serializable? = intent.getSerializableExtra("selectNode")
            ?: MeshNetworkDb.getSigNodeDbTransfer().selectByNidAndUnicast(
                lightElement!!.nid, lightElement!!.mainUnicast
            )
        // Neither the extra nor the database gave a node, so the screen closes before any control
        // is built.
        if (null == nodeExtra) {
            //数据存在异常, 需要重新选择
            ToastUtils.showShort("query error")
            this.finish()
            return
        }
        selectNode = nodeExtra as SigNode
        // Nodes that only support linear dimming get a single spinner item, so index 0 means
        // linear for them.
        if (DeviceManager.isOnlyLine(selectNode)) {
            tsll_light_setting_line_logarithm.spinner.setItems(getString(R.string.HY_LineDim))
        } else {
            tsll_light_setting_line_logarithm.spinner.setItems(getString(R.string.HY_LogarithmDim), getString(R.string.HY_LineDim))
        }
        // Load-type options depend on the node: emergency nodes hide the row, 0-10V nodes choose
        // between 0-10V and 1-10V, and CCT nodes choose between dim only and dim plus CCT.
        if (DeviceManager.isEmergency(selectNode)) {
            tsll_light_setting_load_type.visibility = View.GONE
        } else if (DeviceManager.isOneTenV(selectNode)) {
            tsll_light_setting_load_type.spinner.setItems("0-10V", "1-10V")
            // The stored loadType is used directly as the spinner index, so 0 means 0-10V and 1
            // means 1-10V.
            tsll_light_setting_load_type.spinner.selectedIndex = lightElement!!.loadType
        } else if (DeviceManager.isHasCct(selectNode)) {
            if (DeviceManager.isDoubleDevice(selectNode)) {
                // Double devices get one fixed item; setListener disables this spinner for them.
                tsll_light_setting_load_type.spinner.setItems(getString(R.string.HY_DimAndCCT))
            } else {
                tsll_light_setting_load_type.spinner.setItems(
                    getString(R.string.HY_OnlyDim), getString(R.string.HY_DimAndCCT)
                )
                tsll_light_setting_load_type.spinner.selectedIndex = if (!DeviceManager.isHasCct(selectNode)) 0 else lightElement!!.loadType
            }
        } else {
            tsll_light_setting_load_type.spinner.setItems(
                getString(R.string.HY_OnlyDim)
            )
            tsll_light_setting_load_type.spinner.selectedIndex =
                if (!DeviceManager.isHasCct(selectNode)) 0 else lightElement!!.loadType
        }

        // The CCT range row appears only when loadType is 1 (dim plus CCT) and the node supports
        // CCT.
        tctll_light_setting_cct.visibility =
            if (lightElement!!.loadType == 1 && DeviceManager.isHasCct(selectNode)) View.VISIBLE else View.GONE
        tsll_light_setting_re_electrify.visibility = if (DeviceManager.isEmergency(selectNode)) View.GONE else View.VISIBLE
        // Item order matches powerOnStatus: 1 is the custom dim and CCT choice that
        // visibilityPowerOn and the save button check for.
        tsll_light_setting_re_electrify.spinner.setItems(
            getString(R.string.HY_StayOFF),
            getString(R.string.HY_CustomDimAndCCT),
            getString(R.string.HY_BeforeNoPowerStatus)
        )
        // Item order matches clearManualType: index 1 is the countdown and index 4 is the detail
        // time, the two that visibilityClearManual shows rows for.
        tsll_light_setting_out_auto_way.spinner.setItems(
            getString(R.string.HY_NotAutoExitManual), getString(R.string.HY_CountDown),
            getString(R.string.HY_AfterT1Exit), getString(R.string.HY_AfterT2Exit), getString(R.string.HY_DetailTime)
        )
        tsll_light_setting_line_logarithm.initShowInfo(getString(R.string.HY_InfoLineOrLogarithm))
        // The snapshot is taken before any control can change lightElement, so it holds the values
        // as they were loaded.
        initLe = LightElement(lightElement!!)
        refreshOnOffFromLightElement()
        isb_light_setting_node_cct.visibility =
            if (lightElement!!.hasCCT == 1 && lightElement!!.loadType == 1 && DeviceManager.isHasCct(selectNode)) View.VISIBLE else View.GONE
        tsbll_light_setting_custom_cct.visibility =
            if (lightElement!!.loadType == 1 && DeviceManager.isHasCct(selectNode)) View.VISIBLE else View.GONE

        tv_light_setting_node_name.text = lightElement!!.name
        // refreshOnOffFromLightElement runs first, so the live lightness just placed on the bar is
        // then held inside the element's range.
        updateMaxMinLight()
        // The range is set before the stored power-on lightness is placed on the custom bar.
        tsbll_light_setting_custom_light.max = lightElement!!.maxLightness
        tsbll_light_setting_custom_light.min = lightElement!!.minLightness
        tsbll_light_setting_custom_light.setProgress(lightElement!!.powerOnLightness)
        tsbll_light_setting_custom_cct.setProgress(lightElement!!.powerOnCCT)
        // For other nodes, isLinear is the index because item 0 is logarithmic and item 1 is
        // linear.
        tsll_light_setting_line_logarithm.spinner.selectedIndex = if (DeviceManager.isOnlyLine(selectNode)) 0 else lightElement!!.isLinear
        // Both rows show the same minute count; the countdown row uses hour and minute unit
        // labels.
        tctll_light_setting_custom_time.setContentText(TimeStringUtil.minuteToTimeStr(lightElement!!.clearManualEndTime))
        tctll_light_setting_count_down.setContentText(TimeStringUtil.minuteToTimeStr(lightElement!!.clearManualEndTime, "h", "min"))
        // On/off-only elements lose every dimming control, and the custom power-on light is fixed
        // at 100 and disabled.
        if (DeviceManager.isOnOffDevice(selectNode, lightElement!!)) {
            isb_light_setting_node_light.visibility = View.GONE
            tsll_light_setting_line_logarithm.visibility = View.GONE
            tsll_light_setting_load_type.visibility = View.GONE
            tctll_light_setting_light.visibility = View.GONE
            tsbll_light_setting_custom_light.isEnabled = false
            tsbll_light_setting_custom_light.setProgress(100)
        }
        // isFirst stops the initial selection from marking the exit settings as changed and lets a
        // scene name load from the database.
        refreshOutManualSelect(lightElement!!.clearManualEndAction, true) //重置选择

        tsll_light_setting_re_electrify.spinner.selectedIndex = lightElement!!.powerOnStatus
        visibilityPowerOn()

        tsll_light_setting_out_auto_way.spinner.selectedIndex = lightElement!!.clearManualType
        visibilityClearManual()
        refreshMaxMinLight()
        refreshMaxMinCct()
    }

    /**
     * The bars are moved only when the element is on; when it is off they keep their previous
     * positions.
     */
    fun refreshOnOffFromLightElement() {
        icb_light_setting_node_open.setChecked(lightElement!!.onOff == 1)
        if (lightElement!!.onOff == 1) {
            isb_light_setting_node_light.setProgress(lightElement!!.lightness.toFloat())
            isb_light_setting_node_cct.setProgress(lightElement!!.cct.toFloat())
        }
    }

    /**
     * In logarithmic mode each bound becomes ((log10(v) + 1) * 21844.666 + 1) / 655.35, cut to an
     * Int. For example, min 1 gives 21845.666 / 655.35 = 33, and max 100 gives 65534.998 / 655.35,
     * which truncates to 99. In linear mode the bounds are used as they are.
     */
    private fun updateMaxMinLight() {
        //对数调光时按对数曲线换算亮度上下限
        val maxLight =
            if (lightElement!!.isLinear == 1) lightElement!!.maxLightness else ((log10(lightElement!!.maxLightness.toFloat()) + 1) * 21844.666f + 1).div(655.35)
                .toInt()
        val minLight =
            if (lightElement!!.isLinear == 1) lightElement!!.minLightness else ((log10(lightElement!!.minLightness.toFloat()) + 1) * 21844.666f + 1).div(655.35)
                .toInt()
        // The progress is clamped before each bound is assigned, so the bar never holds a value
        // outside its new range.
        if (isb_light_setting_node_light.progress > maxLight)
            isb_light_setting_node_light.setProgress(maxLight.toFloat())
        isb_light_setting_node_light.max = maxLight.toFloat()
        if (isb_light_setting_node_light.progress < minLight)
            isb_light_setting_node_light.setProgress(minLight.toFloat())
        isb_light_setting_node_light.min = minLight.toFloat()
    }

    override fun setListener() {
        // All device replies come through this lifecycle-bound RxBus stream and are handled on the
        // main thread, so the views can be changed here.
        RxBus.toObservable(BaseReceiveMessage::class.java).bindToLifecycle(this).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<BaseReceiveMessage> {
                override fun accept(message: BaseReceiveMessage) {
                    // This runs for every reply type, before the type is checked.
                    successReceive()
                    if (message is LightLightnessRangeReceive) {
                        // Status 0 is success; only then are the pending send values committed to
                        // both copies.
                        if (message.getStatus() == 0) {
                            lightElement!!.minLightness = sendMinLightness
                            lightElement!!.maxLightness = sendMaxLightness
                            initLe!!.minLightness = lightElement!!.minLightness
                            initLe!!.maxLightness = lightElement!!.maxLightness
                            // Only the range fields are copied into initLe before the write, so
                            // unsaved power-up or exit edits in lightElement are not written.
                            MeshNetworkDb.getLightElementDbTransfer().update(initLe).subscribe()
                            refreshMaxMinLight()
                            // The bar's bounds are recomputed with the new range and the current
                            // curve, then the custom bar gets the raw bounds.
                            updateMaxMinLight()
                            tsbll_light_setting_custom_light.max = lightElement!!.maxLightness
                            tsbll_light_setting_custom_light.min = lightElement!!.minLightness
                        } else {
                            ToastUtils.showShort(R.string.HY_SetFail)
                        }
                    } else if (message is LightCtlRangeReceive) {
                        if (message.getStatus() == 0) {
                            lightElement!!.minCCT = sendMinCct
                            lightElement!!.maxCCT = sendMaxCct
                            initLe!!.minCCT = lightElement!!.minCCT
                            initLe!!.maxCCT = lightElement!!.maxCCT
                            MeshNetworkDb.getLightElementDbTransfer().update(initLe).subscribe()
                            refreshMaxMinCct()
                            // Both CCT bars take the confirmed range directly; no curve conversion
                            // applies to CCT.
                            isb_light_setting_node_cct.max = lightElement!!.maxCCT.toFloat()
                            isb_light_setting_node_cct.min = lightElement!!.minCCT.toFloat()
                            tsbll_light_setting_custom_cct.max = lightElement!!.maxCCT
                            tsbll_light_setting_custom_cct.min = lightElement!!.minCCT
                        } else {
                            ToastUtils.showShort(R.string.HY_SetFail)
                        }
                    } else if (message is GenericOnPowerUpSetReceive) { //重新上电响应
                        LogUtils.i("重新上电返回成功")
                        if (lightElement!!.powerOnStatus != 1) {
                            isPowerUpChange = false
                            sendSuccessSavePowerUpAutoOut()
                        }
                    } else if (message is LightCtlDefaultSetReceive) {
                        LogUtils.i("重新上电默认色温亮度返回成功")
                        isPowerUpChange = false
                        sendSuccessSavePowerUpAutoOut()
                    } else if (message is BackDeviceReceive) { //发送成功
                        when ((message as BackDeviceReceive).dspid) {
                            // Reply to setIsLine: commit sendIsLine, persist it, and recompute the
                            // light bar bounds under the new curve.
                            4 -> {
                                lightElement!!.isLinear = sendIsLine
                                initLe!!.isLinear = lightElement!!.isLinear
                                MeshNetworkDb.getLightElementDbTransfer().update(initLe).subscribe()
                                updateMaxMinLight()
                            }
                            // Reply to setLoadType: commit sendLoadType and show or hide the three
                            // CCT controls with the same conditions initCreate uses.
                            8 -> {
                                lightElement!!.loadType = sendLoadType
                                isb_light_setting_node_cct.visibility =
                                    if (lightElement!!.hasCCT == 1 && lightElement!!.loadType == 1 && DeviceManager.isHasCct(selectNode)) View.VISIBLE else View.GONE
                                // Like the checks above, this visibility also requires that the
                                // device supports CCT.
                                tsbll_light_setting_custom_cct.visibility = if (lightElement!!.loadType == 1 && DeviceManager.isHasCct(selectNode)) View.VISIBLE else View.GONE
                                tctll_light_setting_cct.visibility =
                                    if (lightElement!!.loadType == 1 && DeviceManager.isHasCct(selectNode)) View.VISIBLE else View.GONE
                                initLe!!.loadType = lightElement!!.loadType
                                MeshNetworkDb.getLightElementDbTransfer().update(initLe).subscribe()
                            }
                        }
                    } else if (message is BackLcAutoReceive) {
                        // Reply to setOutManualMode clears its flag before the shared snapshot
                        // step.
                        isOutAutoChange = false
                        LogUtils.i("设置退出手动模式方式返回成功")
                        sendSuccessSavePowerUpAutoOut()
                    }
                }
            })
        // The current bounds and curve go to the picker; the result comes back in onActivityResult
        // under REQUEST_MAX_MIN_LIGHT_CODE.
        tctll_light_setting_light.setOnClickListener {
            val intent = Intent(this, MaxMinLightSettingActivity::class.java)
            intent.putExtra("minValue", lightElement!!.minLightness)
            intent.putExtra("maxValue", lightElement!!.maxLightness)
            intent.putExtra("isLinear", lightElement!!.isLinear)
            startActivityForResult(intent, REQUEST_MAX_MIN_LIGHT_CODE)
        }
        tctll_light_setting_cct.setOnClickListener {
            val intent = Intent(this, MaxMinCctSettingActivity::class.java)
            intent.putExtra("minValue", lightElement!!.minCCT)
            intent.putExtra("maxValue", lightElement!!.maxCCT)
            startActivityForResult(intent, REQUEST_MAX_MIN_CCT_CODE)
        }
        tctll_light_setting_count_down.setOnClickListener {
            selectTime()
        }
        tctll_light_setting_custom_time.setOnClickListener { selectTime() }
        // Actions 0, 1 and 3 are picked directly; action 2 is set only after a scene comes back
        // from the scene picker.
        ll_light_setting_out_manual_close.setOnClickListener { refreshOutManualSelect(0) }
        ll_light_setting_out_manual_open.setOnClickListener { refreshOutManualSelect(1) }
        ll_light_setting_select_scene.setOnClickListener {
            SimpleSceneSelectActivity.goSceneSelectActivity(
                this, REQUEST_SELECT_SCENE
            )
        }
        ll_light_setting_out_manual_keep.setOnClickListener { refreshOutManualSelect(3) }
        // A single timeout covers every message this save sends; only the groups flagged as
        // changed are sent.
        tv_light_setting_save.setOnClickListener {
            startSendTimeOut()
            if (isPowerUpChange) {
                SendMessageUtil.setPowerOnStatus(lightElement!!.unicast, lightElement!!.powerOnStatus)
                // Custom power-on (1) also needs the default lightness and CCT, whose reply then
                // finishes the save.
                if (lightElement!!.powerOnStatus == 1)
                    SendMessageUtil.setDefaultLightCct(
                        lightElement!!.unicast, lightElement!!.powerOnLightness, lightElement!!.powerOnCCT
                    )
            }
            if (isOutAutoChange)
                SendMessageUtil.setOutManualMode(
                    lightElement!!.unicast, lightElement!!.clearManualType, lightElement!!.clearManualEndAction,
                    lightElement!!.clearManualEndTime, lightElement!!.clearManualEndSceneId
                )
        }
        tsll_light_setting_out_auto_way.spinner.setOnItemSelectedListener { _, position, _, _ ->
            lightElement!!.clearManualType = position
            // The flag is true only while the choice differs from the confirmed snapshot, so going
            // back to the saved type hides the button unless power-up edits remain.
            setIsOutAutoChange(if (initLe != null) initLe!!.clearManualType != lightElement!!.clearManualType else true)
            visibilityClearManual()
        }
        // Curve changes are sent as soon as a new item is picked, without the save button, and are
        // committed in the dspid 4 reply.
        if (!DeviceManager.isOnlyLine(selectNode)) {
            tsll_light_setting_line_logarithm.spinner.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<Any> {
                override fun onItemSelected(spinner: MaterialSpinner?, position: Int, id: Long, item: Any?) {
                    sendIsLine = position
                    startSendTimeOut()
                    // The last argument is the element's offset within the node, for example
                    // unicast 5 with mainUnicast 4 gives 1.
                    SendMessageUtil.setIsLine(
                        lightElement!!.mainUnicast, position, lightElement!!.unicast -
                                lightElement!!.mainUnicast
                    )
                }
            })
        } else {
            tsll_light_setting_line_logarithm.spinner.isEnabled = false
        }
        if (DeviceManager.isEmergency(selectNode)) {
            tsll_light_setting_load_type.visibility = View.GONE
        } else if (DeviceManager.isHasCct(selectNode) || DeviceManager.isOneTenV(selectNode)) {
            if (!DeviceManager.isDoubleDevice(selectNode)) {
                // Only single-element nodes with CCT or 0-10V can change load type; the new value
                // is committed in the dspid 8 reply.
                tsll_light_setting_load_type.spinner.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<Any> {
                    override fun onItemSelected(spinner: MaterialSpinner?, position: Int, id: Long, item: Any?) {
                        startSendTimeOut()
                        sendLoadType = position
                        SendMessageUtil.setLoadType(
                            lightElement!!.mainUnicast, position, lightElement!!.unicast - lightElement!!.mainUnicast
                        )
                    }
                })
            } else {
                tsll_light_setting_load_type.spinner.setEnabled(false)
            }
        } else {
            tsll_light_setting_load_type.spinner.setEnabled(false)
        }
        tsll_light_setting_re_electrify.spinner.setOnItemSelectedListener { _, position, _, _ ->
            lightElement!!.powerOnStatus = position
            // Works like the exit-mode spinner above: the flag tracks whether powerOnStatus
            // differs from initLe.
            setIsPowerUpChange(if (initLe != null) initLe!!.powerOnStatus != lightElement!!.powerOnStatus else true)
            visibilityPowerOn()
        }
        // The custom power-on lightness, on/off switch and live lightness bar are handled by
        // separate listener classes that receive this activity.
        tsbll_light_setting_custom_light.setOnTextSeekBarChangeListener(LightSettingTextSeekListener(this))
        tsbll_light_setting_custom_cct.setOnTextSeekBarChangeListener(object : TextSeekBarLL.OnTextSeekBarChangeListener {
            // While dragging, both the power-on CCT and the live CCT follow the bar, and the save
            // button is shown.
            override fun onSeeking(seekParams: SeekParams) {
                setIsPowerUpChange(true)
                lightElement!!.powerOnCCT = seekParams.progress
                lightElement!!.cct = seekParams.progress
            }

            // On release, the element is marked on, its CCT is written to the database by id, and
            // the live controls refresh.
            override fun onStopTrackingTouch(textSeekBarLL: TextSeekBarLL) {
                lightElement!!.onOff = 1
                MeshNetworkDb.getLightElementDbTransfer().updateCctById(lightElement!!.id, textSeekBarLL.progress.toInt())
                refreshOnOffFromLightElement()
            }

            // While the user drags, CCT is sent repeatedly with the flag false; the live bar below
            // sends the flag true on release.
            override fun onSeekingInterval(seekParams: SeekParams) {
                if (seekParams.fromUser)
                    SendMessageUtil.setCct(lightElement!!.unicast, seekParams.progress, false)
            }
        })
        icb_light_setting_node_open.setOnCheckedChangeListener(LightSettingCheckedListener(this@LightSettingActivity))
        isb_light_setting_node_light.setOnSeekChangeListener(LightSettingSeekListener(this))
        isb_light_setting_node_cct.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                if (seekParams.fromUser) {
                    lightElement!!.onOff = 1
                    lightElement!!.cct = seekParams.progress
                    // Moving CCT turns the light on, so the lightness bar is put back to the
                    // stored lightness and the switch is checked.
                    if (isb_light_setting_node_light.progress != lightElement!!.lightness)
                        isb_light_setting_node_light.setProgress(lightElement!!.lightness.toFloat())
                    icb_light_setting_node_open.setChecked(true)

                }
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                SendMessageUtil.setCct(lightElement!!.unicast, seekBar.progress, true)
            }

            override fun onSeekingInterval(seekParams: SeekParams) {
                if (seekParams.fromUser) {
                    SendMessageUtil.setCct(lightElement!!.unicast, seekParams.progress, false)
                }
            }
        })
    }

    private fun sendSuccessSavePowerUpAutoOut() {
        // Replies for one save can arrive close together, for example power-up and exit mode; only
        // the first within 2000 ms takes a snapshot, hides the button and shows the toast.
        if (System.currentTimeMillis() - currentTime > 2000) {
            LogUtils.i("sendSuccessSavePowerUpAutoOut")
            // The whole working copy becomes the new confirmed state, so later spinner comparisons
            // are made against the saved values.
            initLe = LightElement(lightElement!!)
            tv_light_setting_save.visibility = View.GONE
            ToastUtils.showShort(R.string.HY_SyncSuccess)
            MeshNetworkDb.getLightElementDbTransfer().update(initLe).subscribe()
            currentTime = System.currentTimeMillis()
        }
    }

    /**
     * The save button is shown if either kind of edit is pending, so clearing one flag keeps it
     * while the other is still set.
     */
    fun setIsPowerUpChange(ischange: Boolean) {
        isPowerUpChange = ischange
        tv_light_setting_save.visibility = if (isPowerUpChange || isOutAutoChange) View.VISIBLE else View.GONE
    }

    private fun setIsOutAutoChange(isChange: Boolean) {
        isOutAutoChange = isChange
        tv_light_setting_save.visibility = if (isPowerUpChange || isOutAutoChange) View.VISIBLE else View.GONE
    }

    /**
     * 刷新退出手动模式后的动作选择, 初始化时不标记为已修改
     */
    private fun refreshOutManualSelect(where: Int, isFirst: Boolean = false) {
        // Any call after setup marks the exit settings as changed, even if the same action is
        // picked again.
        if (!isFirst) setIsOutAutoChange(true)
        when (where) {
            0 -> { //关
                iv_light_setting_out_manual_close.visibility = View.VISIBLE
                iv_light_setting_out_manual_open.visibility = View.GONE
                tv_light_setting_select_scene.visibility = View.GONE
                iv_light_setting_out_manual_keep.visibility = View.GONE
            }
            1 -> { //开
                iv_light_setting_out_manual_close.visibility = View.GONE
                iv_light_setting_out_manual_open.visibility = View.VISIBLE
                tv_light_setting_select_scene.visibility = View.GONE
                iv_light_setting_out_manual_keep.visibility = View.GONE
            }
            2 -> { //场景
                iv_light_setting_out_manual_close.visibility = View.GONE
                iv_light_setting_out_manual_open.visibility = View.GONE
                tv_light_setting_select_scene.visibility = View.VISIBLE
                iv_light_setting_out_manual_keep.visibility = View.GONE
                // The scene name is loaded from the database only during setup; afterwards the
                // scene picker result sets the label.
                if (isFirst) {
                    var sceneName = DbDataUtil.getSceneName(lightElement!!.clearManualEndSceneId)
                    if (!TextUtils.isEmpty(sceneName)) {
                        tv_light_setting_select_scene.text = sceneName
                    }
                }
            }
            3 -> { //保持
                iv_light_setting_out_manual_close.visibility = View.GONE
                iv_light_setting_out_manual_open.visibility = View.GONE
                tv_light_setting_select_scene.visibility = View.GONE
                iv_light_setting_out_manual_keep.visibility = View.VISIBLE
            }
        }
        // The action is stored last, after the views, so a setup call with the saved action leaves
        // the value unchanged.
        lightElement!!.clearManualEndAction = where
    }

    private fun selectTime() {
        // Opening the picker marks the exit settings as changed even if no time is confirmed.
        setIsOutAutoChange(true)
        if (timePickerView == null)
            timePickerView = TimePickerUtil.getMinSelectPicker(this, lightElement!!.clearManualEndTime, object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {
                    val calendar = Calendar.getInstance()
                    calendar.time = date
                    // The picked time becomes minutes since midnight; for example 01:30 gives 90.
                    val timeSelector = calendar[Calendar.HOUR_OF_DAY] * 60 + calendar[Calendar.MINUTE]
                    lightElement!!.clearManualEndTime = timeSelector
                    tctll_light_setting_count_down.setContentText(TimeStringUtil.minuteToTimeStr(timeSelector, "h", "min"))
                    tctll_light_setting_custom_time.setContentText(TimeStringUtil.minuteToTimeStr(timeSelector))
                }
            })
        timePickerView!!.show()
    }

    private fun refreshMaxMinLight() {
        // Shows the raw lightness bounds as percentages, for example "10% - 100%", whatever the
        // curve.
        tctll_light_setting_light.setContentText("${lightElement!!.minLightness}% - ${lightElement!!.maxLightness}%")
    }

    private fun refreshMaxMinCct() {
        tctll_light_setting_cct.setContentText("${lightElement!!.minCCT}k - ${lightElement!!.maxCCT}k")
    }

    /**
     * The power-on lightness and CCT panel is shown only for the custom choice, index 1.
     */
    private fun visibilityPowerOn() {
        ll_light_setting_light_cct.visibility = if (lightElement!!.powerOnStatus == 1) View.VISIBLE else View.GONE
        val isMaxColour = lightElement!!.powerOnStatus == 1

    }

    private fun visibilityClearManual() {
        // Countdown (1) and detail time (4) each show their own time row, and either one shows the
        // shared exit-action panel.
        tctll_light_setting_count_down.visibility = if (lightElement!!.clearManualType == 1) View.VISIBLE else View.GONE
        tctll_light_setting_custom_time.visibility = if (lightElement!!.clearManualType == 4) View.VISIBLE else View.GONE
        ll_light_setting_out_setting.visibility = if (lightElement!!.clearManualType == 1 || lightElement!!.clearManualType == 4) View.VISIBLE
        else View.GONE
    }

    /**
     * On timeout, the spinners return to the committed values; send values of -1 mean that spinner
     * never sent anything.
     */
    override fun sendTimeOut() {
        super.sendTimeOut()
        //发送超时, 下拉框恢复为当前值
        if (sendLoadType != -1) tsll_light_setting_load_type.spinner.selectedIndex = lightElement!!.loadType
        if (sendIsLine != -1) tsll_light_setting_line_logarithm.spinner.selectedIndex = lightElement!!.isLinear
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or one that returns no Intent changes nothing and sends nothing.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            REQUEST_MAX_MIN_LIGHT_CODE -> {
                startSendTimeOut()
                // Missing extras default to 0-100 for lightness and 2000-8000 for CCT; the values
                // wait in the send fields for the range reply.
                sendMaxLightness = data.getIntExtra("maxValue", 100)
                sendMinLightness = data.getIntExtra("minValue", 0)
                SendMessageUtil.setMinMaxLightness(lightElement!!.unicast, sendMaxLightness, sendMinLightness)
            }
            REQUEST_MAX_MIN_CCT_CODE -> {
                startSendTimeOut()
                sendMaxCct = data.getIntExtra("maxValue", 8000)
                sendMinCct = data.getIntExtra("minValue", 2000)
                SendMessageUtil.setMinMaxCct(lightElement!!.unicast, sendMaxCct, sendMinCct)
            }
            REQUEST_SELECT_SCENE -> {
                // A scene sets the end action to 2 through refreshOutManualSelect, which also
                // marks the exit settings as changed.
                val scene = data.getSerializableExtra("selectScene") as SigScene
                tv_light_setting_select_scene.text = scene.name
                lightElement!!.clearManualEndSceneId = scene.sceneId
                refreshOutManualSelect(2)
            }
        }
    }
}
