/*
 * Shows one emergency-lighting node of a mesh network: it loads the node's EmergencyElement from
 * the local database, displays its type, mode, fault status, extend time and self-check schedule,
 * and lets the user query or change them over the mesh. Requests go out through SendMessageUtil
 * get and set calls keyed by a second open code. Replies come back on the RxBus as
 * GetEmergenciesOpenCodeReceive, and the handler in setListener dispatches on that same code.
 * Replies are written into emergencyElement, saved to the database and redrawn by refreshUi, while
 * pull-to-refresh chains five queries one at a time through queryOrder and sendNoQuery. Local
 * edits to the self-check schedule, discharge type and hold time stay in memory until the save
 * button sends them in one packed message, and the send* fields hold requested values until the
 * matching reply confirms them.
 */
package com.lanlelix.sig.device.setting.emergency

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jalmelin.blelightnew.dialog.OkCancelDialog
import com.jaredrummler.materialspinner.MaterialSpinner
import com.lanlelix.sig.MyApplication
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.device.setting.emergency.log.EmergencyLogActivity
import com.lanlelix.sig.dialog.EmergencyEnterBanDialog
import com.lanlelix.sig.dialog.EmergencyStartYearCheckDialog
import com.lanlelix.sig.gateway.receive.BaseReceiveMessage
import com.lanlelix.sig.gateway.receive.GetEmergenciesOpenCodeReceive
import com.lanlelix.sig.util.SendMessageUtil
import com.lanlelix.sig.util.StringUtil
import com.lanlelix.sig.util.TimePickerUtil
import com.lanlelix.sig.util.TimeStringUtil
import com.lanlelix.sig.widget.IconTextLinearLayout
import com.lanlelix.sig.widget.InfoTextLL
import com.lanlelix.sig.widget.SubTextAddLinearLayout
import com.lanlelix.sig.widget.TextSpinnerLL
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.galrabex.novel.rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.io.Serializable
import java.nio.ByteBuffer
import java.nio.ByteOrder
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.EmergencyElement
import no.nordicsemi.android.meshprovisioner.table.SigNode

/**
 * Holds the element being edited in memory; UI edits change it directly, and it is written to the
 * database only after a device reply or a completed refresh.
 */
class EmergencyActivity : BaseActivity() {
    /**
     * Null only until initCreate finds the record; handlers dereference it with !!, so the screen
     * finishes early when the lookup fails.
     */
    var emergencyElement: EmergencyElement? = null
    /**
     * Node given by the caller; its nid and unicast select which element record is loaded, both
     * here and after the log screen returns.
     */
    var selectNode : SigNode? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_emergency
    }

    override fun onTitleText(): String {
        return getString(R.string.HY_Emergency)
    }


    override fun initCreate() {
        // Requires a SigNode under the "selectNode" extra; the element is then looked up by that
        // node's nid and unicast.
        selectNode = intent.getSerializableExtra("selectNode") as SigNode
        emergencyElement = MeshNetworkDb.getEmergencyElementDbTransfer().selectByNidAndMainUnicast(selectNode!!.nid, selectNode!!.unicast)
        // Without a stored element there is nothing to show or send to, so the activity closes
        // before the views are filled.
        if(emergencyElement == null){
            ToastUtils.showShort("error data")
            finish()
            return
        }
        setTitleText(getString(R.string.HY_Emergency) + ":" + selectNode!!.name)
        // The start-time spinner has a single fixed choice; the end-time spinner has two, whose
        // positions 0 and 1 become dischargeType; the hold-time spinner's single item selects the
        // custom hold value from the stepper.
        findViewById<TextSpinnerLL>(R.id.tspll_emergency_year_check_start_time).spinner.setItems(getString(R.string.HY_EmergencyCheckSelfChargeFull))
        findViewById<TextSpinnerLL>(R.id.tspll_emergency_year_check_start_time).initShowInfo(getString(R.string.HY_EmergencyCheckSelfChargeInfo))
        findViewById<TextSpinnerLL>(R.id.tspll_emergency_year_check_end_time).spinner.setItems(getString(R.string.HY_EmergencyDischargeAccordingSetTime),getString(R.string.HY_EmergencyCheckSelfDischargeOver))
        findViewById<TextSpinnerLL>(R.id.tspll_emergency_year_check_end_time).initShowInfo(getString(R.string.HY_EmergencyCheckSelfDischargeInfo))
        findViewById<TextSpinnerLL>(R.id.tspll_emergency_hold_time_setting).spinner.setItems(getString(R.string.HY_Custom))
        findViewById<TextSpinnerLL>(R.id.tspll_emergency_hold_time_setting).initShowInfo(getString(R.string.HY_EmergencyCheckSelfDischargeSetInfo))
        // Draws from the stored values first so the screen is filled even when not connected.
        refreshUi()
        // When connected, asks for status and mode right away; both are sent back to back outside
        // the refresh chain, so queryOrder stays 0 and each reply is saved and drawn on its own.
        if(MyApplication.getInstance().nrfMeshRepository.isConnectNet){
            queryDeviceStatus(true)
            queryCurrentMode(false)
        }
    }


    override fun setListener() {


        // Replies are observed on the main thread so the handler can touch views, and
        // bindToLifecycle ties the subscription to this activity's lifecycle.
        RxBus.toObservable(BaseReceiveMessage::class.java)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<BaseReceiveMessage> {
                override fun accept(message: BaseReceiveMessage) {
                    // Other message types on the bus are ignored.
                    if (message !is GetEmergenciesOpenCodeReceive) {
                        return
                    }
                    // needCheckBattery is set only by a status reply and lets refreshUi raise the
                    // battery-capacity alert; isEffective marks replies whose data must be
                    // persisted.
                    var needCheckBattery = false
                    var isEffective = false
                    val receive: GetEmergenciesOpenCodeReceive = message as GetEmergenciesOpenCodeReceive
                    // In each query branch, a non-zero queryOrder means a pull-to-refresh is
                    // running: the branch clears its own flag and hands over to sendNoQuery for
                    // the next query, returning before the save and redraw at the end, which
                    // sendNoQuery does itself once no flags remain.
                    if (receive.secondOpenCode == SendMessageUtil.EMERGENCY_DEVICE_TYPE) {
                        isEffective = true
                        emergencyElement!!.emergencyType = receive.emergenciesType
                        if(queryOrder != 0){
                            queryOrder = queryOrder and QUERY_DEVICE_TYPE.inv()
                            sendNoQuery()
                            return
                        }else{
                            successReceive()
                        }
                    } else if (receive.secondOpenCode == SendMessageUtil.EMERGENCY_DEVICE_STATUS) {
                        emergencyElement!!.currentEmergencyStatus = receive.currentEmergencyStatus
                        isEffective = true
                        // Only this path passes true to refreshUi, and only outside a refresh,
                        // because the refresh branch returns before the redraw.
                        needCheckBattery = true
                        if(queryOrder != 0){
                            queryOrder = queryOrder and QUERY_DEVICE_STATUS.inv()
                            sendNoQuery()
                            return
                        }else{
                            successReceive()
                        }
                    } else if (receive.secondOpenCode == SendMessageUtil.EMERGENCY_BATTERY_STATUS_CHECK) {
                        // queryDeviceStatus sends this battery check first; its reply only records
                        // the charge state and then requests the real status code with a restarted
                        // timeout, so nothing is saved or drawn here.
                        startOrAnewTimeOut()
                        batteryRechargeStatus = receive.batteryRechargeStatus
                        SendMessageUtil.getEmergenciesOpenCode(
                            emergencyElement!!.unicast,
                            SendMessageUtil.EMERGENCY_DEVICE_STATUS
                        )
                        return
                    } else if (receive.secondOpenCode == SendMessageUtil.EMERGENCY_CURRENT_MODE) {
                        isEffective = true
                        // A pending end-year-check value is applied when a mode reply arrives and
                        // then reset to -1, so it is applied only once.
                        if (sendEndYearCheckType != -1) {
                            emergencyElement!!.endYearCheckType = sendEndYearCheckType
                            sendEndYearCheckType = -1
                        }
                        emergencyElement!!.currentMode = receive.currentMode
                        if(queryOrder != 0){
                            queryOrder = queryOrder and QUERY_CURRENT_MODE.inv()
                            sendNoQuery()
                            return
                        }else{
                            successReceive()
                        }
                    } else if (receive.secondOpenCode == SendMessageUtil.EMERGENCY_MODE_SETTING) {
                        successReceive()
                        isEffective = true
                        // The mode-setting reply carries no mode, so the one requested in
                        // sendCurrentMode is stored instead.
                        if (sendCurrentMode != -1) {
                            emergencyElement!!.currentMode = sendCurrentMode
                        }
                    } else if (receive.secondOpenCode == SendMessageUtil.EMERGENCY_EXTEND_EMERGENCY_TIME) {
                        successReceive()
                        isEffective = true
                        // The acknowledgement confirms the value chosen in the extend-time picker,
                        // which is stored in the element only now.
                        emergencyElement!!.extendEmergencyTime = sendExtendEmergencyTime
                    } else if (receive.secondOpenCode == SendMessageUtil.EMERGENCY_BAN_MODE_SETTING) {
                        // Entering ban mode takes two steps: once the ban time is acknowledged,
                        // this handler itself requests mode 3 and returns, and the later
                        // mode-setting reply stores the mode, saves and redraws.
                        if (sendForbidTime != -1L) {
                            emergencyElement!!.forbidTime = sendForbidTime
                        }
                        sendCurrentMode = 3
                        startOrAnewTimeOut(isShowDialog = true)
                        SendMessageUtil.setEmergenciesOpenCode(
                            emergencyElement!!.unicast,
                            SendMessageUtil.EMERGENCY_MODE_SETTING,
                            byteArrayOf(3)
                        )
                        return
                    } else if (receive.secondOpenCode == SendMessageUtil.EMERGENCY_SELF_CHECK_SETTING) {
                        successReceive()
                        isEffective = true
                        // A -1 sentinel means the field was not part of the last save, so only
                        // fields that were actually sent are confirmed.
                        if (sendSelfCheckMonth != -1L) {
                            emergencyElement!!.selfCheckMonth = sendSelfCheckMonth
                        }
                        if (sendSelfCheckMinute != -1L) {
                            emergencyElement!!.selfCheckMinute = sendSelfCheckMinute
                        }
                        if (sendDischargeType != -1) {
                            emergencyElement!!.dischargeType = sendDischargeType
                        }
                        if (sendBeginYearCheckType != -1) {
                            emergencyElement!!.beginYearCheckType = sendBeginYearCheckType
                        }
                        if (sendEndYearCheckType != -1) {
                            emergencyElement!!.endYearCheckType = sendEndYearCheckType
                            sendEndYearCheckType = -1
                        }
                        // Confirmed settings leave nothing pending, so the save button is hidden.
                        findViewById<TextView>(R.id.tv_emergency_save).visibility = View.GONE
                    } else if (receive.secondOpenCode == SendMessageUtil.EMERGENCY_EXTEND_EMERGENCY_TIME_QUERY) {
                        isEffective = true
                        emergencyElement!!.extendEmergencyTime = receive.extendEmergencyTime
                        if(queryOrder != 0){
                            queryOrder = queryOrder and QUERY_EXTEND_EMERGENCY_TIME.inv()
                            sendNoQuery()
                            return
                        }else{
                            successReceive()
                        }
                    } else if (receive.secondOpenCode == SendMessageUtil.EMERGENCY_SELF_CHECK_SETTING_QUERY) {
                        isEffective = true
                        // The receive object writes the queried self-check fields straight into
                        // the element.
                        receive.setEmergencySelfCheckTime(emergencyElement!!)
                        if(queryOrder != 0){
                            queryOrder = queryOrder and QUERY_SELF_CHECK_SETTING.inv()
                            sendNoQuery()
                            return
                        }else{
                            successReceive()
                        }
                    }
                    // Branches that did not return early reach here; isEffective is false only
                    // when no branch matched, and then just the redraw runs.
                    if (isEffective) {
                        MeshNetworkDb.getEmergencyElementDbTransfer().update(emergencyElement!!).subscribe()
                    }
                    refreshUi(needCheckBattery)
                }
            })


        findViewById<SmartRefreshLayout>(R.id.srl_emergency_setting).setOnRefreshListener {
            // Pull-to-refresh sets every query flag and starts the chain; replies then clear their
            // flags until sendNoQuery finds none left.
            queryOrder = QUERY_DEVICE_TYPE or QUERY_DEVICE_STATUS or QUERY_CURRENT_MODE or QUERY_EXTEND_EMERGENCY_TIME or QUERY_SELF_CHECK_SETTING
            sendNoQuery()
        }

        findViewById<IconTextLinearLayout>(R.id.itll_device_setting_emergency_log).setOnClickListener {
            // The log screen gets a database copy looked up by the element's mainUnicast rather
            // than the in-memory element.
            val logElement = MeshNetworkDb.getEmergencyElementDbTransfer()
                .selectByNidAndMainUnicast(emergencyElement!!.nid, emergencyElement!!.mainUnicast)
            val intent = Intent(this, EmergencyLogActivity::class.java)
            intent.putExtra("emergencyElement", logElement as Serializable)
            startActivityForResult(intent, REQUEST_DEFAULE_CODE)
        }

        findViewById<IconTextLinearLayout>(R.id.itll_device_setting_emergency_type).setOnClickListener {
            // The type, status and mode rows each re-query their value with the waiting dialog
            // shown.
            queryDeviceType(true)
        }

        findViewById<IconTextLinearLayout>(R.id.itll_device_setting_emergency_device_status).setOnClickListener {
            queryDeviceStatus(true)
        }

        findViewById<IconTextLinearLayout>(R.id.itll_device_setting_emergency_current_model).setOnClickListener {
            queryCurrentMode(true)
        }

        findViewById<TextView>(R.id.itll_emergency_return_normal).setOnClickListener {
            // Returning to normal requests mode 0; the mode-setting reply stores sendCurrentMode
            // once the device confirms it.
            sendCurrentMode = 0
            startSendTimeOut()
            SendMessageUtil.setEmergenciesOpenCode(
                emergencyElement!!.unicast,
                SendMessageUtil.EMERGENCY_MODE_SETTING,
                byteArrayOf(0)
            )
        }

        findViewById<IconTextLinearLayout>(R.id.itll_emergency_extend_time).setOnClickListener {
            getTimeSelectPicker().show()
        }

        findViewById<IconTextLinearLayout>(R.id.itll_emergency_self_check_time).setOnClickListener {
            getSelfTimeSelectPicker().show()
        }

        findViewById<InfoTextLL>(R.id.itll_emergency_enter_ban_model).setOnClickListener(EmergencyBanClickListener(this))

        findViewById<TextView>(R.id.itll_emergency_start_moth).setOnClickListener(EmergencyMonthClickListener(this))

        findViewById<InfoTextLL>(R.id.itll_emergency_start_year).setOnClickListener(EmergencyYearCheckClickListener(this))

        findViewById<TextSpinnerLL>(R.id.tspll_emergency_year_check_start_time).spinner.setOnItemSelectedListener(EmergencySpinnerListener)

        findViewById<TextSpinnerLL>(R.id.tspll_emergency_year_check_end_time).spinner.setOnItemSelectedListener{view, position, id, item ->
            findViewById<TextView>(R.id.tv_emergency_save).visibility = View.VISIBLE
            // The end-time spinner position becomes dischargeType directly; only the save button
            // sends it.
            emergencyElement!!.dischargeType = position
        }

        findViewById<TextSpinnerLL>(R.id.tspll_emergency_hold_time_setting).spinner.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<Any>{
            override fun onItemSelected(
                spinner: MaterialSpinner?,
                position: Int,
                id: Long,
                item: Any?
            ) {
                findViewById<TextView>(R.id.tv_emergency_save).visibility = View.VISIBLE
                // Choosing the custom hold time takes the stepper value, or 0.5 when it reads 0,
                // and stores twice that, truncated: 0.5 gives 1, and since that is non-zero
                // refreshUi then shows the stepper.
                var timeValue = 0.5f
                if(findViewById<SubTextAddLinearLayout>(R.id.stall_emergency_hold_time_setting).progress != 0f){
                    timeValue = findViewById<SubTextAddLinearLayout>(R.id.stall_emergency_hold_time_setting).progress
                }
                emergencyElement!!.endYearCheckType = (timeValue * 2).toInt()
                refreshUi()
            }

        })

        findViewById<SubTextAddLinearLayout>(R.id.stall_emergency_hold_time_setting).setOnValueChange(object : SubTextAddLinearLayout.OnValueChange{
            override fun valueChangeStop(stall: SubTextAddLinearLayout?, value: Float) {

            }

            override fun valueChangeScale(scale: Float) {

            }

            override fun valueChange(stall: SubTextAddLinearLayout?, value: Float) {
                findViewById<TextView>(R.id.tv_emergency_save).visibility = View.VISIBLE
                // Stepper changes are stored the same way, doubled and truncated: 2.5 becomes 5,
                // and refreshUi shows 5 back as 2.5.
                emergencyElement!!.endYearCheckType = (value * 2).toInt()
            }

        })

        // The three month buttons set the selected month's two-bit field to 0, 1 or 2; nothing
        // changes until a month cell has been tapped.
        findViewById<TextView>(R.id.tv_emergency_month_setting_no).setOnClickListener {
            findViewById<TextView>(R.id.tv_emergency_save).visibility = View.VISIBLE
            setSelfCheckMonth(0)
        }

        findViewById<TextView>(R.id.tv_emergency_month_setting_month_check).setOnClickListener {
            findViewById<TextView>(R.id.tv_emergency_save).visibility = View.VISIBLE
            setSelfCheckMonth(1)
        }

        findViewById<TextView>(R.id.rv_more_select_all).setOnClickListener {
            findViewById<TextView>(R.id.tv_emergency_save).visibility = View.VISIBLE
            setSelfCheckMonth(2)
        }

        findViewById<TextView>(R.id.tv_emergency_save).setOnClickListener {
            // Save packs the local edits into one six-byte payload: selfCheckMonth as three
            // little-endian bytes, which hold all 24 bits of the twelve two-bit months,
            // selfCheckMinute as two little-endian bytes, then a flag byte.
            sendSelfCheckMonth = emergencyElement!!.selfCheckMonth
            sendSelfCheckMinute = emergencyElement!!.selfCheckMinute
            // dischargeType values of 2 or more are sent as 1, so bit 6 of the flag byte only ever
            // holds 0 or 1.
            sendDischargeType = if(emergencyElement!!.dischargeType >= 2) 1 else emergencyElement!!.dischargeType
            sendEndYearCheckType = emergencyElement!!.endYearCheckType
            // The flag byte sets bit 7, puts the discharge type in bit 6 and the low five bits of
            // endYearCheckType below: discharge 1 and end type 4 give 0x80 or 0x40 or 0x04 = 0xC4;
            // end types above 31 lose their high bits.
            val data = (0x80 or (sendDischargeType shl 6) or (sendEndYearCheckType and 0x1F)).toByte()
            startSendTimeOut()
            SendMessageUtil.setEmergenciesOpenCode(emergencyElement!!.unicast,SendMessageUtil.EMERGENCY_SELF_CHECK_SETTING,
                byteArrayOf(sendSelfCheckMonth.toByte(), (sendSelfCheckMonth shr 8).toByte(), (sendSelfCheckMonth shr 16).toByte(), sendSelfCheckMinute.toByte(), (sendSelfCheckMinute shr 8).toByte(), data))
        }

    }

    // flags of queries still pending during a refresh, cleared as each response arrives
    private val QUERY_DEVICE_TYPE = 0x01
    private val QUERY_DEVICE_STATUS = 0x01 shl 1
    private val QUERY_CURRENT_MODE = 0x01 shl 2
    private val QUERY_EXTEND_EMERGENCY_TIME = 0x01 shl 3
    private val QUERY_SELF_CHECK_SETTING = 22


    /**
     * Drives the refresh chain: with no flags left it finishes the refresh, saves, redraws and
     * hides the save button; otherwise it sends the first pending query in the fixed order type,
     * status, mode, extend time, self-check, without the dialog. The next query goes out only from
     * the previous reply, so one is outstanding at a time.
     */
    private fun sendNoQuery(){
        if(queryOrder == 0){
            LogUtils.i("")
            findViewById<SmartRefreshLayout>(R.id.srl_emergency_setting).finishRefresh()
            MeshNetworkDb.getEmergencyElementDbTransfer().update(emergencyElement!!).subscribe()
            successReceive()
            refreshUi()
            // After a refresh the shown values come from the device, so the save button is hidden.
            findViewById<TextView>(R.id.tv_emergency_save).visibility = View.GONE
            return
        }
        if(queryOrder and QUERY_DEVICE_TYPE != 0){
            queryDeviceType(false)
        }else if(queryOrder and QUERY_DEVICE_STATUS != 0){
            queryDeviceStatus(false)
        }else if(queryOrder and QUERY_CURRENT_MODE != 0){
            queryCurrentMode(false)
        }else if(queryOrder and QUERY_EXTEND_EMERGENCY_TIME != 0){
            queryExtendEmergencyTime(false)
        }else if(queryOrder and QUERY_SELF_CHECK_SETTING != 0){
            querySelfCheckSetting(false)
        }
    }

    /**
     * Each query helper restarts the reply timeout, showing the waiting dialog only when asked,
     * then sends a get request for one code whose reply is handled in setListener.
     */
    private fun queryDeviceType(isShowDialog: Boolean){
        startOrAnewTimeOut(isShowDialog = isShowDialog)
        SendMessageUtil.getEmergenciesOpenCode(
            emergencyElement!!.unicast,
            SendMessageUtil.EMERGENCY_DEVICE_TYPE
        )
    }

    /**
     * The status query starts with the battery-check code; that reply then requests the status
     * code itself.
     */
    private fun queryDeviceStatus(isShowDialog: Boolean){
        startOrAnewTimeOut(isShowDialog = isShowDialog)
        SendMessageUtil.getEmergenciesOpenCode(
            emergencyElement!!.unicast,
            SendMessageUtil.EMERGENCY_BATTERY_STATUS_CHECK
        )
    }

    private fun queryCurrentMode(isShowDialog: Boolean){
        startOrAnewTimeOut(isShowDialog = isShowDialog)
        SendMessageUtil.getEmergenciesOpenCode(
            emergencyElement!!.unicast,
            SendMessageUtil.EMERGENCY_CURRENT_MODE
        )
    }

    private fun queryExtendEmergencyTime(isShowDialog: Boolean){
        startOrAnewTimeOut(isShowDialog = isShowDialog)
        SendMessageUtil.getEmergenciesOpenCode(
            emergencyElement!!.unicast,
            SendMessageUtil.EMERGENCY_EXTEND_EMERGENCY_TIME_QUERY
        )
    }

    private fun querySelfCheckSetting(isShowDialog: Boolean){
        startOrAnewTimeOut(isShowDialog = isShowDialog)
        SendMessageUtil.getEmergenciesOpenCode(
            emergencyElement!!.unicast,
            SendMessageUtil.EMERGENCY_SELF_CHECK_SETTING_QUERY
        )
    }


    // each of the 12 months occupies two bits of selfCheckMonth
    private fun setSelfCheckMonth(result: Byte){
        // selectPosition is the month cell last tapped; the adapter holds twelve months, so
        // positions run from 0 to 11.
        val tempPosition = emergencyMonthSettingAdapter?.selectPosition
        if (tempPosition != null) {
            // Unpacks the twelve two-bit fields into one byte each, overwrites the selected month,
            // then repacks: starting from 0, position 2 with result 1 gives 1 shl 4 = 16.
            val byteBuffer = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN)
            for (i in 0..11) {
                byteBuffer.put(i, ((emergencyElement!!.selfCheckMonth shr (i * 2)) and 0x03).toByte())
            }
            byteBuffer.put(tempPosition,result)
            var resultValue = 0L
            for (i in 0..11) {
                resultValue = resultValue or ((byteBuffer.get(i).toInt() shl (i * 2)).toLong())
            }
            emergencyElement!!.selfCheckMonth = resultValue
            // The adapter is given the new value so the grid redraws.
            emergencyMonthSettingAdapter!!.refreshNewMonth(emergencyElement!!.selfCheckMonth)
        }
    }


    var emergencyEnterBanDialog : EmergencyEnterBanDialog? = null
    var emergencyStartYearCheckDialog : EmergencyStartYearCheckDialog? = null
    /**
     * Created on the first battery-capacity alert and reused; the isShowing check keeps repeated
     * status replies from opening it twice.
     */
    private var needYearCheckDialog: OkCancelDialog? = null

    private var emergencyMonthSettingAdapter : EmergencyMonthSettingAdapter? = null

    /**
     * Redraws every row from emergencyElement; isNeedCheckBattery is passed on to
     * getDeviceStatusStr to allow the battery alert.
     */
    private fun refreshUi(isNeedCheckBattery: Boolean = false){
        // Types outside 1 to 3 leave the row's text as it was.
        when(emergencyElement!!.emergencyType){
            1 -> findViewById<IconTextLinearLayout>(R.id.itll_device_setting_emergency_type).contentText = "HBEM01"
            2 -> findViewById<IconTextLinearLayout>(R.id.itll_device_setting_emergency_type).contentText = "HBEM02"
            3 -> findViewById<IconTextLinearLayout>(R.id.itll_device_setting_emergency_type).contentText = "HBEM03"
        }

        // Mode 0 enables the ban, month-check and year-check buttons and disables
        // return-to-normal; modes 1 to 6 do the reverse; any other value leaves the buttons
        // unchanged.
        when(emergencyElement!!.currentMode){
            0 -> {
                findViewById<IconTextLinearLayout>(R.id.itll_device_setting_emergency_current_model).contentText = getString(R.string.HY_EmergencyGenericMode)
                findViewById<TextView>(R.id.itll_emergency_return_normal).isEnabled = false
                findViewById<TextView>(R.id.itll_emergency_return_normal).setBackgroundResource(R.drawable.btn_ripple_gray)

                findViewById<InfoTextLL>(R.id.itll_emergency_enter_ban_model).isEnabled = true
                findViewById<InfoTextLL>(R.id.itll_emergency_enter_ban_model).setBackgroundResource(R.drawable.btn_ripple_theme)
                findViewById<TextView>(R.id.itll_emergency_start_moth).isEnabled = true
                findViewById<TextView>(R.id.itll_emergency_start_moth).setBackgroundResource(R.drawable.btn_ripple_theme)
                findViewById<InfoTextLL>(R.id.itll_emergency_start_year).isEnabled = true
                findViewById<InfoTextLL>(R.id.itll_emergency_start_year).setBackgroundResource(R.drawable.btn_ripple_theme)
            }
            1 -> {
                findViewById<IconTextLinearLayout>(R.id.itll_device_setting_emergency_current_model).contentText = getString(R.string.HY_EmergencyMode)
                findViewById<TextView>(R.id.itll_emergency_return_normal).isEnabled = true
                findViewById<TextView>(R.id.itll_emergency_return_normal).setBackgroundResource(R.drawable.btn_ripple_theme)
                findViewById<InfoTextLL>(R.id.itll_emergency_enter_ban_model).isEnabled = false
                findViewById<InfoTextLL>(R.id.itll_emergency_enter_ban_model).setBackgroundResource(R.drawable.shape_gray_circle)
                findViewById<TextView>(R.id.itll_emergency_start_moth).isEnabled = false
                findViewById<TextView>(R.id.itll_emergency_start_moth).setBackgroundResource(R.drawable.shape_gray_circle)
                findViewById<InfoTextLL>(R.id.itll_emergency_start_year).isEnabled = false
                findViewById<InfoTextLL>(R.id.itll_emergency_start_year).setBackgroundResource(R.drawable.shape_gray_circle)
            }
            2 -> {
                findViewById<IconTextLinearLayout>(R.id.itll_device_setting_emergency_current_model).contentText = getString(R.string.HY_EmergencyRelaxMode)
                findViewById<TextView>(R.id.itll_emergency_return_normal).isEnabled = true
                findViewById<TextView>(R.id.itll_emergency_return_normal).setBackgroundResource(R.drawable.btn_ripple_theme)
                findViewById<InfoTextLL>(R.id.itll_emergency_enter_ban_model).isEnabled = false
                findViewById<InfoTextLL>(R.id.itll_emergency_enter_ban_model).setBackgroundResource(R.drawable.shape_gray_circle)
                findViewById<TextView>(R.id.itll_emergency_start_moth).isEnabled = false
                findViewById<TextView>(R.id.itll_emergency_start_moth).setBackgroundResource(R.drawable.shape_gray_circle)
                findViewById<InfoTextLL>(R.id.itll_emergency_start_year).isEnabled = false
                findViewById<InfoTextLL>(R.id.itll_emergency_start_year).setBackgroundResource(R.drawable.shape_gray_circle)
            }
            3 -> {
                findViewById<IconTextLinearLayout>(R.id.itll_device_setting_emergency_current_model).contentText = getString(R.string.HY_EmergencyForbitMode)
                findViewById<TextView>(R.id.itll_emergency_return_normal).isEnabled = true
                findViewById<TextView>(R.id.itll_emergency_return_normal).setBackgroundResource(R.drawable.btn_ripple_theme)
                findViewById<InfoTextLL>(R.id.itll_emergency_enter_ban_model).isEnabled = false
                findViewById<InfoTextLL>(R.id.itll_emergency_enter_ban_model).setBackgroundResource(R.drawable.shape_gray_circle)
                findViewById<TextView>(R.id.itll_emergency_start_moth).isEnabled = false
                findViewById<TextView>(R.id.itll_emergency_start_moth).setBackgroundResource(R.drawable.shape_gray_circle)
                findViewById<InfoTextLL>(R.id.itll_emergency_start_year).isEnabled = false
                findViewById<InfoTextLL>(R.id.itll_emergency_start_year).setBackgroundResource(R.drawable.shape_gray_circle)
            }
            4 -> {
                findViewById<IconTextLinearLayout>(R.id.itll_device_setting_emergency_current_model).contentText = getString(R.string.HY_EmergencyExtendMode)
                findViewById<TextView>(R.id.itll_emergency_return_normal).isEnabled = true
                findViewById<TextView>(R.id.itll_emergency_return_normal).setBackgroundResource(R.drawable.btn_ripple_theme)
                findViewById<InfoTextLL>(R.id.itll_emergency_enter_ban_model).isEnabled = false
                findViewById<InfoTextLL>(R.id.itll_emergency_enter_ban_model).setBackgroundResource(R.drawable.shape_gray_circle)
                findViewById<TextView>(R.id.itll_emergency_start_moth).isEnabled = false
                findViewById<TextView>(R.id.itll_emergency_start_moth).setBackgroundResource(R.drawable.shape_gray_circle)
                findViewById<InfoTextLL>(R.id.itll_emergency_start_year).isEnabled = false
                findViewById<InfoTextLL>(R.id.itll_emergency_start_year).setBackgroundResource(R.drawable.shape_gray_circle)
            }
            5 -> {
                findViewById<IconTextLinearLayout>(R.id.itll_device_setting_emergency_current_model).contentText = getString(R.string.HY_EmergencyCheckFuncMode)
                findViewById<TextView>(R.id.itll_emergency_return_normal).isEnabled = true
                findViewById<TextView>(R.id.itll_emergency_return_normal).setBackgroundResource(R.drawable.btn_ripple_theme)
                findViewById<InfoTextLL>(R.id.itll_emergency_enter_ban_model).isEnabled = false
                findViewById<InfoTextLL>(R.id.itll_emergency_enter_ban_model).setBackgroundResource(R.drawable.shape_gray_circle)
                findViewById<TextView>(R.id.itll_emergency_start_moth).isEnabled = false
                findViewById<TextView>(R.id.itll_emergency_start_moth).setBackgroundResource(R.drawable.shape_gray_circle)
                findViewById<InfoTextLL>(R.id.itll_emergency_start_year).isEnabled = false
                findViewById<InfoTextLL>(R.id.itll_emergency_start_year).setBackgroundResource(R.drawable.shape_gray_circle)
            }
            6 -> {
                findViewById<IconTextLinearLayout>(R.id.itll_device_setting_emergency_current_model).contentText = getString(R.string.HY_EmergencyCheckAllMode)
                findViewById<TextView>(R.id.itll_emergency_return_normal).isEnabled = true
                findViewById<TextView>(R.id.itll_emergency_return_normal).setBackgroundResource(R.drawable.btn_ripple_theme)
                findViewById<InfoTextLL>(R.id.itll_emergency_enter_ban_model).isEnabled = false
                findViewById<InfoTextLL>(R.id.itll_emergency_enter_ban_model).setBackgroundResource(R.drawable.shape_gray_circle)
                findViewById<TextView>(R.id.itll_emergency_start_moth).isEnabled = false
                findViewById<TextView>(R.id.itll_emergency_start_moth).setBackgroundResource(R.drawable.shape_gray_circle)
                findViewById<InfoTextLL>(R.id.itll_emergency_start_year).isEnabled = false
                findViewById<InfoTextLL>(R.id.itll_emergency_start_year).setBackgroundResource(R.drawable.shape_gray_circle)
            }
        }

        findViewById<IconTextLinearLayout>(R.id.itll_device_setting_emergency_device_status).contentText = getDeviceStatusStr(isNeedCheckBattery)

        // Extend time is kept in seconds and self-check time in minutes, each formatted for
        // display.
        findViewById<IconTextLinearLayout>(R.id.itll_emergency_extend_time).contentText = TimeStringUtil.getTimeStringFormSecond(emergencyElement!!.extendEmergencyTime.toInt())
        findViewById<IconTextLinearLayout>(R.id.itll_emergency_self_check_time).contentText = TimeStringUtil.getTimeStringFormMinute(emergencyElement!!.selfCheckMinute.toInt())

        // dischargeType 2 or above is shown as position 1, matching the clamp applied on save.
        findViewById<TextSpinnerLL>(R.id.tspll_emergency_year_check_end_time).spinner.selectedIndex = if(emergencyElement!!.dischargeType >= 2) 1 else emergencyElement!!.dischargeType

        // The stepper is shown once endYearCheckType is non-zero and is never hidden here; its
        // value is half the stored count, so 3 shows as 1.5.
        if(emergencyElement!!.endYearCheckType != 0){
            findViewById<SubTextAddLinearLayout>(R.id.stall_emergency_hold_time_setting).visibility = View.VISIBLE
            findViewById<SubTextAddLinearLayout>(R.id.stall_emergency_hold_time_setting).progress = StringUtil.saveOnePoint(emergencyElement!!.endYearCheckType * 30 / 60f)
        }

        // The month grid is built once with six columns for twelve months; tapping a cell only
        // records the selection, and later redraws just push the new bit field.
        if(emergencyMonthSettingAdapter == null){
            emergencyMonthSettingAdapter = EmergencyMonthSettingAdapter(mutableListOf(1,2,3,4,5,6,7,8,9,10,11,12),emergencyElement!!.selfCheckMonth)
            emergencyMonthSettingAdapter!!.setOnItemClickListener(object : OnItemClickListener{
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    emergencyMonthSettingAdapter!!.selectPosition = position
                }
            })
            findViewById<RecyclerView>(R.id.rv_emergency_month_setting).layoutManager = GridLayoutManager(this,6)
            findViewById<RecyclerView>(R.id.rv_emergency_month_setting).adapter = emergencyMonthSettingAdapter
        }else{
            emergencyMonthSettingAdapter!!.refreshNewMonth(emergencyElement!!.selfCheckMonth)
        }

    }

    /**
     * 1 from the last battery-check reply selects the charging text; any other value selects the
     * charge-filled text.
     */
    private var batteryRechargeStatus = 0

    /**
     * Builds the status text from currentEmergencyStatus. Zero gives the no-fault text, with a
     * charge suffix in modes 0, 3, 4 and 5. Non-zero gives a comma-joined name for each set bit
     * from 0x01 to 0x80, plus the charge suffix only in modes 3, 4 and 5 when bits 0x04, 0x08 and
     * 0x40 are all clear. Example: status 0x01 in mode 3 while charging yields the load
     * open-circuit name followed by the charging text in parentheses.
     */
    private fun getDeviceStatusStr(isNeedCheckBattery: Boolean) : String{
        var str = ""
        var resStr = getString(R.string.HY_EmergencyFaultRepaired)
        if ((emergencyElement!!.currentEmergencyStatus == 0)) {
            if (emergencyElement!!.currentMode == 0 || emergencyElement!!.currentMode == 3 || emergencyElement!!.currentMode == 4 || emergencyElement!!.currentMode == 5) {
                if (batteryRechargeStatus == 1) {
                    resStr = resStr + "(" + getString(R.string.HY_EmergencyInChargeing) + ")"
                } else {
                    resStr = resStr + "(" + getString(R.string.HY_EmergencyChargeFilled) + ")"
                }
            }
            return resStr
        } else {
            if (emergencyElement!!.currentEmergencyStatus and 0x01 != 0) {
                str += getString(R.string.HY_EmergencyFaultLoadOpenCircuit) + ","
            }
            if (emergencyElement!!.currentEmergencyStatus and 0x02 != 0) {
                str += getString(R.string.HY_EmergencyFaultLoadShortCircuit) + ","
            }
            if (emergencyElement!!.currentEmergencyStatus and 0x04 != 0) {
                str += getString(R.string.HY_EmergencyFaultBatteryOpenCircuit) + ","
            }
            if (emergencyElement!!.currentEmergencyStatus and 0x08 != 0) {
                str += getString(R.string.HY_EmergencyFaultBatteryShortCircuit) + ","
            }
            if (emergencyElement!!.currentEmergencyStatus and 0x10 != 0) {
                str += getString(R.string.HY_EmergencyFaultMainDrive) + ","
            }
            if (emergencyElement!!.currentEmergencyStatus and 0x20 != 0) {
                str += getString(R.string.HY_EmergencyFaultEmergencyDrive) + ","
            }
            if (emergencyElement!!.currentEmergencyStatus and 0x40 != 0) {
                str += getString(R.string.HY_EmergencyFaultChargingError) + ","
            }
            if (emergencyElement!!.currentEmergencyStatus and 0x80 != 0) {
                str += getString(R.string.HY_EmergencyFaultBatteryCapacityError) + ","
                // When allowed, the battery-capacity bit also raises an alert whose OK button
                // clicks the start-year-check button.
                if(isNeedCheckBattery){
                    if(needYearCheckDialog == null){
                        needYearCheckDialog = OkCancelDialog(this, getString(R.string.HY_EmergencyFaultBatteryCapacityErrorAlert),getString(R.string.HY_EmergencyFaultBatteryCapacityError)).setOkOnClickListener {
                            findViewById<InfoTextLL>(R.id.itll_emergency_start_year).performClick()
                        }
                    }
                    if(!needYearCheckDialog!!.isShowing){
                        needYearCheckDialog!!.show()
                    }
                }
            }
            // Drops the comma left after the last fault name.
            if (str.lastIndexOf(",") == str.length - 1) {
                str = str.substring(0,str.length - 1)
            }
            if (emergencyElement!!.currentEmergencyStatus and 0x04 == 0 && emergencyElement!!.currentEmergencyStatus and 0x08 == 0 && emergencyElement!!.currentEmergencyStatus and 0x40 == 0) {
                if (emergencyElement!!.currentMode == 3 || emergencyElement!!.currentMode == 4 || emergencyElement!!.currentMode == 5) {
                    if (batteryRechargeStatus == 1) {
                        str = str + "(" + getString(R.string.HY_EmergencyInChargeing) + ")"
                    } else {
                        str = str + "(" + getString(R.string.HY_EmergencyChargeFilled) + ")"
                    }
                }
            }
            return str
        }
    }


    /**
     * A timeout also stops the pull-to-refresh animation so it does not keep spinning.
     */
    override fun sendTimeOut() {
        super.sendTimeOut()
        findViewById<SmartRefreshLayout>(R.id.srl_emergency_setting).finishRefresh()
    }

    /**
     * Extend time chosen in the picker, in seconds; copied into the element when the device
     * acknowledges it.
     */
    private var sendExtendEmergencyTime = 1L

    /**
     * The send* fields hold values sent but not yet acknowledged; -1 means nothing pending, and
     * the reply handler copies set values into the element.
     */
    internal var sendDischargeType = -1

    private var sendSelfCheckMonth = -1L
    private var sendSelfCheckMinute = -1L
    private var timeSelfSelectDialog : OptionsPickerView<String>? = null


    /**
     * Built once; each opening preselects day, hour and minute from selfCheckMinute, so 3075
     * minutes opens at day 2, hour 3, minute 15.
     */
    private fun getSelfTimeSelectPicker(): OptionsPickerView<String> {
        if (timeSelfSelectDialog == null) {
            val dayList = TimeStringUtil.getDayListOriginal()
            val hourList = TimeStringUtil.getHourListOriginal()
            val minList = TimeStringUtil.getMinuteListOriginal()
            // A choice is converted to minutes as day * 1440 + hour * 60 + minute, the inverse of
            // the split below; only its low 16 bits are sent on save.
            timeSelfSelectDialog = TimePickerUtil.getScheduleTimeSelectPicker(
                this, dayList!!, hourList!!, minList!!, getString(R.string.HY_EmergencyCheckDayAndTimeSet),
                OnOptionsSelectListener { options1, option2, option3, v ->
                    //返回的分别是三个级别的选中位置
                    emergencyElement!!.selfCheckMinute = (options1 * 1440 + option2 * 60 + option3).toLong()
                    refreshUi()
                    findViewById<TextView>(R.id.tv_emergency_save).visibility = View.VISIBLE
                }
            )
        }
        timeSelfSelectDialog!!.setSelectOptions(
            (emergencyElement!!.selfCheckMinute / 1440).toInt(),
            ((emergencyElement!!.selfCheckMinute % 1440) / 60).toInt(),
            (emergencyElement!!.selfCheckMinute % 60).toInt()
        )
        return timeSelfSelectDialog!!
    }

    private var timeSelectDialog: OptionsPickerView<String>? = null
    /**
     * Built once; a choice is converted to seconds and sent at once as two little-endian bytes: 1
     * h 2 min 3 s = 3723 = 0x0E8B, sent as 0x8B then 0x0E, and only the low 16 bits go out.
     */
    private fun getTimeSelectPicker(): OptionsPickerView<String> {
        if (timeSelectDialog == null) {
            val hourList = TimeStringUtil.getHourListOriginal(12)
            val minList = TimeStringUtil.getMinuteListOriginal()
            val secList = TimeStringUtil.getSecondListOriginal()
            timeSelectDialog = TimePickerUtil.getScheduleTimeSelectPicker(
                this, hourList!!, minList!!, secList!!, getString(R.string.HY_EmergencyExtendTime),
                OnOptionsSelectListener { options1, option2, option3, v ->
                    //返回的分别是三个级别的选中位置
                    sendExtendEmergencyTime = (options1 * 3600 + option2 * 60 + option3).toLong()
                    // A stored extend time of 0 is raised to 1 in the element before the request;
                    // the chosen value itself is stored only on acknowledgement.
                    if(emergencyElement!!.extendEmergencyTime == 0L){
                        emergencyElement!!.extendEmergencyTime = 1L
                    }
                    val data = ByteArray(2)
                    data[0] = (sendExtendEmergencyTime and 0xff).toByte()
                    data[1] = (sendExtendEmergencyTime shr 8 and 0xff).toByte()
                    startSendTimeOut()
                    SendMessageUtil.setEmergenciesOpenCode(
                        emergencyElement!!.unicast,
                        SendMessageUtil.EMERGENCY_EXTEND_EMERGENCY_TIME,
                        data
                    )
                    refreshUi()
                }
            )
        }
        // Preselects the picker from the stored seconds: 3723 opens at hour 1, minute 2, second 3.
        timeSelectDialog!!.setSelectOptions(
            (emergencyElement!!.extendEmergencyTime / 3600).toInt(), ((emergencyElement!!.extendEmergencyTime % 3600) / 60).toInt(), (emergencyElement!!.extendEmergencyTime % 60).toInt()
        )
        return timeSelectDialog!!
    }

    /**
     * Internal visibility lets code elsewhere in the module set these; sendForbidTime and
     * sendCurrentMode feed the ban-mode chain, and the year-check types are applied by the
     * self-check and mode replies.
     */
    internal var sendForbidTime = -1L
    internal var sendCurrentMode = -1

    internal var sendBeginYearCheckType = -1
    internal var sendEndYearCheckType = -1

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_DEFAULE_CODE && resultCode == RESULT_OK) {
            // After the log screen returns OK, the element is reloaded from the database by the
            // node's nid and unicast, so this screen uses the stored record.
            emergencyElement = MeshNetworkDb.getEmergencyElementDbTransfer().selectByNidAndMainUnicast(selectNode!!.nid, selectNode!!.unicast)
        }
    }
}
