/*
 * Moves one mesh node and its elements into another room by sending a room change to each light
 * element over the mesh, waiting for subscription replies, then rewriting the local database.
 * initCreate loads the node's light elements, onResume fills or refreshes the room list, and the
 * Done button reads the chosen room and calls sendChange. Replies arrive through RxBus in
 * setListener, which marks each light confirmed; once every light is confirmed, successChangeDb
 * updates publisher subscriptions and the roomId of the node and its element records, broadcasts a
 * refresh event and finishes. selectRoomId and the per-light flags in elementList are the state
 * shared between these steps.
 */
package com.lanlelix.sig.device.changeroom

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.base.RecycleViewDivider
import com.lanlelix.sig.bean.ChangeRoomLightBean
import com.lanlelix.sig.bean.HomeRoomBean
import com.lanlelix.sig.bean.event.UpdateMainFragmentEvent
import com.lanlelix.sig.device.add.SelectRoomAdapter
import com.lanlelix.sig.gateway.receive.BaseReceiveMessage
import com.lanlelix.sig.gateway.receive.ConfigModelSubscriptReceive
import com.lanlelix.sig.protocol.DeviceManager
import com.lanlelix.sig.room.CreateRoomActivity
import com.lanlelix.sig.util.DbDataUtil
import com.lanlelix.sig.util.SendMessageUtil
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.galrabex.novel.rx.RxBus
import com.galrabex.novel.rx.SchedulerTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_device_change_room.*
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.LightElement
import no.nordicsemi.android.meshprovisioner.table.LightSensorElement
import no.nordicsemi.android.meshprovisioner.table.MotionSensorElement
import no.nordicsemi.android.meshprovisioner.table.SigBpElement
import no.nordicsemi.android.meshprovisioner.table.SigNode
import no.nordicsemi.android.meshprovisioner.table.SigPublisher
import no.nordicsemi.android.meshprovisioner.table.SigPushElement
import no.nordicsemi.android.meshprovisioner.table.bean.SigSubscriptions

/**
 * 更改房间
 */
class DeviceChangeRoomActivity : BaseActivity() {
    var adapter: SelectRoomAdapter? = null
    /**
     * Stays null until Done is pressed with a real choice; successChangeDb dereferences it, so the
     * commit check in setListener also requires it to be non-null.
     */
    var selectRoomId: Int? = null
    var sigNode: SigNode? = null
    /**
     * Per-light progress: lightness, cct and state flags are set from subscription replies, and
     * state 1 marks a light as fully confirmed.
     */
    var elementList = mutableListOf<ChangeRoomLightBean>()
    /**
     * The raw light elements of the node, used by successChangeDb to rewrite subscriptions and
     * roomId after confirmation.
     */
    var lightList = mutableListOf<LightElement>()
    override fun getLayoutId(): Int {
        return R.layout.activity_device_change_room
    }

    override fun onTitleText(): String {
        return getString(R.string.HY_ChangeRoom)
    }

    override fun initCreate() {
        // The activity must be started with a "sigNode" serializable extra; without it the
        // non-null cast throws here.
        sigNode = intent.getSerializableExtra("sigNode") as SigNode
        lightList = MeshNetworkDb.getLightElementDbTransfer().selectAllByNidAndMainUnicast(sigNode!!.nid, sigNode!!.unicast)
        lightList?.forEach { lightElement -> elementList.add(ChangeRoomLightBean(lightElement)) }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a room made in CreateRoomActivity shows up on return;
        // updateRoom builds the adapter once and afterwards only swaps its list.
        updateRoom()
    }

    override fun setListener() {
        RxBus.toObservable(BaseReceiveMessage::class.java).bindToLifecycle(this).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<BaseReceiveMessage> {
            override fun accept(message: BaseReceiveMessage?) {
                if (message is ConfigModelSubscriptReceive) {
                    elementList.forEach {
                        if (it.element is LightElement) {
                            // A status 0 reply for the light's own unicast confirms the lightness
                            // part; a reply for unicast + 1 confirms the colour-temperature part
                            // sent by sendChange, e.g. unicast 5 and 6.
                            if (it.element.unicast == message.elementAddress && message.status == 0) {
                                it.lightness = true
                            } else if (it.element.unicast + 1 == message.elementAddress && message.status == 0) {
                                it.cct = true
                            }
                            // A dual colour-temperature light (loadType 1 on a node with CCT)
                            // reaches state 1 only after both replies; any other light needs only
                            // the lightness reply.
                            if (it.lightness) {
                                //单亮度修改房间号成功
                                if ((it.element as LightElement).loadType == 1 && DeviceManager.isHasCct(sigNode)) {//双色温
                                    if (it.cct) {
                                        it.state = 1
                                    }
                                } else {//灯
                                    it.state = 1
                                }
                            }
                        }
                    }
                }
                // This check runs after every received message, not only subscription replies.
                // An empty elementList is committed from sendChange, so the commit here needs
                // pending elements, a selected room and an activity that is not yet finishing.
                var all = true
                elementList.forEach {
                    if (it.state != 1) {
                        all = false
                    }
                }
                if (all && !elementList.isEmpty() && selectRoomId != null && !isFinishing) {
                    successChangeDb()
                }
            }
        })
        tv_device_change_room_create.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                CreateRoomActivity.goCreateRoomActivity(this@DeviceChangeRoomActivity, 0)
            }
        })
        tv_device_change_room_create_done.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectRoomId = adapter?.selectRoomId
                // -1 from the adapter is handled the same as no selection and blocks sending.
                if (selectRoomId == null || (selectRoomId != null && selectRoomId == -1)) {
                    ToastUtils.showShort(getString(R.string.HY_SelectRoomOrGroup))
                } else {
                    sendChange()
                }
            }
        })
    }

    private fun sendChange() {
        // The timeout starts before the empty check, so it is armed even when the commit happens
        // at once.
        startSendTimeOut()
        // A node with no light elements has nothing to confirm over the mesh, so the database is
        // rewritten straight away.
        if (elementList == null || elementList.isEmpty()) {
            successChangeDb()
            return
        }
        elementList.forEach {
            // Lights already at state 1 are skipped, so pressing Done again resends only to
            // unconfirmed lights.
            if (it.state != 1) {
                val light = it.element
                // Sends the old and new room for the lightness element, e.g. unicast 5 moving from
                // room 10 to room 20.
                SendMessageUtil.setLightChangeRoom(light.mainUnicast, light.unicast, light.roomId, selectRoomId!!, ConvertUtils.hexString2Bytes(light.deviceKey))
                if ((it.element as LightElement).loadType == 1 && DeviceManager.isHasCct(sigNode)) {//双色温修改房间否则不处理
                    val cct = it.element
                    // The colour-temperature element uses every address shifted by one: with the
                    // example above, unicast 6 moves from room 11 to room 21.
                    SendMessageUtil.setLightChangeRoom(cct.mainUnicast, cct.unicast + 1, cct.roomId + 1, selectRoomId!! + 1, ConvertUtils.hexString2Bytes(cct.deviceKey))
                }
            }
        }
    }

    private fun successChangeDb() {
        DbDataUtil.deleteNodeToRoom(sigNode!!, lightList)
        // For each light, a prior subscription with the same element address in the new room's
        // publisher is removed before one is added, so a repeated move leaves a single entry; the
        // break stops iteration right after the removal.
        MeshNetworkDb.getSigPublisherDbTransfer().selectByRoomId(sigNode!!.nid, selectRoomId!!).subscribe { t ->
            lightList.forEach {
                for (subscriptions in t.subscriptions) {
                    if (subscriptions.elementAddress == it.unicast) {
                        t.subscriptions.remove(subscriptions)
                        break
                    }
                }
                t.subscriptions.add(SigSubscriptions(it.unicast))
            }
            MeshNetworkDb.getSigPublisherDbTransfer().update(t).subscribe()
        }
        // The node record is reloaded by device key so the stored copy, not the intent copy, gets
        // the new roomId; the element lookups below use this record's nid and unicast.
        val node = MeshNetworkDb.getSigNodeDbTransfer().selectByDevKey(sigNode!!.deviceKey)
        if (node != null) {
            node.roomId = selectRoomId!!
            MeshNetworkDb.getSigNodeDbTransfer().update(node).subscribe()
        }
        if (lightList != null && !lightList.isEmpty()) {
            // Light elements are moved in the local table here; the mesh side was already
            // confirmed through the replies.
            lightList.forEach {
                it.roomId = selectRoomId!!
                MeshNetworkDb.getLightElementDbTransfer().update(it).subscribe()
            }
        }
        var elementList: MutableList<MotionSensorElement>
        // Motion sensor, light sensor, push and bp elements get no mesh message in sendChange;
        // only their roomId is rewritten locally.
        elementList = MeshNetworkDb.getMotionSensorElementDbTransfer().selectAllByNidAndMainUnicast(node!!.nid, node.unicast)
        if (elementList != null && !elementList.isEmpty()) {
            elementList.forEach {
                it.roomId = selectRoomId!!
                MeshNetworkDb.getMotionSensorElementDbTransfer().update(it).subscribe()
            }
        }
        var elementList3: MutableList<LightSensorElement>
        elementList3 = MeshNetworkDb.getLightSensorElementDbTransfer().selectAllByNidAndMainUnicast(node.nid, node.unicast)
        if (elementList3 != null && !elementList3.isEmpty()) {
            elementList3.forEach {
                it.roomId = selectRoomId!!
                MeshNetworkDb.getLightSensorElementDbTransfer().update(it).subscribe()
            }
        }
        var elementList4: MutableList<SigPushElement>
        elementList4 = MeshNetworkDb.getPushElementDbTransfer().selectAllByNidAndMainUnicast(node.nid, node.unicast)
        if (elementList4 != null && !elementList4.isEmpty()) {
            elementList4.forEach {
                it.roomId = selectRoomId!!
                MeshNetworkDb.getPushElementDbTransfer().update(it).subscribe()
            }
        }
        var sigBpElementList: MutableList<SigBpElement>
        sigBpElementList = MeshNetworkDb.getSigBpElementDbTransfer().selectAllByNidAndMainUnicast(node.nid, node.unicast)
        if (sigBpElementList != null && !sigBpElementList.isEmpty()) {
            sigBpElementList.forEach {
                it.roomId = selectRoomId!!
                MeshNetworkDb.getSigBpElementDbTransfer().update(it).subscribe()
            }
        }
        ToastUtils.showShort(getString(R.string.HY_SyncSuccess))
        // The two flags are OR-ed so a single event refreshes both the home and the device
        // fragment.
        com.galrabex.novel.rx.RxBus.send(UpdateMainFragmentEvent(UpdateMainFragmentEvent.UPDATE_HOME_FRAGMENT.or(UpdateMainFragmentEvent.UPDATE_DEVICE_FRAGMENT)))
        // Once finishing, isFinishing makes the check in setListener skip further commits from
        // late replies.
        finish()
    }

    fun updateRoom() {
        AppGlobalData.getCurrentSigNetwork()!!.let {
            // Publishers selected with type 1 in the current network form the room list, which is
            // mapped on the scheduler given by SchedulerTransformer.
            MeshNetworkDb.getSigPublisherDbTransfer().selectAllByTypeAndNid(1, it.nid).compose(SchedulerTransformer.transformerMayBe()).subscribe(object : Consumer<MutableList<SigPublisher>> {
                override fun accept(it: MutableList<SigPublisher>) {
                    if (adapter == null) {
                        // The node's current roomId is handed to the adapter at creation; later
                        // refreshes in the else branch keep the same adapter.
                        adapter = SelectRoomAdapter(R.layout.item_select_room, getHomeRoomList(it), sigNode!!.roomId)
                        rv_device_change_room.setLayoutManager(LinearLayoutManager(this@DeviceChangeRoomActivity))
                        rv_device_change_room.addItemDecoration(RecycleViewDivider(this@DeviceChangeRoomActivity, LinearLayoutManager.HORIZONTAL))
                        rv_device_change_room.setAdapter(adapter)
                        adapter!!.setOnItemClickListener(object : OnItemClickListener {
                            override fun onItemClick(ap: BaseQuickAdapter<*, *>, view: View, position: Int) {
                                // A click on the room whose publishAddress equals the adapter's
                                // notSelectRoomId is ignored and leaves the selection unchanged.
                                if ((adapter!!.getItem(position) as HomeRoomBean).sigPublisher!!.publishAddress == adapter!!.notSelectRoomId) {
                                    return
                                }
                                adapter!!.setSelect(position)
                            }
                        })
                    } else {
                        adapter!!.setList(getHomeRoomList(it))
                    }
                }
            })
        }

    }

    //获取房间列表
    private fun getHomeRoomList(sigPublishers: MutableList<SigPublisher>): MutableList<HomeRoomBean> {
        val homeRoomBeans = mutableListOf<HomeRoomBean>()
        sigPublishers.forEach {
            // Counts the nodes in the current network whose roomId equals this publisher's
            // publishAddress, so the room id and publish address are the same value.
            val nodeCount = MeshNetworkDb.getSigNodeDbTransfer().selectCountByNidAndRoomId(AppGlobalData.getCurrentSigNetwork()!!.nid, it.publishAddress)
            homeRoomBeans.add(HomeRoomBean(it, false, nodeCount.toInt(), 50, 4000))
        }
        return homeRoomBeans
    }

    override fun sendTimeOut() {
        super.sendTimeOut()
    }

}
