/*
 * Shows the current mesh network's groups from the database in a two-column grid and lets the user
 * create, edit or delete them. refreshFromDb loads publishers and turns them into room beans. On
 * the first load it builds the adapter and its click handlers; on later loads it only swaps the
 * adapter's list. An RxBus event with the group flag set runs the same reload. Deleting a group
 * either removes it at once or first sends delete-subscription messages through
 * SendSceneOrderActivity, and onActivityResult removes it only after that screen returns
 * RESULT_OK; homeRoomBean carries the chosen group across that round trip.
 */
package com.lanlelix.sig.group

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.jalmelin.blelightnew.dialog.OkCancelDialog
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.HomeRoomBean
import com.lanlelix.sig.bean.SendGroupLightElementBean
import com.lanlelix.sig.bean.SendMeshMessageState
import com.lanlelix.sig.bean.SendSceneOrderBean
import com.lanlelix.sig.bean.event.UpdateMainFragmentEvent
import com.lanlelix.sig.dialog.ItemsIosStyleDialog
import com.lanlelix.sig.scene.create.sendorder.SendSceneOrderActivity
import com.lanlelix.sig.util.DbDataUtil
import com.lanlelix.sig.util.SendMessageUtil
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.galrabex.novel.rx.RxBus
import com.galrabex.novel.rx.SchedulerTransformer
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_group_manager.*
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigPublisher

class GroupManagerActivity : BaseActivity() {
    /**
     * Built once on the first non-null load and reused afterwards; it stays null until then, which
     * is why the null-list branch uses a safe call.
     */
    var adapter: GroupManagerAdapter? = null

    var groupDbList: MutableList<HomeRoomBean> = ArrayList()
    /**
     * The group last clicked or long-pressed; onActivityResult reads it with !!, so it must be set
     * before SendSceneOrderActivity returns.
     */
    var homeRoomBean: HomeRoomBean?=null

    override fun onTitleText(): String =getString(R.string.HY_GroupManager)

    override fun initCreate() {
        refreshFromDb()
    }

    /**
     * 跳转到编辑组
     */
    private fun goEditGroupActivity(homeRoomBean: HomeRoomBean) {
        val intent = Intent(this, CreateGroupActivity::class.java)
        intent.putExtra("sigPublisher", homeRoomBean.sigPublisher)
        // jumpType 1 opens CreateGroupActivity in edit mode with the publisher attached; the add
        // button passes 0 and no publisher.
        intent.putExtra("jumpType", 1)
        startActivityForResult(intent, 0)
    }

    override fun setListener() {
        // The bitwise test reloads only when the group bit is set in updateFlag, so events meant
        // for other fragments are ignored; bindToLifecycle ends the subscription with the
        // activity.
        RxBus.toObservable(UpdateMainFragmentEvent::class.java)
                .bindToLifecycle(this)
                .subscribe(Consumer { event ->
                    //只更新变化部分
                    if ((event.updateFlag and UpdateMainFragmentEvent.UPDATE_GROUP_FRAGMENT) != 0) {
                        refreshFromDb()
                    }
                })
        tv_group_manager_add.setOnClickListener {
            //跳转到创建组
            val intent = Intent(this, CreateGroupActivity::class.java)
            intent.putExtra("jumpType", 0)
            startActivityForResult(intent, 0)
        }
    }

    /**
     * 从数据库获取数据
     */
    private fun refreshFromDb() {
        // Loads publishers of type 2 for the current network's nid; getCurrentSigNetwork must not
        // be null here or the !! throws.
        MeshNetworkDb.getSigPublisherDbTransfer()
                .selectAllByTypeAndNid(2, AppGlobalData.getCurrentSigNetwork()!!.nid)
                .toObservable()
                .flatMap { sigPublishers -> Observable.just(DbDataUtil.getHomeRoomList(sigPublishers, true)) }
                .compose(SchedulerTransformer.transformer())
                .subscribe(Consumer<List<HomeRoomBean>> { homeRoomBeans ->
                    if (homeRoomBeans != null) {
                        // The cast assumes the returned list is mutable; on first creation the
                        // adapter is given this same list instance.
                        groupDbList = homeRoomBeans as MutableList
                        if (adapter == null) {
                            rv_group_manager.layoutManager = GridLayoutManager(this@GroupManagerActivity, 2)
                            adapter = GroupManagerAdapter(R.layout.item_group_manager, groupDbList)
                            // A plain tap goes straight to editing the tapped group.
                            adapter!!.setOnItemClickListener { adapter, _, position ->
                                homeRoomBean=adapter.getItem(position) as HomeRoomBean
                                goEditGroupActivity(homeRoomBean!!)
                            }
                            adapter!!.setOnItemLongClickListener(OnItemLongClickListener { baseQuickAdapter, view, position ->
                                homeRoomBean = baseQuickAdapter.getItem(position) as HomeRoomBean
                                // The long-press dialog is titled with the group name; item 0
                                // edits, item 1 asks for confirmation and then deletes.
                                ItemsIosStyleDialog(this@GroupManagerActivity).setTitle(homeRoomBean!!.sigPublisher!!.name)
                                        .setItems(arrayOf(getString(R.string.HY_EditGroup), getString(R.string.HY_Delete))).setOnItemClickListener { index, _ ->
                                            if (index == 0) {
                                                goEditGroupActivity(homeRoomBean!!)
                                            } else if (index == 1) {
                                                OkCancelDialog(this@GroupManagerActivity, getString(R.string.HY_DeleteConfirm)).setOkOnClickListener {
                                                    // A group with no nodes has no subscriptions to
                                                    // undo, so it is deleted locally, other screens are
                                                    // notified through the bus, and the grid reloads.
                                                    if (homeRoomBean!!.nodeCount == 0) {
                                                        MeshNetworkDb.getSigPublisherDbTransfer().deleteByNidPublishAddressHttp(AppGlobalData.getCurrentSigNetwork()!!.nid, homeRoomBean!!.sigPublisher)
                                                        RxBus.send(UpdateMainFragmentEvent(UpdateMainFragmentEvent.UPDATE_GROUP_FRAGMENT))
                                                        refreshFromDb()
                                                    } else {
                                                        val sendGroupLightElementBeans = getDeleteDevices(homeRoomBean!!.sigPublisher!!)
                                                        // The group has nodes, but no subscription matched a
                                                        // stored light element, so there is nothing to send
                                                        // and the group is deleted directly.
                                                        if (sendGroupLightElementBeans.isEmpty()) {
                                                            MeshNetworkDb.getSigPublisherDbTransfer().deleteByNidPublishAddressHttp(AppGlobalData.getCurrentSigNetwork()!!.nid, homeRoomBean!!.sigPublisher)
                                                            RxBus.send(UpdateMainFragmentEvent(UpdateMainFragmentEvent.UPDATE_GROUP_FRAGMENT))
                                                            refreshFromDb()
                                                        } else {
                                                            // Deletion is deferred: subscriptions are removed on
                                                            // the devices first, and the group row is removed in
                                                            // onActivityResult.
                                                            goSendActivity(sendGroupLightElementBeans, homeRoomBean!!.sigPublisher!!)
                                                        }

                                                    }
                                                }.show()
                                            }

                                        }
                                // Returning true consumes the long press.
                                true
                            })
                            this@GroupManagerActivity.rv_group_manager.adapter = adapter
                        } else {
                            adapter!!.setList(groupDbList)
                        }
                    } else {
                        // A null result clears the grid only if the adapter already exists; before
                        // the first load nothing is shown.
                        this@GroupManagerActivity.adapter?.setList(ArrayList<HomeRoomBean>())
                    }
                })
    }

    /**
     * 跳转到发送数据的界面
     */
    private fun goSendActivity(datas: ArrayList<SendGroupLightElementBean>, sigPublisher: SigPublisher?) {
        val addListBeans = ArrayList<SendSceneOrderBean>()
        for (bean in datas) {
            val sendMeshMessageStates = ArrayList<SendMeshMessageState>()
            // Each element gets a message that removes the group's publish address from its
            // subscription list. For example, unicast 0x0005 and publishAddress 0xC001 produce a
            // message for 0x0005/0xC001, and a CCT element adds a second one for 0x0006/0xC002.
            // Both states record bean.unicast, and 32799 and 0 are passed unchanged.
            var sendMeshMessageState = SendMeshMessageState(SendMessageUtil.getSendDeleteSubscription(bean.unicast, sigPublisher!!.publishAddress),
                    32799, SendSceneOrderBean.SEND_DEFAULT_CODE, bean.unicast, 0)
            sendMeshMessageStates.add(sendMeshMessageState)
            if (bean.isHasCCt == 1) {
                sendMeshMessageState = SendMeshMessageState(SendMessageUtil.getSendDeleteSubscription(bean.unicast + 1, sigPublisher.publishAddress + 1),
                        32799, SendSceneOrderBean.SEND_DEFAULT_CODE, bean.unicast, 0)
                sendMeshMessageStates.add(sendMeshMessageState)
            }
            // Messages are bundled per node under its name and main unicast, so the send screen
            // tracks them node by node.
            val addListBean = SendSceneOrderBean(bean.nodeName, bean.mainUnicast, sendMeshMessageStates)
            addListBeans.add(addListBean)
        }
        // SEND_JUMP_TYPE_SET_GROUP sets how the send screen runs; its outcome comes back through
        // onActivityResult.
        SendSceneOrderActivity.goSendActivity(this@GroupManagerActivity, addListBeans,
                SendSceneOrderBean.SEND_JUMP_TYPE_SET_GROUP)
    }

    /**
     * 从灯内容获取需要被删除订阅的数据
     */
    private fun getDeleteDevices(sigPublisher: SigPublisher): ArrayList<SendGroupLightElementBean> {
        val sendGroupLightElementBeans = ArrayList<SendGroupLightElementBean>()
        val subscriptionBeans = sigPublisher.subscriptions
        // With no subscriptions, the empty list makes the caller delete the group without sending
        // anything.
        if (subscriptionBeans.isNullOrEmpty()) {
            return sendGroupLightElementBeans
        }
        subscriptionBeans.forEach {
            // Subscriptions whose element address has no stored light element in this network are
            // skipped, so the result can be shorter than the subscription list.
            val element = MeshNetworkDb.getLightElementDbTransfer()
                    .selectByNidAndUnicast(sigPublisher.nid, it.elementAddress)
            if (element != null) {
                sendGroupLightElementBeans.add(SendGroupLightElementBean(element.name, element.mainUnicast,
                        element.unicast, element.hasCCT, 0))
            }
        }
        return sendGroupLightElementBeans
    }

    /**
     * 删除订阅的命令发送成功后删除分组
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed sends leave the group in the database.
        if (resultCode != RESULT_OK) {
            return
        }
        // The deletion uses the homeRoomBean picked at long press; the bus event sent after it
        // also reaches this activity's own listener, which reloads the grid.
        if (requestCode == SendSceneOrderActivity.SEND_ORDER_REQUEST_CODE) {
            //删除分组
            MeshNetworkDb.getSigPublisherDbTransfer().deleteByNidPublishAddressHttp(AppGlobalData.getCurrentSigNetwork()!!.nid,
                    homeRoomBean!!.sigPublisher!!)
            RxBus.send(UpdateMainFragmentEvent(UpdateMainFragmentEvent.UPDATE_GROUP_FRAGMENT))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_group_manager

}
