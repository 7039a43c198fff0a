/*
 * Builds a list of lights grouped by room for the current mesh network and shows it in a
 * RecyclerView where lights can be selected. setRoomList runs from initCreate and reads the type-1
 * publishers for the current nid. It skips rooms with no nodes and makes a child row for each
 * light element, pre-selected when its unicast matches an elementAddress in sigSubscriptionsList.
 * Each room also gets a title row that summarizes its lights and is selected if any child is.
 * selectDeviceChildNList later reads the selected children back from the adapter, and
 * onDestroyView disposes the pending query.
 */
package com.lanlelix.sig.device

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.entity.node.BaseNode
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseFragment
import com.lanlelix.sig.bean.HomeRoomBean
import com.lanlelix.sig.scene.create.devicelist.ExpandRoomDeviceTitleN
import com.lanlelix.sig.scene.create.devicelist.RoomDeviceAdapter
import com.lanlelix.sig.scene.create.devicelist.RoomDeviceChildN
import com.lanlelix.sig.scene.create.devicelist.RoomDeviceTitleBean
import com.galrabex.novel.rx.SchedulerTransformer
import com.galrabex.novel.rx.transformer.DialogTransformer

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigPublisher
import no.nordicsemi.android.meshprovisioner.table.bean.SigSubscriptions

/**
 * A null or empty sigSubscriptionsList leaves every row unselected. isOnlyOneSelect is passed
 * unchanged to RoomDeviceAdapter.
 */
class SimpleSelectLightFragment constructor(
    private var sigSubscriptionsList: List<SigSubscriptions>?,
    private var isOnlyOneSelect: Boolean
) : BaseFragment() {
    var roomDeviceAdapter: RoomDeviceAdapter? = null
    /**
     * This is kept so that onDestroyView can stop the query and the UI callback once the view is
     * gone.
     */
    private var roomListDisposable: Disposable? = null
    override fun getLayoutId() = R.layout.layout_rv

    override fun initCreate() {
        setRoomList()
    }

    override fun onDestroyView() {
        roomListDisposable?.dispose()
        super.onDestroyView()
    }

    private fun setRoomList() {
        // getCurrentSigNetwork() is force-unwrapped here and again below, so this throws if no
        // network is current.
        roomListDisposable = MeshNetworkDb.getSigPublisherDbTransfer()
            .selectAllByTypeAndNid(1, AppGlobalData.getCurrentSigNetwork()!!.nid)
            .toObservable().flatMap { ts: List<SigPublisher> ->
                val arrayList = ArrayList<BaseNode>()
                for (sigPublisher in ts) {
                    // The publisher's publishAddress is the room id used for both the node count
                    // and the element query.
                    val roomId = sigPublisher.publishAddress
                    //标题的灯个数
                    val currentSigNetwork = AppGlobalData.getCurrentSigNetwork()
                    val count: Long = MeshNetworkDb.getSigNodeDbTransfer()
                        .selectCountByNidAndRoomId(
                            currentSigNetwork!!.nid, roomId
                        )
                    // A room with zero nodes gets no title entry at all, so it never appears in
                    // the list.
                    if (count == 0L) continue
                    //当前房间所有灯的信息
                    val allLightElementList = MeshNetworkDb.getLightElementDbTransfer()
                        .selectAllByNidAndRoomId(AppGlobalData.getCurrentSigNetwork()!!.nid, roomId)
                    val arrayList1 = ArrayList<BaseNode>()
                    // The title summary starts at off and 0. The room counts as on if any element
                    // has onOff 1, and lightness and cct each take the maximum over its elements.
                    // For example, lightnesses of 30 and 70 give 70.
                    var isRoomOn = false
                    var lightness = 0
                    var cct = 0
                    for (lightElement in allLightElementList) {
                        if (lightElement.onOff == 1) isRoomOn = isRoomOn or true
                        if (lightness < lightElement.lightness)
                            lightness = lightElement.lightness
                        if (cct < lightElement.cct)
                            cct = lightElement.cct
                        // Each element scans the whole subscription list. Any element whose
                        // unicast equals an elementAddress is marked selected, and duplicate
                        // matches do not change the result.
                        val isSelect = if (sigSubscriptionsList.isNullOrEmpty()) {
                            false
                        } else {
                            var value = false
                            sigSubscriptionsList!!.forEach { sigSubscriptions ->
                                if (sigSubscriptions.elementAddress == lightElement.unicast) {
                                    value = true

                                }
                            }
                            value
                        }
                        // The child row carries the node found by the element's mainUnicast, so
                        // elements that share a node each get their own row holding that same
                        // node.
                        arrayList1.add(
                            RoomDeviceChildN(
                                isSelect,
                                MeshNetworkDb.getSigNodeDbTransfer().selectByNidAndUnicast(
                                    lightElement.nid,
                                    lightElement.mainUnicast
                                ), lightElement
                            )
                        )
                    }
                    val roomDeviceTitle = HomeRoomBean(
                        sigPublisher,
                        isRoomOn,
                        count.toInt(),
                        lightness,
                        cct
                    )
                    // The room title is checked when at least one of its lights is checked. With
                    // no subscriptions it stays false.
                    var roomSelect = false
                    if (!sigSubscriptionsList.isNullOrEmpty()) {
                        arrayList1.forEach { roomSelect = roomSelect or (it as RoomDeviceChildN).isSelect }
                    }

                    arrayList.add(
                        ExpandRoomDeviceTitleN(
                            arrayList1,
                            RoomDeviceTitleBean(roomSelect, roomDeviceTitle)
                        )
                    )
                }
                // The full room list is emitted as a single item after every room has been built.
                Observable.just(arrayList)
            }.compose(SchedulerTransformer.transformer<MutableList<BaseNode>>())
            .compose(SchedulerTransformer.transformer<MutableList<BaseNode>>())
            .compose(DialogTransformer<MutableList<BaseNode>>(activity!!))
            .subscribe { list: MutableList<BaseNode> ->
                //设置adapter
                if (roomDeviceAdapter == null) {
                    view!!.findViewById<RecyclerView>(R.id.rv_activity).layoutManager =
                        LinearLayoutManager(activity)
                    roomDeviceAdapter = RoomDeviceAdapter(list, isOnlyOneSelect)
                    view!!.findViewById<RecyclerView>(R.id.rv_activity).adapter =
                        roomDeviceAdapter
                } else roomDeviceAdapter!!.setList(list)


            }
    }


    /**
     * The list is recomputed on each access by scanning adapter.data for RoomDeviceChildN entries
     * with isSelect set. Only nodes present in data are checked, and the result is empty before
     * the adapter exists.
     */
    val selectDeviceChildNList: MutableList<RoomDeviceChildN> get() {
        val selectList = ArrayList<RoomDeviceChildN>()
        if (roomDeviceAdapter == null) return selectList
        roomDeviceAdapter!!.data.forEach { baseNode ->
            if (baseNode is RoomDeviceChildN && baseNode.isSelect) selectList.add(baseNode)

        }
        return selectList
    }

}
