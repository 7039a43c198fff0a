/*
 * Shows and edits the settings of one mesh node. The settings cover up to two light channels
 * (dimming curve, load type, lightness range, CCT range), the motion sensor's parameters,
 * summaries of each channel's sensor function, and whether push elements exist. All of these are
 * loaded from MeshNetworkDb. Each edit arms a send timeout and goes out through SendMessageUtil.
 * Replies come back as BaseReceiveMessage events on RxBus, are matched to a channel by
 * currentSendLightPosition and the pending send* values, then written to the in-memory elements
 * and persisted. Range pickers are separate activities whose results come back through
 * onActivityResult, and setContent rebuilds every section on create and on restart.
 */
package com.lanlelix.sig.device.setting.simplesetting

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.SVSimpleJsonBean
import com.lanlelix.sig.bean.SelectLightSensorItemBean
import com.lanlelix.sig.device.setting.light.MaxMinCctSettingActivity
import com.lanlelix.sig.device.setting.light.MaxMinLightSettingActivity
import com.lanlelix.sig.device.setting.simplesetting.sensorfunction.SVSensorFunctionActivity
import com.lanlelix.sig.device.setting.simplesetting.socialrelations.DeviceSocialRelationsActivity
import com.lanlelix.sig.gateway.receive.BackDeviceReceive
import com.lanlelix.sig.gateway.receive.BaseReceiveMessage
import com.lanlelix.sig.gateway.receive.LightCtlRangeReceive
import com.lanlelix.sig.gateway.receive.LightLightnessRangeReceive
import com.lanlelix.sig.gateway.receive.SensorDescriptorReceive
import com.lanlelix.sig.gateway.receive.SensorSettingReceive
import com.lanlelix.sig.protocol.DeviceInfo
import com.lanlelix.sig.protocol.DeviceManager
import com.lanlelix.sig.scene.create.selectlight.SelectGroupOrRoomActivity
import com.lanlelix.sig.util.DbDataUtil
import com.lanlelix.sig.util.SendMessageUtil
import com.lanlelix.sig.widget.InterceptTouchLL
import com.lanlelix.sig.widget.TextContentTextLL
import com.lanlelix.sig.widget.TextSeekScaleBarLL
import com.lanlelix.sig.widget.TextSpinnerLL
import com.lanlelix.sig.widget.TextSwitchLL
import com.lanlelix.sig.widget.TimeTextSeekBarLL
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.warkiz.widget.SeekParams
import com.galrabex.novel.rx.RxBus
import com.galrabex.novel.rx.SchedulerTransformer

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlin.math.log10

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.LightElement
import no.nordicsemi.android.meshprovisioner.table.LightSensorElement
import no.nordicsemi.android.meshprovisioner.table.MotionSensorElement
import no.nordicsemi.android.meshprovisioner.table.SigNode

/**
 * selectNode must be assigned beforehand, or carried in the intent as the serializable extra
 * "selectNode", before initCreate runs. Every other member is looked up from its nid, unicast,
 * companyId and deviceType.
 */
class SVDeviceSettingActivity : BaseActivity() {

    /**
     * The node being configured. It is reloaded from the database in onRestart, so edits made in
     * other screens are picked up before the views are rebuilt.
     */
    var selectNode: SigNode? = null
    var deviceInfo: DeviceInfo? = null
    /**
     * Channel 1 and channel 2 light elements, taken from index 0 and 1 of the node's light-element
     * list. Either stays null when the list is shorter, and every refresh method checks them for
     * null before touching the matching views.
     */
    var lightElement_1: LightElement? = null
    var lightElement_2: LightElement? = null
    var motionSensorElement: MotionSensorElement? = null
    var lightSensorElement: LightSensorElement? = null
    var selectLightSensorItemBean: SelectLightSensorItemBean? = null
    /**
     * Second LightElement objects built from the loaded channel elements. Confirmed range, curve
     * and load-type replies are written into both, but only these are passed to the database
     * update.
     */
    var initLe_1: LightElement? = null
    var initLe_2: LightElement? = null
    /**
     * When true, the next SensorDescriptorReceive for the motion sensor immediately sends the
     * motion sensor setting. It is cleared as soon as that send happens, so only one setting is
     * pushed per descriptor request.
     */
    var isSetMotionSensor = false
    /**
     * Selects the channel (0 or 1) that the next range, curve or load-type reply is applied to. It
     * must be set before each send, because replies carry no channel of their own here.
     */
    var currentSendLightPosition = 0
    /**
     * Guards refreshSensorSetting so the light sensor descriptor is requested only on the first
     * setContent, not again after onRestart.
     */
    private var firstSetContent = false

    /**
     * Request codes for the picker activities. The suffix says which channel the result belongs
     * to, so onActivityResult can send to the right element.
     */
    private val REQUEST_MAX_MIN_LIGHT_CODE_1 = 5001
    private val REQUEST_MAX_MIN_LIGHT_CODE_2 = 5002
    private val REQUEST_MAX_MIN_CCT_CODE_1 = 5011
    private val REQUEST_MAX_MIN_CCT_CODE_2 = 5012

    /**
     * Values sent to the device and awaiting confirmation; -1 means nothing has been sent for that
     * field. sendTimeOut relies on the -1 to decide which spinners to roll back, and the reply
     * handlers copy these into the elements only when the device reports success.
     */
    var sendIsLine_1 = -1
    var sendLoadType_1 = -1
    var sendIsLine_2 = -1
    var sendLoadType_2 = -1
    var sendMaxLightness_1 = -1
    var sendMinLightness_1 = -1
    var sendMaxCct_1 = -1
    var sendMinCct_1 = -1
    var sendMaxLightness_2 = -1
    var sendMinLightness_2 = -1
    var sendMaxCct_2 = -1
    var sendMinCct_2 = -1

    /**
     * Last sensor property id reported by the motion sensor's descriptor, or -1 until one arrives.
     * While it is -1, the save button first re-requests the descriptor instead of sending settings
     * directly.
     */
    var propertyId = -1

    override fun onTitleText(): String {

        return getString(R.string.HY_SettingTitle)
    }

    /**
     * Loads the node's device info and motion sensor element, builds the views, then may ask the
     * motion sensor for its descriptor. The descriptor reply (handled in setListener) decodes the
     * sensor head types and, because isSetMotionSensor is set, pushes the current motion settings.
     */
    override fun initCreate() {
        // The extra must be present: casting a missing extra to the non-null SigNode throws.
        if (selectNode == null) {
            selectNode = intent.getSerializableExtra("selectNode") as SigNode
        }
        setTitleText(selectNode!!.name)
        // deviceInfo is dereferenced with !! in many places below, so the companyId/deviceType
        // pair must map to a known device.
        deviceInfo = DeviceManager.getDeviceWithDeviceType(selectNode!!.companyId, selectNode!!.deviceType)
        motionSensorElement = MeshNetworkDb.getMotionSensorElementDbTransfer().selectByNidAndMainUnicast(selectNode!!.nid, selectNode!!.unicast)
        // setContent must run after motionSensorElement is loaded, because setControlBean and
        // refreshSensorSetting both branch on it.
        setContent()
        if (motionSensorElement != null) {
            // Query the sensor head when its type is still unknown, or when the head can be swapped
            if ((motionSensorElement!!.hfType == 0 && motionSensorElement!!.pirType == 0) || deviceInfo!!.svCanChangeSensorHead) {
                // Set before sending, so that the descriptor reply triggers
                // setMotionSensorSetting.
                isSetMotionSensor = true
                startOrAnewTimeOut(2, true)
                SendMessageUtil.getSensorDescriptor(motionSensorElement!!.unicast)
            }
        }
    }

    /**
     * The order matters: setControlBean builds selectLightSensorItemBean, which
     * refreshSensorSetting dereferences with !! when a motion sensor exists. The two light-element
     * refreshes run asynchronously on the database Maybe, so their views may fill in after this
     * returns.
     */
    private fun setContent() {
        setControlBean()
        refreshGeneralSetting()
        refreshSensorSetting()
        refreshPushList()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sv_device_setting
    }

    /**
     * Subscribes to all incoming gateway messages for the activity's lifetime and dispatches by
     * message type on the main thread. The save button either resends the motion setting or first
     * fetches the descriptor.
     */
    override fun setListener() {

        RxBus.toObservable(BaseReceiveMessage::class.java).compose(bindToLifecycle<BaseReceiveMessage>())
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(io.reactivex.functions.Consumer {
                // Lightness range reply. Status 0 means accepted, and the pending send*Lightness
                // values for the channel in currentSendLightPosition become the element's stored
                // range. Any other status only shows a failure toast, and the element keeps its
                // old range.
                if (it is LightLightnessRangeReceive) {
                    successReceive()
                    if (it.status == 0) {
                        if (currentSendLightPosition == 0) {
                            lightElement_1!!.minLightness = sendMinLightness_1
                            lightElement_1!!.maxLightness = sendMaxLightness_1
                            // The copy in initLe is what reaches the database, so it is kept in
                            // step with the displayed element.
                            initLe_1!!.minLightness = lightElement_1!!.minLightness
                            initLe_1!!.maxLightness = lightElement_1!!.maxLightness
                            MeshNetworkDb.getLightElementDbTransfer().update(initLe_1).subscribe()
                            refreshMaxMinLight()

                        } else if (currentSendLightPosition == 1) {
                            lightElement_2!!.minLightness = sendMinLightness_2
                            lightElement_2!!.maxLightness = sendMaxLightness_2
                            initLe_2!!.minLightness = lightElement_2!!.minLightness
                            initLe_2!!.maxLightness = lightElement_2!!.maxLightness
                            MeshNetworkDb.getLightElementDbTransfer().update(initLe_2).subscribe()
                            refreshMaxMinLight()
                        }
                    } else {
                        ToastUtils.showShort(R.string.HY_SetFail)
                    }

                } else if (it is LightCtlRangeReceive) {
                    // CCT range reply, handled the same way as the lightness reply but with the
                    // send*Cct values. A status other than 0 leaves the stored CCT range
                    // unchanged.
                    successReceive()
                    if (it.status == 0) {
                        if (currentSendLightPosition == 0) {
                            lightElement_1!!.minCCT = sendMinCct_1
                            lightElement_1!!.maxCCT = sendMaxCct_1
                            initLe_1!!.minCCT = lightElement_1!!.minCCT
                            initLe_1!!.maxCCT = lightElement_1!!.maxCCT
                            MeshNetworkDb.getLightElementDbTransfer().update(initLe_1).subscribe()
                            refreshMaxMinCct()
                        } else if (currentSendLightPosition == 1) {
                            lightElement_2!!.minCCT = sendMinCct_2
                            lightElement_2!!.maxCCT = sendMaxCct_2
                            initLe_2!!.minCCT = lightElement_2!!.minCCT
                            initLe_2!!.maxCCT = lightElement_2!!.maxCCT
                            MeshNetworkDb.getLightElementDbTransfer().update(initLe_2).subscribe()
                            refreshMaxMinCct()
                        }
                    } else {
                        ToastUtils.showShort(R.string.HY_SetFail)
                    }
                } else if (it is SensorDescriptorReceive) {
                    // Descriptor replies are told apart by source address. The motion sensor and
                    // the light sensor are different elements of the same node and are decoded
                    // differently.
                    val scr = (it as SensorDescriptorReceive).src

                    // The low two bits of the property id give hfType and the next two bits give
                    // pirType. For example, 0x06 yields hfType 2 and pirType 1. A property id of 0
                    // means no sensor head is fitted, and only in that case is the element
                    // persisted here.
                    if (motionSensorElement != null && scr == motionSensorElement!!.unicast) {
                        propertyId = it.sensorPropertyId
                        motionSensorElement!!.hfType = propertyId.and(0x03)
                        motionSensorElement!!.pirType = propertyId.shr(0x02).and(0x03)
                        if (propertyId == 0) {
                            ToastUtils.showShort(getString(R.string.HY_NotSensorHead))
                            MeshNetworkDb.getMotionSensorElementDbTransfer().update(motionSensorElement).subscribe()
                        }
                        // Only a descriptor requested with intent to save (initCreate or the save
                        // button) sends the setting. The light-sensor-triggered request in
                        // refreshSensorSetting clears this flag first.
                        if (isSetMotionSensor) {
                            isSetMotionSensor = false
                            SendMessageUtil.setMotionSensorSetting(propertyId, motionSensorElement, selectNode!!.productVersion)
                        }
                    } else if (lightSensorElement != null && scr == lightSensorElement!!.unicast) {
                        // Infix operators here evaluate left to right, so pdType is ((propertyId
                        // and 0xFF) shr 4) and 0x3. For example, 0x35 gives 0x35 shr 4 = 3, and 3
                        // and 3 = 3.
                        val propertyId = it.sensorPropertyId
                        val pdType = (propertyId and 0xFF shr 4) and 0x3

                        lightSensorElement!!.pdType = pdType.toInt()
                        MeshNetworkDb.getLightSensorElementDbTransfer().update(lightSensorElement).subscribe()
                    }
                } else if (it is SensorSettingReceive) {
                    // The reply to setMotionSensorSetting. The reply's getMotionSensorElement
                    // merges the reply into the current element, the result is persisted, and the
                    // save button is hidden again because nothing is pending.
                    successReceive()
                    motionSensorElement = (it as SensorSettingReceive).getMotionSensorElement(motionSensorElement)
                    MeshNetworkDb.getMotionSensorElementDbTransfer().update(motionSensorElement).subscribe()
                    findViewById<TextView>(R.id.tv_sv_device_save).visibility = View.GONE
                } else if (it is BackDeviceReceive) {
                    // Generic device reply. dspid 4 confirms the linear/logarithmic curve and
                    // dspid 8 confirms the load type. Each is applied to the channel in
                    // currentSendLightPosition, and other dspid values are ignored.
                    successReceive()
                    val data = it
                    if (data.isSuccessful) {
                        if (currentSendLightPosition == 0) {
                            when (data.dspid) {
                                4 -> {
                                    lightElement_1!!.isLinear = sendIsLine_1
                                    initLe_1!!.isLinear = lightElement_1!!.isLinear
                                    MeshNetworkDb.getLightElementDbTransfer().update(initLe_1).subscribe()

                                }

                                8 -> {
                                    lightElement_1!!.loadType = sendLoadType_1
                                    // A changed load type can show or hide the CCT range row. The
                                    // row is visible only for load type 1, on a device with CCT,
                                    // when the element reports hasCCT == 1; this is the same rule
                                    // as in initGeneralSettingUi.
                                    findViewById<TextContentTextLL>(R.id.tctll_sv_device_cct_range_1).visibility = if (lightElement_1!!.loadType == 1 && DeviceManager.isHasCct(selectNode) && lightElement_1!!.hasCCT == 1) View.VISIBLE else View.GONE
                                    initLe_1!!.loadType = lightElement_1!!.loadType
                                    MeshNetworkDb.getLightElementDbTransfer().update(initLe_1).subscribe()
                                }
                            }
                        } else if (currentSendLightPosition == 1) {
                            when (data.dspid) {
                                4 -> {
                                    lightElement_2!!.isLinear = sendIsLine_2
                                    initLe_2!!.isLinear = lightElement_2!!.isLinear
                                    MeshNetworkDb.getLightElementDbTransfer().update(initLe_2).subscribe()
                                }

                                8 -> {
                                    lightElement_2!!.loadType = sendLoadType_2
                                    findViewById<TextContentTextLL>(R.id.tctll_sv_device_cct_range_2).visibility = if (lightElement_2!!.loadType == 1 && DeviceManager.isHasCct(selectNode) && lightElement_2!!.hasCCT == 1) View.VISIBLE else View.GONE
                                    initLe_2!!.loadType = lightElement_2!!.loadType
                                    MeshNetworkDb.getLightElementDbTransfer().update(initLe_2).subscribe()
                                }
                            }
                        }
                    } else {

                        ToastUtils.showShort(getString(R.string.HY_SetFail))
                    }
                }
            })


        // With a known propertyId, the current motion settings are sent at once. Otherwise the
        // descriptor is requested first, and isSetMotionSensor makes its reply send them.
        findViewById<TextView>(R.id.tv_sv_device_save).setOnClickListener {

            if (propertyId != -1) {
                startSendTimeOut()
                SendMessageUtil.setMotionSensorSetting(propertyId, motionSensorElement, selectNode!!.productVersion)
            } else {
                isSetMotionSensor = true
                startOrAnewTimeOut(2, true)
                SendMessageUtil.getSensorDescriptor(motionSensorElement!!.unicast)
            }
        }

        // Opens the relations screen for this node. Its result is not handled in onActivityResult.
        findViewById<TextContentTextLL>(R.id.tctll_sv_device_social_relations).setOnClickListener {
            DeviceSocialRelationsActivity.goDeviceSocialRelations(this, selectNode!!)
        }
    }

    /**
     * Loads all light elements under this node's main unicast off the main thread and fills the
     * channel 1 and 2 sections. Only indices 0 and 1 are used; any further elements are ignored.
     */
    private fun refreshGeneralSetting() {

        MeshNetworkDb.getLightElementDbTransfer().selectAllByNidAndMainUnicastRx(selectNode!!.nid, selectNode!!.unicast)
            .compose(bindToLifecycle())
            .compose(SchedulerTransformer.transformerMayBe())
            .subscribe({ list ->

                val ll_1 = findViewById<LinearLayout>(R.id.ll_sv_device_general_1)
                val ll_2 = findViewById<LinearLayout>(R.id.ll_sv_device_general_2)

                // With no light elements, both general sections are hidden. The channel fields
                // keep whatever they held before, which on first load is null.
                if (list == null || list.isEmpty()) {
                    ll_1.visibility = View.GONE
                    ll_2.visibility = View.GONE
                } else {
                    // A single element hides section 2 and hides section 1 too when that element
                    // is an on/off device. For two or more elements, this method does not change
                    // the sections' visibility.
                    if (list.size == 1) {
                        val info = list[0]
                        ll_1.visibility = if (DeviceManager.isOnOffDevice(selectNode!!, info)) View.GONE else View.VISIBLE
                        ll_2.visibility = View.GONE
                    }

                    // Each processed element replaces the channel field and its initLe copy, so a
                    // reload after onRestart discards any unconfirmed edits held in memory.
                    list.forEachIndexed { index, data ->
                        when (index) {
                            0 -> {
                                // The "(1)" suffix is added only when a second channel exists, to
                                // tell the two sections apart.
                                if (list.size > 1) {
                                    findViewById<TextView>(R.id.tv_sv_device_light_title_1).text = getString(R.string.HY_GeneralSetting) + "(1)"
                                } else {
                                    findViewById<TextView>(R.id.tv_sv_device_light_title_1).text = getString(R.string.HY_GeneralSetting)
                                }
                                lightElement_1 = data
                                initLe_1 = LightElement(data)

                                val ttsLine_1 = findViewById<TextSpinnerLL>(R.id.tsll_sv_device_line_logarithm_1)
                                val ttsLoadType_1 = findViewById<TextSpinnerLL>(R.id.tsll_sv_device_load_type_1)
                                val tcttLightRange_1 = findViewById<TextContentTextLL>(R.id.tctll_sv_device_light_range_1)
                                val tcttCctRange_1 = findViewById<TextContentTextLL>(R.id.tctll_sv_device_cct_range_1)

                                initGeneralSettingUi(ttsLine_1, ttsLoadType_1, tcttLightRange_1, tcttCctRange_1, data)
                            }

                            1 -> {
                                findViewById<TextView>(R.id.tv_sv_device_light_title_2).text = getString(R.string.HY_GeneralSetting) + "(2)"
                                lightElement_2 = data
                                initLe_2 = LightElement(data)

                                val ttsLine_2 = findViewById<TextSpinnerLL>(R.id.tsll_sv_device_line_logarithm_2)
                                val ttsLoadType_2 = findViewById<TextSpinnerLL>(R.id.tsll_sv_device_load_type_2)
                                val tcttLightRange_2 = findViewById<TextContentTextLL>(R.id.tctll_sv_device_light_range_2)
                                val tcttCctRange_2 = findViewById<TextContentTextLL>(R.id.tctll_sv_device_cct_range_2)

                                initGeneralSettingUi(ttsLine_2, ttsLoadType_2, tcttLightRange_2, tcttCctRange_2, data)
                            }

                            else -> {

                            }
                        }
                    }


                }

            })
    }

    /**
     * Fills one channel's section: the curve spinner, load-type spinner, lightness and CCT range
     * rows, sensor-link rows, and finally the sensor-function summaries. The listeners capture the
     * lightElement passed in, so later sends address that element's unicast. Which channel a reply
     * is applied to comes from the view id.
     */
    private fun initGeneralSettingUi(line: TextSpinnerLL, loadType: TextSpinnerLL, lightRange: TextContentTextLL, cctRange: TextContentTextLL, lightElement: LightElement) {

        // Curve spinner positions are 0 = logarithmic and 1 = linear, matching
        // lightElement.isLinear. Devices that only support linear get a single item, and the
        // spinner is disabled.
        if (DeviceManager.isOnlyLine(selectNode)) {
            line.spinner.setItems(getString(R.string.HY_LineDim))
        } else {
            line.spinner.setItems(getString(R.string.HY_LogarithmDim), getString(R.string.HY_LineDim))
        }
        line.initShowInfo(getString(R.string.HY_InfoLineOrLogarithm))
        if (!DeviceManager.isOnlyLine(selectNode)) {
            // The listener picks the channel from the spinner's own view id, records the pending
            // value, then arms the timeout before sending. The last argument is the element's
            // offset from the main unicast (0 for the main element).
            line.spinner.setOnItemSelectedListener { view, position, id, item ->

                when (line.id) {
                    R.id.tsll_sv_device_line_logarithm_1 -> {
                        currentSendLightPosition = 0
                        sendIsLine_1 = position
                    }

                    R.id.tsll_sv_device_line_logarithm_2 -> {
                        currentSendLightPosition = 1
                        sendIsLine_2 = position
                    }
                }

                startSendTimeOut()
                SendMessageUtil.setIsLine(lightElement.mainUnicast, position, lightElement.unicast - lightElement.mainUnicast)
            }
        } else {
            line.spinner.isEnabled = false
        }

        if (DeviceManager.isOnOffDevice(selectNode, lightElement)) {
            line.visibility = View.GONE
        }

        // Linear-only devices always show index 0, their only item, whatever isLinear holds.
        line.spinner.selectedIndex = if (DeviceManager.isOnlyLine(selectNode)) 0 else lightElement.isLinear

        // Load-type rules: emergency devices hide the row; 0-10V devices offer 0-10V/1-10V; CCT
        // devices offer dim-only/dim+CCT, or only dim+CCT when the device is a double device;
        // everything else offers dim-only.
        if (DeviceManager.isEmergency(selectNode)) {
            loadType.visibility = View.GONE
        } else if (DeviceManager.isOneTenV(selectNode)) {
            loadType.spinner.setItems("0-10V", "1-10V")
            loadType.spinner.selectedIndex = lightElement.loadType
        } else if (DeviceManager.isHasCct(selectNode)) {
            // Double devices get no selectedIndex here, so their single-item spinner keeps its
            // default selection.
            if (DeviceManager.isDoubleDevice(selectNode)) {
                loadType.spinner.setItems(getString(R.string.HY_DimAndCCT))
            } else {
                loadType.spinner.setItems(getString(R.string.HY_OnlyDim), getString(R.string.HY_DimAndCCT))
                loadType.spinner.selectedIndex = if (!DeviceManager.isHasCct(selectNode)) 0 else lightElement.loadType
            }
        } else {
            loadType.spinner.setItems(getString(R.string.HY_OnlyDim))
            loadType.spinner.selectedIndex = if (!DeviceManager.isHasCct(selectNode)) 0 else lightElement.loadType
        }

        if (DeviceManager.isOnOffDevice(selectNode, lightElement)) {
            loadType.visibility = View.GONE
        }
        if (DeviceManager.isEmergency(selectNode)) {
            loadType.visibility = View.GONE
        } else if (!DeviceManager.isHasCct(selectNode) && !DeviceManager.isOneTenV(selectNode) || DeviceManager.isDoubleDevice(selectNode)) {
            // The spinner is editable only for 0-10V or CCT devices that are not double devices.
            // The other cases are disabled and send nothing.
            loadType.spinner.isEnabled = false
        } else {
            // Same pattern as the curve spinner: the view id selects the channel, the pending load
            // type is recorded, the timeout is armed, and setLoadType is sent. The reply is
            // confirmed as dspid 8.
            loadType.spinner.setOnItemSelectedListener { view, position, id, item ->
                when (loadType.id) {

                    R.id.tsll_sv_device_load_type_1 -> {
                        currentSendLightPosition = 0
                        sendLoadType_1 = position
                    }

                    R.id.tsll_sv_device_load_type_2 -> {
                        currentSendLightPosition = 1
                        sendLoadType_2 = position
                    }
                }

                startSendTimeOut()
                SendMessageUtil.setLoadType(lightElement.mainUnicast, position, lightElement.unicast - lightElement.mainUnicast)
            }
        }

        if (DeviceManager.isOnOffDevice(selectNode, lightElement)) {
            lightRange.visibility = View.GONE
        }
        // The pickers receive the current range and curve type. The channel is recorded both here
        // and again in onActivityResult from the request code.
        lightRange.setOnClickListener {
            val intent = Intent(this, MaxMinLightSettingActivity::class.java)
            intent.putExtra("minValue", lightElement.minLightness)
            intent.putExtra("maxValue", lightElement.maxLightness)
            intent.putExtra("isLinear", lightElement.isLinear)
            val isClickFirst = it.id == R.id.tctll_sv_device_light_range_1
            currentSendLightPosition = if (isClickFirst) 0 else 1
            startActivityForResult(intent, if (isClickFirst) REQUEST_MAX_MIN_LIGHT_CODE_1 else REQUEST_MAX_MIN_LIGHT_CODE_2)
        }
        refreshMaxMinLight()

        // The CCT range row is shown only for load type 1 on a CCT device whose element reports
        // hasCCT == 1.
        cctRange.visibility = if (lightElement.loadType == 1 && DeviceManager.isHasCct(selectNode) && lightElement.hasCCT == 1) View.VISIBLE else View.GONE
        cctRange.setOnClickListener {
            val intent = Intent(this, MaxMinCctSettingActivity::class.java)
            intent.putExtra("minValue", lightElement.minCCT)
            intent.putExtra("maxValue", lightElement.maxCCT)
            val isClickFirst = it.id == R.id.tctll_sv_device_cct_range_1
            currentSendLightPosition = if (isClickFirst) 0 else 1
            startActivityForResult(intent, if (isClickFirst) REQUEST_MAX_MIN_CCT_CODE_1 else REQUEST_MAX_MIN_CCT_CODE_2)
        }

        refreshMaxMinCct()

        // Sensor-link rows appear only when this node has no motion sensor of its own, and the
        // network under this nid has at least one motion sensor. The count comes from a
        // synchronous database query on the main thread.
        if (motionSensorElement != null) {
            findViewById<TextContentTextLL>(R.id.tctll_sv_device_sensor_link_1).visibility = View.GONE
            findViewById<TextContentTextLL>(R.id.tctll_sv_device_sensor_link_2).visibility = View.GONE
        } else {
            // A null or zero count hides both link rows. Otherwise each row is shown only for a
            // channel that is already loaded.
            val sensorcount = MeshNetworkDb.getMotionSensorElementDbTransfer().selectCountByNidNotRx(selectNode!!.nid);
            if (sensorcount == null || sensorcount == 0L) {
                findViewById<TextContentTextLL>(R.id.tctll_sv_device_sensor_link_1).visibility = View.GONE
                findViewById<TextContentTextLL>(R.id.tctll_sv_device_sensor_link_2).visibility = View.GONE
            } else {
                if (lightElement_1 != null) {
                    findViewById<TextContentTextLL>(R.id.tctll_sv_device_sensor_link_1).visibility = View.VISIBLE
                    findViewById<TextContentTextLL>(R.id.tctll_sv_device_sensor_link_1).setOnClickListener {
                        SVSensorFunctionActivity.goSVSensorFunctionActivity(this, lightElement_1!!, selectNode!!, motionSensorElement, lightSensorElement)
                    }
                }

                if (lightElement_2 != null) {
                    findViewById<TextContentTextLL>(R.id.tctll_sv_device_sensor_link_2).visibility = View.VISIBLE
                    findViewById<TextContentTextLL>(R.id.tctll_sv_device_sensor_link_2).setOnClickListener {
                        SVSensorFunctionActivity.goSVSensorFunctionActivity(this, lightElement_2!!, selectNode!!, motionSensorElement, lightSensorElement)
                    }
                }
            }
        }

        refreshSensorFunction()
    }

    /**
     * Fills the sensor-function rows from each channel's simpleJson. On/off channels show their
     * minimum lux threshold; other channels show the name of their scene type. Clicking a row
     * opens the sensor-function screen, whose result returns as REQUEST_SV_TRI_LEVEL_CODE.
     */
    private fun refreshSensorFunction() {
        // Any luxMin above 1000 is shown as this text. For example, 1200 shows "∞ Lux" and 300
        // shows "300Lux".
        val max_lux = "∞ Lux"
        if (lightElement_1 != null) {
            findViewById<TextContentTextLL>(R.id.tctll_sv_device_sensor_fun_1).visibility = View.VISIBLE

            // If simpleJson does not parse into a bean, the content text is left as it was and
            // only the title and click target are set.
            val bean = GsonUtils.fromJson(lightElement_1!!.simpleJson, SVSimpleJsonBean::class.java)

            if (DeviceManager.isOnOffDevice(selectNode!!, lightElement_1!!)) {
                findViewById<TextContentTextLL>(R.id.tctll_sv_device_sensor_fun_1).setTitleText(getString(R.string.HY_DaylightSensorSetting))
                if (bean != null) {
                    findViewById<TextContentTextLL>(R.id.tctll_sv_device_sensor_fun_1).setContentText(if (bean.luxMin > 1000) max_lux else bean.luxMin.toString() + "Lux")
                }

            } else {
                if (bean != null) {
                    // Scene types 0x03 and 0x04 share one label. Every type other than 0x02–0x04,
                    // including 0x06, shows the circadian label.
                    val contentStr = when (bean.sceneType) {
                        0x02 -> R.string.HY_GeneralDim
                        0x03,0x04 -> R.string.HY_DaylightHarvest
                        0x06 -> R.string.HY_CircadianRhythm
                        else -> R.string.HY_CircadianRhythm
                    }
                    findViewById<TextContentTextLL>(R.id.tctll_sv_device_sensor_fun_1).setContentText(getString(contentStr))
                }

                // The "(Channel 1)" suffix is added only when a second channel exists.
                if (lightElement_2 != null) {
                    findViewById<TextContentTextLL>(R.id.tctll_sv_device_sensor_fun_1).setTitleText(getString(R.string.HY_SensorTriggerOperation) + " (" + getString(R.string.HY_Channel) + " 1)")
                }
            }
            findViewById<TextContentTextLL>(R.id.tctll_sv_device_sensor_fun_1).setOnClickListener {
                SVSensorFunctionActivity.goSVSensorFunctionActivity(this, lightElement_1!!, selectNode!!, motionSensorElement, lightSensorElement)
            }


        } else {
            findViewById<TextContentTextLL>(R.id.tctll_sv_device_sensor_fun_1).visibility = View.GONE
        }

        if (lightElement_2 != null) {
            findViewById<TextContentTextLL>(R.id.tctll_sv_device_sensor_fun_2).visibility = View.VISIBLE

            // For dial-and-on/off devices, channel 2 is treated as on/off and shows its lux
            // threshold. The title set in this branch is then replaced below by the plain daylight
            // title.
            if (deviceInfo!!.loadType == DeviceManager.LoadType.LoadType_Dail_And_OnOff) {
                findViewById<TextContentTextLL>(R.id.tctll_sv_device_sensor_fun_2).setTitleText(getString(R.string.HY_DaylightSensorSetting) + " (" + getString(R.string.HY_Channel) + " 2)")
            } else {
                findViewById<TextContentTextLL>(R.id.tctll_sv_device_sensor_fun_2).setTitleText(getString(R.string.HY_DaylightSensorSetting) + " (" + getString(R.string.HY_Channel) + " 2)")
            }
            val bean = GsonUtils.fromJson(lightElement_2!!.simpleJson, SVSimpleJsonBean::class.java)

            if (deviceInfo!!.loadType == DeviceManager.LoadType.LoadType_Dail_And_OnOff) {
                findViewById<TextContentTextLL>(R.id.tctll_sv_device_sensor_fun_2).setTitleText(getString(R.string.HY_DaylightSensorSetting))
                if (bean != null) {
                    findViewById<TextContentTextLL>(R.id.tctll_sv_device_sensor_fun_2).setContentText(if (bean.luxMin > 1000) max_lux else bean.luxMin.toString() + "Lux")
                }
            } else {
                if (bean != null) {
                    val contentStr = when (bean.sceneType) {
                        0x02 -> R.string.HY_GeneralDim
                        0x03,0x04 -> R.string.HY_DaylightHarvest
                        0x06 -> R.string.HY_CircadianRhythm
                        else -> R.string.HY_CircadianRhythm
                    }
                    findViewById<TextContentTextLL>(R.id.tctll_sv_device_sensor_fun_2).setContentText(getString(contentStr))
                }
            }
            findViewById<TextContentTextLL>(R.id.tctll_sv_device_sensor_fun_2).setOnClickListener {
                SVSensorFunctionActivity.goSVSensorFunctionActivity(this, lightElement_2!!, selectNode!!, motionSensorElement, lightSensorElement)
            }

        } else {
            findViewById<TextContentTextLL>(R.id.tctll_sv_device_sensor_fun_2).visibility = View.GONE
        }
    }

    /**
     * Shows each loaded channel's stored lightness range as "min% - max%", for example "10% -
     * 90%". It is called after confirmed replies and during setup.
     */
    private fun refreshMaxMinLight() {
        if (lightElement_1 != null) {
            findViewById<TextContentTextLL>(R.id.tctll_sv_device_light_range_1).setContentText("${lightElement_1!!.minLightness.toString()}% - ${lightElement_1!!.maxLightness.toString()}%")
        }

        if (lightElement_2 != null) {
            findViewById<TextContentTextLL>(R.id.tctll_sv_device_light_range_2).setContentText("${lightElement_2!!.minLightness.toString()}% - ${lightElement_2!!.maxLightness.toString()}%")
        }
    }

    /**
     * Shows each loaded channel's stored CCT range in kelvin, for example "2700k - 6500k".
     */
    private fun refreshMaxMinCct() {
        if (lightElement_1 != null) {
            findViewById<TextContentTextLL>(R.id.tctll_sv_device_cct_range_1).setContentText("${lightElement_1!!.minCCT.toString()}k - ${lightElement_1!!.maxCCT.toString()}k")
        }
        if (lightElement_2 != null) {
            findViewById<TextContentTextLL>(R.id.tctll_sv_device_cct_range_2).setContentText("${lightElement_2!!.minCCT.toString()}k - ${lightElement_2!!.maxCCT.toString()}k")
        }
    }

    /**
     * Builds the motion sensor section, or hides it when the node has no motion sensor. Edits here
     * only change motionSensorElement in memory and reveal the save button; nothing is sent until
     * the button is pressed. Requires selectLightSensorItemBean from setControlBean.
     */
    private fun refreshSensorSetting() {
        if (motionSensorElement == null) {
            findViewById<LinearLayout>(R.id.ll_sv_device_sensor_setting).visibility = View.GONE
            return
        }

        // Loaded for every node with a motion sensor, because the descriptor handler and the
        // sensor-function screen both use it.
        lightSensorElement = MeshNetworkDb.getLightSensorElementDbTransfer().selectByNidAndMainUnicast(selectNode!!.nid, selectNode!!.unicast)
        if (deviceInfo!!.svCanChangeSensorHead) {
            if (lightSensorElement == null) {
                ToastUtils.showShort(getString(R.string.HY_SyncFail))
                return
            }
            // Devices with swappable heads have their light sensor's descriptor fetched once, to
            // learn pdType. isSetMotionSensor is cleared so that this request never triggers a
            // setting send.
            if (!firstSetContent) {
                firstSetContent = true
                startOrAnewTimeOut(2, true)
                isSetMotionSensor = false
                SendMessageUtil.getSensorDescriptor(lightSensorElement!!.unicast)
            }
        }

        // activeType 0 means the motion sensor is off. The intercepting layout then blocks touches
        // on the motion settings below the switch.
        findViewById<TextSwitchLL>(R.id.tsll_sv_device_sensor_status).setChecked(motionSensorElement!!.activeType != 0)
        findViewById<InterceptTouchLL>(R.id.interceptll_sv_device_motion_status).intercept = motionSensorElement!!.activeType == 0


        // The save button appears only when the sensor's property id is known or its head cannot
        // be swapped. In the remaining case, pressing save would first require a descriptor round
        // trip.
        findViewById<TextSwitchLL>(R.id.tsll_sv_device_sensor_status).setOnCheckedChangeListener { view, isChecked ->

            if (propertyId != -1) {
                findViewById<TextView>(R.id.tv_sv_device_save).visibility = View.VISIBLE
            } else {
                if (!deviceInfo!!.svCanChangeSensorHead) {
                    findViewById<TextView>(R.id.tv_sv_device_save).visibility = View.VISIBLE
                }
            }

            // activeType bits follow the fitted heads: PIR only gives 0b01, HF only gives 0b10,
            // both give 0b11. A switch turned on with neither head present stays 0b00, so touches
            // remain blocked.
            if (isChecked) {
                if (motionSensorElement!!.pirType > 0) {
                    motionSensorElement!!.activeType = 0b01
                }
                if (motionSensorElement!!.hfType > 0) {
                    motionSensorElement!!.activeType = 0b10
                }
                if (motionSensorElement!!.hfType > 0) {
                    if (motionSensorElement!!.pirType > 0) {
                        motionSensorElement!!.activeType = 0b11
                    }
                }
                if (motionSensorElement!!.hfType > 0 || motionSensorElement!!.pirType > 0) {
                } else {
                    motionSensorElement!!.activeType = 0b00
                }
            } else {
                motionSensorElement!!.activeType = 0b00
            }

            findViewById<InterceptTouchLL>(R.id.interceptll_sv_device_motion_status).intercept = motionSensorElement!!.activeType == 0
        }


        // T1 and T2 share one listener, which tells them apart by view id. T2 is hidden on on/off
        // devices.
        findViewById<TimeTextSeekBarLL>(R.id.ttsbll_sv_device_t1_time).setOnTimeTextSeekBarChangeListener(timeSeekBarListener)
        findViewById<TimeTextSeekBarLL>(R.id.ttsbll_sv_device_t1_time).setProgressTime(motionSensorElement!!.t1TimeUnit, motionSensorElement!!.t1TimeSteps)

        if (DeviceManager.isOnOffDevice(selectNode!!, null)) {
            findViewById<TimeTextSeekBarLL>(R.id.ttsbll_sv_device_t2_time).visibility = View.GONE
        } else {
            findViewById<TimeTextSeekBarLL>(R.id.ttsbll_sv_device_t2_time).setOnTimeTextSeekBarChangeListener(timeSeekBarListener)
            findViewById<TimeTextSeekBarLL>(R.id.ttsbll_sv_device_t2_time).setProgressTime(motionSensorElement!!.t2TimeUnit, motionSensorElement!!.t2TimeSteps)
        }

        findViewById<TextContentTextLL>(R.id.tctll_sv_Device_control_object).initShowInfo(getString(R.string.HY_InfoMotionSensorControlObject))
        // selectLightSensorItemBean must be non-null here, which setControlBean guarantees
        // whenever motionSensorElement exists.
        findViewById<TextContentTextLL>(R.id.tctll_sv_Device_control_object).setContentText(selectLightSensorItemBean!!.controlObjectName)
        findViewById<TextContentTextLL>(R.id.tctll_sv_Device_control_object).setOnClickListener {
            SelectGroupOrRoomActivity.goSelectControlActivity(this, selectLightSensorItemBean!!, motionSensorElement!!, 1, motionSensorElement!!.unicast)
        }

        // The HF range control appears only when an HF head is present. The stored hfRange is
        // 1-based and the scale is 0-based: hfRange 3 shows index 2.
        findViewById<TextSeekScaleBarLL>(R.id.tsbll_sv_device_hfRange).visibility = if (motionSensorElement!!.hfType != 0) View.VISIBLE else View.GONE
        findViewById<TextSeekScaleBarLL>(R.id.tsbll_sv_device_hfRange).setProgressIndex(motionSensorElement!!.hfRange - 1)

        findViewById<TextSeekScaleBarLL>(R.id.tsbll_sv_device_hfRange).setOnTextSeekBarChangeListener(object : TextSeekScaleBarLL.OnTextSeekBarChangeListener {
            override fun onSeeking(seekParams: SeekParams) {

            }

            override fun onSeekingInterval(seekParams: SeekParams) {

            }

            // Converts the 0-based index back to hfRange, for example index 0 stores 1. The new
            // value is sent only when save is pressed.
            override fun onStopTrackingTouch(isb: TextSeekScaleBarLL) {


                findViewById<TextView>(R.id.tv_sv_device_save).visibility = View.VISIBLE
                motionSensorElement!!.hfRange = isb.getProgress() + 1
            }
        })
    }

    /**
     * Shows the push section only when at least one push element exists under this node's main
     * unicast.
     */
    private fun refreshPushList() {

        MeshNetworkDb.getPushElementDbTransfer().selectAllByNidAndMainUnicastRx(selectNode!!.nid, selectNode!!.unicast)
            .compose(bindToLifecycle())
            .compose(SchedulerTransformer.transformerMayBe())
            .subscribe({ list ->
                findViewById<LinearLayout>(R.id.ll_sv_device_push).visibility = if (list == null || list.isEmpty()) View.GONE else View.VISIBLE
            })
    }

    /**
     * Builds the control-object bean from the motion sensor's publish address and its looked-up
     * name. Does nothing when the node has no motion sensor.
     */
    private fun setControlBean() {
        if (motionSensorElement == null) {
            return
        }
        val controlName = DbDataUtil.getControlName(motionSensorElement!!.publishAddress)
        selectLightSensorItemBean = SelectLightSensorItemBean(selectNode, motionSensorElement!!.mainUnicast, controlName, motionSensorElement!!.publishAddress)
    }

    /**
     * Overrides the base timeout hook. Each spinner that had a value sent (its send* is not -1) is
     * set back to the element's stored value, which only changes on a confirmed reply. Each reset
     * is wrapped separately, so a failure on one view does not stop the others.
     */
    override fun sendTimeOut() {
        super.sendTimeOut()

        try {
            if (sendLoadType_1 != -1 && lightElement_1 != null) {
                findViewById<TextSpinnerLL>(R.id.tsll_sv_device_load_type_1).spinner.setSelectedIndex(lightElement_1!!.loadType)
            }
        } catch (exception: Exception) {

        }
        try {
            if (sendLoadType_2 != -1 && lightElement_2 != null) {
                findViewById<TextSpinnerLL>(R.id.tsll_sv_device_load_type_2).spinner.setSelectedIndex(lightElement_2!!.loadType)
            }
        } catch (exception: Exception) {

        }
        try {
            if (sendIsLine_1 != -1 && lightElement_1 != null) {
                findViewById<TextSpinnerLL>(R.id.tsll_sv_device_line_logarithm_1).spinner.setSelectedIndex(lightElement_1!!.isLinear)
            }
        } catch (exception: Exception) {

        }
        try {
            if (sendIsLine_2 != -1 && lightElement_2 != null) {
                findViewById<TextSpinnerLL>(R.id.tsll_sv_device_line_logarithm_2).spinner.setSelectedIndex(lightElement_2!!.isLinear)
            }
        } catch (exception: Exception) {

        }
    }

    /**
     * Re-reads the node by nid and unicast, so onRestart rebuilds the views from current data.
     * Does nothing when no node was ever set.
     */
    private fun refreshSelectNode() {
        if (selectNode == null) {
            return
        }
        selectNode = MeshNetworkDb.getSigNodeDbTransfer().selectByNidAndUnicast(selectNode!!.nid, selectNode!!.unicast)
    }

    /**
     * Shared by the T1 and T2 bars. On release, the chosen time unit and step are stored in
     * motionSensorElement; they are sent only via the save button.
     */
    private val timeSeekBarListener = object : TimeTextSeekBarLL.OnTimeTextSeekBarChangeListener {
        override fun onSeekingInterval(seekParams: SeekParams) {

        }

        // Same save-button visibility rule as the sensor switch.
        override fun onStopTrackingTouch(ttsbll: TimeTextSeekBarLL) {
            if (propertyId != -1) {
                findViewById<TextView>(R.id.tv_sv_device_save).visibility = View.VISIBLE
            } else {
                if (!deviceInfo!!.svCanChangeSensorHead) {
                    findViewById<TextView>(R.id.tv_sv_device_save).visibility = View.VISIBLE
                }
            }
            when (ttsbll.id) {
                R.id.ttsbll_sv_device_t1_time -> {
                    motionSensorElement!!.t1TimeUnit = ttsbll.getTimeUnit()
                    motionSensorElement!!.t1TimeSteps = ttsbll.getTimeStep()
                }

                R.id.ttsbll_sv_device_t2_time -> {
                    motionSensorElement!!.t2TimeUnit = ttsbll.getTimeUnit()
                    motionSensorElement!!.t2TimeSteps = ttsbll.getTimeStep()
                }
            }
        }
    }

    /**
     * Handles results from the range pickers, the control-object picker and the sensor-function
     * screen. Range results arm the timeout and send immediately. The other two results update the
     * in-memory elements, and the sensor-function result also persists them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled pickers and results without data are ignored, so nothing is sent and no
        // pending value changes.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_MAX_MIN_LIGHT_CODE_1) {
                startSendTimeOut()
                // Defaults are 100/0 for lightness and 6500/2700 for CCT when an extra is missing.
                // Channel 1 sends the picked percentages unchanged.
                sendMaxLightness_1 = data.getIntExtra("maxValue", 100)
                sendMinLightness_1 = data.getIntExtra("minValue", 0)
                currentSendLightPosition = 0
                SendMessageUtil.setMinMaxLightness(lightElement_1!!.unicast, sendMaxLightness_1, sendMinLightness_1)
            } else if (requestCode == REQUEST_MAX_MIN_LIGHT_CODE_2) {
                startSendTimeOut()
                sendMaxLightness_2 = data.getIntExtra("maxValue", 100)
                sendMinLightness_2 = data.getIntExtra("minValue", 0)
                // Logarithmic dimming maps the percentage onto the log curve before sending
                val maxInt = if (lightElement_2!!.isLinear == 1) sendMaxLightness_2 else (((log10(sendMaxLightness_2.toFloat()) + 1.0f) * 21844.666f + 1.0f) / 655.35).toInt().coerceAtLeast(0)
                val minInt = if (lightElement_2!!.isLinear == 1) sendMinLightness_2 else (((log10(sendMinLightness_2.toFloat()) + 1.0f) * 21844.666f + 1.0f) / 655.35).toInt().coerceAtLeast(0)
                currentSendLightPosition = 1
                // The converted values are what is sent, while sendMax/MinLightness_2 keep the
                // picked percentages for the confirmation handler.
                SendMessageUtil.setMinMaxLightness(lightElement_2!!.unicast, maxInt, minInt)
            } else if (requestCode == REQUEST_MAX_MIN_CCT_CODE_1) {
                startSendTimeOut()
                sendMaxCct_1 = data.getIntExtra("maxValue", 6500)
                sendMinCct_1 = data.getIntExtra("minValue", 2700)
                currentSendLightPosition = 0
                SendMessageUtil.setMinMaxCct(lightElement_1!!.unicast, sendMaxCct_1, sendMinCct_1)
            } else if (requestCode == REQUEST_MAX_MIN_CCT_CODE_2) {
                startSendTimeOut()
                sendMaxCct_2 = data.getIntExtra("maxValue", 6500)
                sendMinCct_2 = data.getIntExtra("minValue", 2700)
                currentSendLightPosition = 1
                SendMessageUtil.setMinMaxCct(lightElement_2!!.unicast, sendMaxCct_2, sendMinCct_2)
            } else if (requestCode == SelectGroupOrRoomActivity.REQUEST_SELECT_CONTROL_CODE) {

                // The new control object only changes the in-memory publish address and the
                // displayed name; the change reaches the device when the motion settings are
                // saved.
                selectLightSensorItemBean = data.getSerializableExtra("selectLightSensorItemBean") as SelectLightSensorItemBean
                if (motionSensorElement != null) {
                    motionSensorElement!!.publishAddress = selectLightSensorItemBean!!.controlObjectAddress
                }
                findViewById<TextContentTextLL>(R.id.tctll_sv_Device_control_object).setContentText(selectLightSensorItemBean!!.controlObjectName)

            } else if (requestCode == SVSensorFunctionActivity.REQUEST_SV_TRI_LEVEL_CODE) {
                // The sensor-function screen returns an edited light element and may return an
                // edited motion sensor. Each returned element is persisted and replaces the
                // in-memory one.
                val deviceLightElement = data.getSerializableExtra("lightElement") as LightElement
                val resultMotionSensorElement = data.getSerializableExtra("motionSensorElement")
                if (resultMotionSensorElement != null) {
                    motionSensorElement = resultMotionSensorElement as MotionSensorElement
                    MeshNetworkDb.getMotionSensorElementDbTransfer().update(motionSensorElement).subscribe()
                }

                val unicast = deviceLightElement.unicast
                // The returned element is matched to a channel by unicast; an element matching
                // neither channel is dropped. The views are rebuilt from the database in
                // onRestart.
                if (lightElement_1 != null && unicast == lightElement_1!!.unicast) {
                    lightElement_1 = deviceLightElement
                    MeshNetworkDb.getLightElementDbTransfer().update(lightElement_1).subscribe()
                } else if (lightElement_2 != null && unicast == lightElement_2!!.unicast) {
                    lightElement_2 = deviceLightElement
                    MeshNetworkDb.getLightElementDbTransfer().update(lightElement_2).subscribe()
                }
            }
        }
    }

    /**
     * Returning from any child screen reloads the node and rebuilds every section. This is how
     * changes saved elsewhere, such as the sensor-function results, become visible here.
     */
    override fun onRestart() {
        super.onRestart()
        refreshSelectNode()
        setContent()
    }
}
