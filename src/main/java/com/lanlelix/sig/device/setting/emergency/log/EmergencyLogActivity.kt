/*
 * Shows the fault and emergency log of one emergency element, loaded from the local mesh database
 * and extended by paged requests sent through SendMessageUtil. initCreate reads the element from
 * the intent, loads and sorts its stored FaultLog rows and builds the list. The RxBus subscriber
 * in setListener decodes each log reply, stores the new rows, and then either requests the next
 * page through queryLog or stops. emergencyLogList is the in-memory copy that the receiver, the
 * remark dialog and getTitleDataN all read or change. Every rebuild of the view goes through
 * refreshUi, which groups the entries by month via addRvLogList.
 */
package com.lanlelix.sig.device.setting.emergency.log

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.entity.node.BaseNode
import com.google.gson.reflect.TypeToken
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.base.RecycleViewDivider
import com.lanlelix.sig.dialog.EditTextDialog
import com.lanlelix.sig.gateway.receive.BaseReceiveMessage
import com.lanlelix.sig.gateway.receive.GetEmergenciesOpenCodeReceive
import com.lanlelix.sig.util.ByteUtil
import com.lanlelix.sig.util.SendMessageUtil
import com.lanlelix.sig.util.SortUtil
import com.lanlelix.sig.util.TimeStringUtil
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.galrabex.novel.rx.RxBus

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.Date

import kotlinx.android.synthetic.main.activity_emergency_log.*

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.EmergencyElement
import no.nordicsemi.android.meshprovisioner.table.FaultLog

/**
 * Must be started with an EmergencyElement extra under the key "emergencyElement", because
 * initCreate casts it without a null check.
 */
class EmergencyLogActivity : BaseActivity() {

    var emergencyElement: EmergencyElement? = null
    var emergencyLogAdapter: EmergencyLogAdapter? = null
    /**
     * Kept sorted by SortUtil after every load or merge, and never null once initCreate has run.
     */
    var emergencyLogList: MutableList<FaultLog>? = null
    /**
     * Id of the log whose remark was just saved, or -1; refreshUi uses it once to scroll to and
     * expand that entry, then resets it.
     */
    private var editId = -1L

    override fun onTitleText(): String {
        return getString(R.string.HY_EmergencyLog)
    }

    override fun initCreate() {
        emergencyElement =intent.getSerializableExtra("emergencyElement") as EmergencyElement
        // The element's name is appended to the title set by onTitleText.
        setTitleText(getString(R.string.HY_EmergencyLog) + "(" + emergencyElement!!.name + ")")
        // Strip positions 0, 1 and 2 map to getTitleDataN filters -1, 1 and 0 in both the strip
        // listener and refreshUi.
        btsll_emergency_log.setArrStr(
                arrayOf(getString(R.string.HY_All), getString(R.string.HY_Emergency), getString(R.string.HY_EmergencyFault)))

        // A null result from the database becomes an empty list, so later code can use !! on
        // emergencyLogList.
        emergencyLogList = MeshNetworkDb.getFaultLogDbTransfer().selectByNidAndUnicast(emergencyElement!!.nid, emergencyElement!!.unicast)
                ?: ArrayList()

        SortUtil.sortEmergencyLog(emergencyLogList)
        refreshUi()

    }

    override fun getLayoutId(): Int = R.layout.activity_emergency_log

    override fun setListener() {
        // Bound to the activity lifecycle and observed on the main thread, so the list and views
        // are only changed on the UI thread.
        RxBus.toObservable(BaseReceiveMessage::class.java)
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    when (it) {
                        is GetEmergenciesOpenCodeReceive -> {
                            if (it.secondOpenCode == SendMessageUtil.EMERGENCY_LOG) {
                                // Under 7 bytes there is not even one full 6-byte record after the
                                // 2 leading bytes, so the reply counts as empty and paging ends.
                                if (it.parameters.size < 7) {
                                    LogUtils.i("没有日志")
                                    successReceive()
                                    return@subscribe
                                }
                                // Byte 1 is read unsigned as the device's starting log index for
                                // this page; it is the base for each record's logIndex and for
                                // nextLogIndex.
                                val nextIndex = it.parameters[1].toInt() and 0xFF
                                val addList = mutableListOf<FaultLog>()
                                var isRepeat = false
                                // Records start at byte 2 and take 6 bytes each: 2 for the id in
                                // little-endian order, then 4 for the timestamp. For example, 26
                                // bytes give (26 - 2) / 6 = 4 records.
                                for (index in 0 until (it.parameters.size - 2) / 6) {
                                    // 日志id
                                    val logId = it.parameters[index * 6 + 2].toLong() and 0xFF or ((it.parameters[index * 6 + 3].toLong() and 0xFF) shl 8)
                                    // 日志时间戳
                                    val logTime = ByteUtil.fourByteToIntReversal(it.parameters[index * 6 + 4],
                                            it.parameters[index * 6 + 5], it.parameters[index * 6 + 6], it.parameters[index * 6 + 7]).toLong() * 1000

                                    val timeSubTimeZone = TimeStringUtil.getTimeSubTimeZone(logTime) / 1000
                                    // Packs the time in seconds into bits 0–31, the log id into
                                    // bits 32–47 and the unicast into bits 48–63. For example,
                                    // unicast 0x0002, id 0x8001 and time 0x5F000000 give
                                    // 0x00028001_5F000000, so the same record received again maps
                                    // to the same key.
                                    val objectId = (timeSubTimeZone and 0xFFFFFFFF) or ((logId and 0xFFFF) shl 32) or ((emergencyElement!!.unicast.toLong() and 0xFFFF) shl 48)

                                    // Any record already held marks the page as a repeat, which
                                    // stops paging further down.
                                    if (emergencyLogList!!.any { e -> e.objectId == objectId }) {
                                        isRepeat = true
                                    }
                                    if (!emergencyLogList!!.any { e -> e.objectId == objectId }) {
                                        // Indexes run from 1 to 240 and wrap by subtracting 240
                                        // once. For example, nextIndex 239 with record 3 gives
                                        // 242, which becomes 2.
                                        var logIndex = nextIndex + index
                                        if (logIndex > 240) {
                                            logIndex -= 240
                                        }
                                        FaultLog(objectId, emergencyElement!!.unicast, emergencyElement!!.nid, timeSubTimeZone, logId.toInt(), 0, logIndex, "").apply {
                                            addList.add(this)
                                            // nextLogIndex becomes the index after the last added
                                            // record, wrapped the same way. For example, nextIndex
                                            // 238 with 4 added records gives 242, which becomes 2.
                                            // It is saved after each addition.
                                            var index = addList.size + nextIndex
                                            if (index > 240) {
                                                index -= 240
                                            }
                                            emergencyElement!!.nextLogIndex = index
                                            MeshNetworkDb.getEmergencyElementDbTransfer().update(emergencyElement!!).subscribe()
                                        }

                                    }


                                }
                                // New rows are written to the database and merged into memory
                                // before sorting, so index 0 below reflects this page too.
                                MeshNetworkDb.getFaultLogDbTransfer().insertList(addList).subscribe()
                                emergencyLogList!!.addAll(addList)
                                SortUtil.sortEmergencyLog(emergencyLogList)
                                if (emergencyLogList.isNullOrEmpty().not()) {
                                    // recentFaultTime takes the logTime of whichever entry
                                    // SortUtil puts first.
                                    emergencyElement!!.recentFaultTime = emergencyLogList!![0].logTime
                                    MeshNetworkDb.getEmergencyElementDbTransfer().update(emergencyElement!!).subscribe()
                                }

                                // Pages are requested 4 at a time (see queryLog), so fewer than 4
                                // new records ends paging.
                                if (addList.size < 4) {
                                    successReceive()
                                    LogUtils.i("返回数据不足4条 parameters.size:${it.parameters.size}")
                                    setResult(Activity.RESULT_OK)
                                    refreshUi()
                                    return@subscribe
                                }

                                // A full page that still held a known record stops here; otherwise
                                // the list is redrawn and the next page is requested from the
                                // updated nextLogIndex.
                                if (isRepeat) {
                                    successReceive()
                                    setResult(Activity.RESULT_OK)
                                } else {
                                    refreshUi()
                                    setResult(Activity.RESULT_OK)
                                    queryLog()
                                }
                            }
                        }
                    }
                }
        // Rebuilds the adapter data with the filter for the chosen strip position; nothing happens
        // before refreshUi has created the adapter.
        btsll_emergency_log.setOnItemSelectedListener { index, string ->
            if (emergencyLogAdapter != null) {
                when (index) {
                    0 -> emergencyLogAdapter!!.setList(getTitleDataN(-1))
                    1 -> emergencyLogAdapter!!.setList(getTitleDataN(1))
                    2 -> emergencyLogAdapter!!.setList(getTitleDataN(0))
                }
            }
        }
        // The refresh indicator is closed as soon as the request is sent, not when the reply
        // arrives.
        srl_emergency_log.setOnRefreshListener {
            queryLog()
            srl_emergency_log.finishRefresh()
        }
    }

    private fun queryLog() {
        startOrAnewTimeOut()
        // The request payload is the start index, truncated to one byte, followed by a page size
        // of 4.
        SendMessageUtil.getEmergenciesOpenCode(emergencyElement!!.unicast, SendMessageUtil.EMERGENCY_LOG, byteArrayOf(emergencyElement!!.nextLogIndex.toByte(), 4))
    }

    /**
     * The first call sets up the RecyclerView and adapter; later calls refill the data using the
     * current strip position.
     */
    fun refreshUi() {
        if (emergencyLogAdapter == null) {
            rv_emergency_log.layoutManager = LinearLayoutManager(this)
            rv_emergency_log.addItemDecoration(RecycleViewDivider(this, 0))
            emergencyLogAdapter = EmergencyLogAdapter(getTitleDataN(-1))
            // Tapping a fault's remark area opens a dialog whose hint is built from that row's
            // mode and time texts. On OK, the new remark is appended to the log's JSON remark list
            // together with the current user and the time in seconds.
            emergencyLogAdapter!!.setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.ll_emergency_log_fault_remark) {
                    val faultNItem = adapter.getItem(position) as EmergencyLogFaultN
                    val title = ((view.parent as LinearLayout).findViewById<TextView>(R.id.tv_emergency_log_fault_item_mode)).text.toString()
                    val hint = title + "\n" + ((view.parent as LinearLayout).findViewById<TextView>(R.id.tv_emergency_log_fault_item_time)).text.toString()
                    EditTextDialog(this, "", hint)
                            .setOkOnClickListener { content ->
                                val remarkList = GsonUtils.fromJson<MutableList<LogRemark>>(faultNItem.emergencyLog.remark, object : TypeToken<List<LogRemark>>() {}.type) ?: mutableListOf()
                                remarkList.add(LogRemark(AppGlobalData.getSigUser()!!.name, AppGlobalData.getSigUser()!!.uid, Date().time / 1000, content))
                                // The edited log is matched by database id, saved, and marked in
                                // editId so the redraw can reveal it.
                                emergencyLogList!!.apply {
                                    forEach { faultlog ->
                                        if (faultlog.id == faultNItem.emergencyLog.id) {
                                            faultlog.remark = GsonUtils.toJson(remarkList)
                                            MeshNetworkDb.getFaultLogDbTransfer().update(faultlog).subscribe()
                                            editId = faultlog.id
                                            refreshUi()
                                            return@setOkOnClickListener
                                        }
                                    }
                                }
                            }.show("", hint)
                }
            }
            rv_emergency_log.adapter = emergencyLogAdapter
        } else {
            when (btsll_emergency_log.selectPosition) {
                0 -> emergencyLogAdapter!!.setList(getTitleDataN(-1))
                1 -> emergencyLogAdapter!!.setList(getTitleDataN(1))
                2 -> emergencyLogAdapter!!.setList(getTitleDataN(0))
            }
            // editId is cleared before the search, so the scroll and expand happen only once per
            // edit.
            if (editId != -1L) {
                val targetId = editId
                editId = -1L
                emergencyLogAdapter!!.data.forEachIndexed { index, baseNode ->
                    if (baseNode is EmergencyLogFaultN && baseNode.emergencyLog.id == targetId) {
                        rv_emergency_log.scrollToPosition(index)
                        emergencyLogAdapter!!.expand(index, true, false)
                        return
                    }
                }
            }
        }

    }

    /**
     * @param lt 0为灾害 1为紧急 -1为全部
     */
    private fun getTitleDataN(lt: Int): MutableList<BaseNode> {
        // Returns month title nodes whose children are the matching fault nodes, in the order of
        // emergencyLogList.
        val rvLogList = mutableListOf<BaseNode>()
        var hcIndex = -1
        emergencyLogList!!.forEachIndexed { index, faultLog ->
            val logType = (faultLog.logId shr 15) and 0x01
            when (lt) {
                0 -> {
                    if (logType == 1) {
                        return@forEachIndexed
                    }
                }
                1 -> {
                    if (logType == 0) {
                        return@forEachIndexed
                    }
                    // Under filter 1, only low nibbles 0, 1 and 4 pass. A nibble-0 entry is not
                    // added right away; its index is held in hcIndex.
                    when (faultLog.logId and 0x000F) {
                        0x0000 -> {
                            hcIndex = index
                            return@forEachIndexed
                        }
                        0x0001 -> {
                        }
                        0x0004 -> {
                        }
                        else -> return@forEachIndexed
                    }
                }
                else -> {

                }
            }
            // A held nibble-0 entry is added just before the next entry that passes the filter,
            // and then the marker is cleared. For example, with [0x8000, 0x8001] the first entry
            // is held and both are added when the second is reached.
            if (hcIndex != -1 && (rvLogList as Iterable<Any>).contains(emergencyLogList!![hcIndex]).not()){
                addRvLogList(rvLogList, emergencyLogList!![hcIndex])
                hcIndex = -1
            }
            addRvLogList(rvLogList, faultLog)

        }
        return rvLogList
    }

    private fun addRvLogList(rvLogList: MutableList<BaseNode>, log: FaultLog) {
        // The remark JSON becomes the child nodes of the fault node; a null parse result gives a
        // fault node with no children.
        val remarkList: List<LogRemark>? = GsonUtils.fromJson(log.remark, object : TypeToken<List<LogRemark>>() {}.type)
        val remarkNList = mutableListOf<BaseNode>()
        remarkList?.forEach {
            remarkNList.add(EmergencyLogRemarkN(it))
        }
        val emergencyLogFaultN = EmergencyLogFaultN(remarkNList, log)
        var isAddNewTitle = true
        for (childrenNode in rvLogList) {
            if (childrenNode is EmergencyLogTitleDataN) {
                // logTime is stored in seconds, so it is multiplied by 1000 to compare with the
                // title's millisecond time. The first title in the same month takes the entry and
                // raises its count.
                if (TimeStringUtil.isSameMonth(childrenNode.titleBean.time, emergencyLogFaultN.emergencyLog.logTime * 1000)) {
                    isAddNewTitle = false
                    if (childrenNode.childNode == null) {
                        childrenNode.childNode = mutableListOf()
                    }
                    childrenNode.childNode!!.add(emergencyLogFaultN)
                    childrenNode.titleBean.number++
                    break
                }
            }
        }
        // With no matching month, a new title starts with this log's time in milliseconds and a
        // count of 1.
        if (isAddNewTitle) {
            rvLogList.add(EmergencyLogTitleDataN(mutableListOf(emergencyLogFaultN), EmergencyLogTitleDataBean(log.logTime * 1000, 1)))
        }
    }
}
