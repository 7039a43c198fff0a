/*
 * Loads the current mesh network's rooms and their motion sensors off the main thread and builds a
 * two-level node tree. Preselection comes from the sensor list passed in, and the tree is shown in
 * a single RecyclerView. setRoomList runs at creation. Its result creates the adapter on the first
 * emission and replaces the adapter's list on any later one. Callers read the outcome through
 * selectDeviceChildNList, which collects the selected sensor rows from the adapter.
 * isOnlyOneSelect is passed straight to the adapter to switch its providers into single-selection
 * mode.
 */
package com.lanlelix.sig.device.simplemotion

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.node.BaseNode
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseFragment
import com.lanlelix.sig.bean.HomeRoomMotionSensorBean
import com.lanlelix.sig.scene.create.devicelist.ExpandRoomMotionSensorTitleN
import com.lanlelix.sig.scene.create.devicelist.RoomMotionSensorChildN
import com.lanlelix.sig.scene.create.devicelist.RoomMotionSensorTitleBean
import com.lanlelix.sig.util.DbDataUtil
import com.galrabex.novel.rx.SchedulerTransformer
import com.galrabex.novel.rx.transformer.DialogTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.MotionSensorElement
import no.nordicsemi.android.meshprovisioner.table.SigPublisher

/**
 * Room motion sensor,select control object and more
 */
class SimpleSelectMotionSensorFragment(
    private var motionSensorList: List<MotionSensorElement>?,
    private var isOnlyOneSelect: Boolean
) : BaseFragment() {

    /**
     * This stays null until the first query result arrives. While it is null,
     * selectDeviceChildNList returns an empty list.
     */
    var roomDeviceAdapter: RoomMotionSensorAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.layout_rv
    }

    override fun initCreate() {
        setRoomList()
    }

    /**
     * Reads the type-1 publishers of the current network, which must be set because of the !! on
     * it. Inside flatMap, each publisher is expanded into a title node holding its sensor
     * children. The result then passes through the scheduler and dialog transformers to the
     * subscriber. Errors are only printed.
     */
    private fun setRoomList() {
        MeshNetworkDb.getSigPublisherDbTransfer()
            .selectAllByTypeAndNid(1, AppGlobalData.getCurrentSigNetwork()!!.nid)
            .toObservable()
            .flatMap(object : Function<List<SigPublisher>, ObservableSource<out List<BaseNode>>> {
                override fun apply(t: List<SigPublisher>): ObservableSource<out List<BaseNode>> {
                    val expandRoomMotionSensorTitleNList = ArrayList<BaseNode>()
                    for (sigPublisher in t) {
                        // The publisher's publishAddress serves as the room id when looking up
                        // that room's sensors.
                        val motionSensorElements =
                            MeshNetworkDb.getMotionSensorElementDbTransfer()
                                .selectAllByNidAndRoomId(
                                    AppGlobalData.getCurrentSigNetwork()!!.nid,
                                    sigPublisher.publishAddress
                                )
                        // A room with no sensors produces no title node at all.
                        if (motionSensorElements == null || motionSensorElements.isEmpty()) {
                            continue
                        }
                        val roomMotionSensorChildNList = ArrayList<BaseNode>()
                        for (motionSensorElement in motionSensorElements) {
                            // A sensor starts selected when any passed-in element has the same
                            // unicast. A null or empty list leaves every sensor unselected.
                            val isSelected = motionSensorList != null && !motionSensorList!!.isEmpty()
                                    && motionSensorList!!.stream()
                                .anyMatch { it.unicast == motionSensorElement.unicast }
                            // Each child carries the node found through the sensor's mainUnicast,
                            // and the element itself. It also carries a label made of the
                            // localized control-object prefix, a colon, and the control name for
                            // the sensor's publishAddress.
                            roomMotionSensorChildNList.add(
                                RoomMotionSensorChildN(
                                    isSelected,
                                    MeshNetworkDb.getSigNodeDbTransfer()
                                        .selectByNidAndUnicast(
                                            sigPublisher.nid,
                                            motionSensorElement.mainUnicast
                                        ),
                                    getString(R.string.HY_ControlObject) + ":" + DbDataUtil.getControlName(
                                        motionSensorElement.publishAddress
                                    ),
                                    motionSensorElement
                                )
                            )
                        }
                        // Pairs the room's publisher with the number of sensor children just
                        // built.
                        val roomMotionSensorBean = HomeRoomMotionSensorBean(
                            sigPublisher,
                            roomMotionSensorChildNList.size
                        )
                        // the room title is selected when any of its sensors is preselected
                        var isSelectTitle = false
                        if (motionSensorList != null && !motionSensorList!!.isEmpty()) {
                            roomMotionSensorChildNList.forEach {
                                // This is an OR across the children, so the flag is never reset
                                // once true. For example, children selected as [false, true,
                                // false] leave the title selected.
                                isSelectTitle =
                                    isSelectTitle or (it as RoomMotionSensorChildN).isSelect
                            }
                        }
                        val bean = RoomMotionSensorTitleBean(isSelectTitle, roomMotionSensorBean)
                        expandRoomMotionSensorTitleNList.add(
                            ExpandRoomMotionSensorTitleN(
                                roomMotionSensorChildNList, bean
                            )
                        )
                    }
                    return Observable.just(expandRoomMotionSensorTitleNList)
                }
            })
            .compose(SchedulerTransformer.transformer())
            .compose(
                DialogTransformer(
                    activity!!
                )
            )
            .subscribe(object : Consumer<List<BaseNode>> {
                override fun accept(nodeList: List<BaseNode>?) {
                    // The fragment's view may be gone by the time the result arrives. In that case
                    // the update is dropped.
                    if (view == null) {
                        return
                    }
                    // The first result sets up the layout manager and the adapter. Later results
                    // only swap the adapter's data through setList.
                    if (roomDeviceAdapter == null) {
                        requireView().findViewById<RecyclerView>(R.id.rv_activity).layoutManager =
                            LinearLayoutManager(activity)
                        roomDeviceAdapter = RoomMotionSensorAdapter(nodeList!!, isOnlyOneSelect)
                        requireView().findViewById<RecyclerView>(R.id.rv_activity).adapter =
                            roomDeviceAdapter
                    } else {
                        roomDeviceAdapter!!.setList(nodeList)
                    }
                }
            }, Consumer<Throwable> { it.printStackTrace() })
    }


    /**
     * Examines only the child nodes present in the adapter's flat data list and skips title nodes.
     * Selection is read from the nodes themselves, which both providers update on every tick.
     */
    val selectDeviceChildNList: List<RoomMotionSensorChildN> get() {
        val list = ArrayList<RoomMotionSensorChildN>()
        if (roomDeviceAdapter == null) {
            return list
        }
        for (roomDeviceTitleNList in roomDeviceAdapter!!.data) {
            if (roomDeviceTitleNList !is RoomMotionSensorChildN) {
                continue
            }
            if (roomDeviceTitleNList.isSelect) {
                list.add(roomDeviceTitleNList)
            }
        }
        return list
    }
}
