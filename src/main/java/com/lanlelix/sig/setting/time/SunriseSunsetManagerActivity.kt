/*
 * Lists the lighting nodes of the current mesh network under room headers and sends each node
 * sunrise/sunset times computed from the phone's location, one node at a time. Each node row holds
 * a SunSigNodeState whose state drives the row's look: 1 is a send in progress, 2 is success, 3 is
 * failure, and 0 shows a plain sync button. A send starts from a row tap or from the sync-all
 * button. syncSun resolves the location, and syncSunOk sends to the first row in state 1 and
 * starts a timeout. A SunriseSunsetReceive from RxBus, or the timeout, then runs
 * backOrTimeOutHandle, which records the result and, during sync-all, moves on to the next node.
 */
package com.lanlelix.sig.setting.time

import com.blankj.utilcode.util.ToastUtils
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.base.RecycleViewDivider
import com.lanlelix.sig.bean.CountryLocation
import com.lanlelix.sig.bean.NodeListBean
import com.lanlelix.sig.bean.SunSigNodeState
import com.lanlelix.sig.gateway.receive.BaseReceiveMessage
import com.lanlelix.sig.gateway.receive.SunriseSunsetReceive
import com.lanlelix.sig.util.LocationUtil
import com.lanlelix.sig.util.SendMessageUtil
import com.lanlelix.sig.util.TimeStringUtil
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.galrabex.novel.rx.RxBus
import com.galrabex.novel.rx.SchedulerTransformer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_sunrise_sunset_manager.*
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigPublisher
import java.util.concurrent.TimeUnit

class SunriseSunsetManagerActivity : BaseActivity() {
    /**
     * Flat list that mixes header entries (t == null, built from a room name) with node entries
     * whose t is a SunSigNodeState. Every loop below skips null t to pass over headers. The
     * adapter shares this same list instance.
     */
    val roomNodeList: MutableList<NodeListBean> = ArrayList()
    var adapter: SunriseSunsetManagerAdapter? = null
    /**
     * True only during a sync-all run. A row tap clears it, so backOrTimeOutHandle stops after
     * that row and never finishes the activity.
     */
    private var isSyncSuccess = false
    override fun getLayoutId(): Int {
        return R.layout.activity_sunrise_sunset_manager
    }

    override fun initCreate() {
        setRoomList()
    }

    override fun onTitleText(): String {
        return getString(R.string.HY_SunTimeManager)
    }

    override fun setListener() {
        // Every gateway message is posted here. Only SunriseSunsetReceive is handled, on the main
        // thread, until the activity's lifecycle ends.
        RxBus.toObservable(BaseReceiveMessage::class.java)
            .bindToLifecycle(this@SunriseSunsetManagerActivity)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it is SunriseSunsetReceive) {
                    successReceive()
                    // The result is credited to the first row still in state 1, because only one
                    // send is in flight at a time.
                    backOrTimeOutHandle(it.isSuccessful)
                }
            }
        // Starts a chained run. It resumes a row already in state 1, or else marks the first row
        // not at state 2 as 1. Rows at 2 are skipped, so only unsent or failed nodes are sent
        // again. If every node is already at 2, nothing is sent.
        tv_sunrise_sunset_manager_sync_all.setOnClickListener {
            isSyncSuccess = true
            for (element in roomNodeList) {
                if (element.t == null) continue
                val synStatus = (element.t as SunSigNodeState)
                if (synStatus.state == 1) {
                    syncSun()
                    break
                } else if (synStatus.state == 2) {
                    continue
                } else {
                    (element.t as SunSigNodeState).state = 1
                    syncSun()
                    break
                }
            }
        }


    }

    /**
     * The database queries run inside flatMap before the scheduler hand-off, and the subscriber
     * builds or refreshes the RecyclerView.
     */
    private fun setRoomList() {
        MeshNetworkDb.getSigPublisherDbTransfer()
            .selectAllByTypeAndNid(0x01, AppGlobalData.getCurrentSigNetwork()!!.nid)
            .toObservable()
            .flatMap { rooms ->
                val roomsWithNodes = ArrayList<SigPublisher>()
                for (room in rooms) {
                    val nodeCounts = MeshNetworkDb.getSigNodeDbTransfer().selectCountByNidAndRoomId(
                        AppGlobalData.getCurrentSigNetwork()!!
                            .nid,
                        room.publishAddress
                    )
                    val lightCounts =
                        MeshNetworkDb.getLightElementDbTransfer().selectAllByNidAndRoomId(
                            room.nid,
                            room.publishAddress
                        )
                    // A room gets a header only if it has a nonzero node count and at least one
                    // light element.
                    if (nodeCounts != 0L && lightCounts != null && lightCounts.size > 0)
                        roomsWithNodes.add(room)
                }
                for (room in roomsWithNodes) {
                    roomNodeList.add(NodeListBean(room.name))
                    val nodeList =
                        MeshNetworkDb.getSigNodeDbTransfer().selectAllByNidAndRoomIdNotRx(
                            AppGlobalData.getCurrentSigNetwork()!!
                                .nid,
                            room.publishAddress
                        )
                    if (nodeList != null)
                        for (node in nodeList) {
                            val elementList =
                                MeshNetworkDb.getLightElementDbTransfer().selectAllByNidAndMainUnicast(
                                    node.nid,
                                    node.unicast
                                )
                            // Nodes with no light elements get no row.
                            if (elementList != null && !elementList.isEmpty()) {
                                roomNodeList.add(NodeListBean(SunSigNodeState(node)))
                            }
                        }
                }
                // The emitted value is unused; it only signals that roomNodeList is filled.
                Observable.just(true)
            }
            .compose(SchedulerTransformer.transformer())
            .subscribe { t ->
                if (adapter == null) {
                    rv_sunrise_sunset_manager.layoutManager =
                        LinearLayoutManager(this@SunriseSunsetManagerActivity)
                    rv_sunrise_sunset_manager.addItemDecoration(
                        RecycleViewDivider(
                            this@SunriseSunsetManagerActivity,
                            0
                        )
                    )
                    adapter = SunriseSunsetManagerAdapter(
                        R.layout.item_sunrise_sunset_manager,
                        R.layout.item_device_main_title,
                        roomNodeList
                    )

                    // Tapping a row's sync control syncs only that node: it is marked 1 and sent,
                    // with chaining turned off.
                    adapter!!.setOnItemChildClickListener { adapter, view, position ->
                        isSyncSuccess = false
                        val item = adapter.getItem(position) as NodeListBean
                        val synStatus = (item.t as SunSigNodeState)
                        changeSendState(synStatus.sigNode.unicast, 1)
                        syncSun()
                    }
                    rv_sunrise_sunset_manager.adapter = adapter
                } else {
                    adapter!!.setList(roomNodeList)

                }
            }


    }

    /**
     * Stops at the first row whose unicast matches, so at most one row changes.
     */
    internal fun changeSendState(uncaist: Int, state: Int) {
        for (element in roomNodeList) {
            if (element.t == null) continue
            val status = (element.t as SunSigNodeState)
            if (status.sigNode.unicast == uncaist) {
                (element.t as SunSigNodeState).state = state
                break
            }
        }
    }


    /**
     * A missing location permission, or a 0,0 fix, only shows a toast. No timeout starts, so a row
     * already marked 1 stays at 1 until the next attempt.
     */
    internal fun syncSun() {
        LocationUtil.getSyncLocation(this, false, false, {
            if (it.resultCode == CountryLocation.NO_PERMISSION) {
                ToastUtils.showLong(getString(R.string.HY_NotOpenLocationInfo))
                return@getSyncLocation
            }
            if (it.latitude == 0.0 && it.longitude == 0.0) {
                ToastUtils.showLong(getString(R.string.HY_NotOpenLocationInfo))
                return@getSyncLocation
            }
            syncSunOk(it.latitude, it.longitude)
        })


    }

    /**
     * Sends to one node only, the first row in state 1. index tracks that row's position in
     * roomNodeList, counting headers.
     */
    private fun syncSunOk(mLatitude: Double, mLongitude: Double) {
        val sunriseSunsetList = TimeStringUtil.getSunriseSunsetList(mLatitude, mLongitude)
        var index = 0
        // The timeout starts before the send. If no reply arrives, sendTimeOut marks the row as
        // failed.
        startSendTimeOut()
        for (element in roomNodeList) {
            if (element.t == null) {
                index++
                continue
            }
            val lightState = element.t as SunSigNodeState
            if (lightState.state == 1) {
                // Index 1 is the first node under the first header, and it is sent at once. Any
                // later row waits 500 ms; for example, the second node under the first header
                // (index 2) goes out after the delay.
                if (index == 1) {
                    SendMessageUtil.setSunriseSunset(
                        (element.t as SunSigNodeState).sigNode.unicast,
                        sunriseSunsetList
                    )
                    // Redraws the list so the row in state 1 shows the switcher's progress child.
                    adapter?.notifyDataSetChanged()
                } else {
                    Observable.timer(500, TimeUnit.MILLISECONDS)
                        .compose(SchedulerTransformer.transformer<Long>())
                        .subscribe {
                            SendMessageUtil.setSunriseSunset(
                                (element.t as SunSigNodeState).sigNode.unicast,
                                sunriseSunsetList
                            )
                            adapter?.notifyDataSetChanged()
                        }
                }
                // Later rows in state 1 are left for the next call.
                break
            }
            index++
        }

    }

    /**
     * Marks the row in state 1 as 2 on success or 3 on failure. It then either sends to the next
     * node or checks whether the run is complete.
     */
    private fun backOrTimeOutHandle(isOK: Boolean) {
        // Stays -1 when no row is in state 1, for example after a duplicate reply. The follow-up
        // scan then starts from index 0.
        var synIndex = -1
        for ((index, element) in roomNodeList.withIndex()) {
            if (element.t != null) {
                val filter1: SunSigNodeState =
                    element.t as SunSigNodeState
                if (filter1.state == 1) {
                    synIndex = index
                    if (isOK) {
                        filter1.state = 2
                    } else {
                        filter1.state = 3
                    }
                    break
                }
            }
        }
        // During sync-all, the first node after synIndex that is not at 2 (including failed rows
        // at 3) is marked 1 and sent. The early return leaves the redraw to syncSunOk. Rows before
        // synIndex are not revisited.
        if (isSyncSuccess && synIndex != roomNodeList.size - 1) {
            for ((index, element) in roomNodeList.withIndex()) {
                if (index > synIndex && element.t != null) {
                    val filter1: SunSigNodeState =
                        element.t as SunSigNodeState
                    if (filter1.state != 2) {
                        filter1.state = 1
                        syncSun()
                        return
                    }
                }
            }

        }
        // The activity closes only when every node row is at 2 and a sync-all run is active. A
        // single tap, or any row left at 3, just redraws the list.
        var isComplete = true
        for (element in roomNodeList) {
            if (element.t == null) continue
            val synStatus = element.t as SunSigNodeState
            if (synStatus.state != 2) {
                isComplete = false
                break
            }
        }
        if (isComplete && isSyncSuccess) {
            finish()
        } else
            adapter?.notifyDataSetChanged()

    }


    /**
     * A base-class timeout counts as a failed reply for the row in state 1.
     */
    override fun sendTimeOut() {
        super.sendTimeOut()
        backOrTimeOutHandle(false)
    }

}
