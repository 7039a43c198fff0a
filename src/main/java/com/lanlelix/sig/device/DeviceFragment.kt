/*
 * Shows the current mesh network's devices as a refreshable list grouped by room, and routes taps
 * to the scan screen or a device settings screen. initCreate sets the scan button's visibility and
 * calls updateDeviceList. That method loads the rooms, drops any with no nodes, and flattens them
 * into title and node rows. On the first non-empty result it builds the adapter; on later results
 * it replaces the adapter's list. setListener keeps two RxBus subscriptions in
 * listenerDisposables: one finishes node deletions, the other scrolls to and highlights a device.
 * selectNode is shared between the item-tap handler, which sets it, and changeName, which renames
 * it.
 */
package com.lanlelix.sig.device

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.jalmelin.blelightnew.dialog.OkCancelDialog
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.MainActivity
import com.lanlelix.sig.MyApplication
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseMainFragment
import com.lanlelix.sig.bean.DeviceMainBean
import com.lanlelix.sig.device.scan.ScanActivity
import com.lanlelix.sig.device.setting.bp.BpSettingActivity
import com.lanlelix.sig.device.setting.light.DeviceSettingActivity
import com.lanlelix.sig.device.setting.simplesetting.SVDeviceSettingActivity
import com.lanlelix.sig.dfu.NeedDfuDeviceActivity
import com.lanlelix.sig.gateway.mqtt.MQTTManager
import com.lanlelix.sig.gateway.receive.BaseReceiveMessage
import com.lanlelix.sig.gateway.receive.ConfigNodeResetReceive
import com.lanlelix.sig.home.ChangeNameActivity
import com.lanlelix.sig.mesh.adapter.ExtendedBluetoothDevice
import com.lanlelix.sig.protocol.DeviceManager
import com.lanlelix.sig.util.AnimationUtil
import com.lanlelix.sig.widget.TipChatBgTextViewLL
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.galrabex.novel.rx.RxBus
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.io.Serializable
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigNode
import no.nordicsemi.android.meshprovisioner.table.SigPublisher

class DeviceFragment : BaseMainFragment(), ChangeNameActivity.ChangeNameCallBack {
    /**
     * Stays null until updateDeviceList first receives a non-empty list, so every use is guarded
     * by a null check.
     */
    var deviceAdapter: DeviceAdapter? = null

    /**
     * Node most recently opened from the list; it is written by the item-click handler, read by
     * changeName and cleared in initCreate.
     */
    var selectNode: SigNode? = null
    /**
     * Footer holding the add-device button; addFooterView inflates a fresh one on every call.
     */
    private var footerView: View? = null
    /**
     * Holds both RxBus subscriptions so they can be disposed together.
     */
    private val listenerDisposables = CompositeDisposable()

    override fun getLayoutId(): Int {
        return R.layout.fragment_device
    }


    /**
     * With no current network, the scan button is hidden and any existing list is emptied.
     * Otherwise the button shows only when addDeviceEnable is 1 and location permission is held,
     * and the list is reloaded.
     */
    override fun initCreate() {
        selectNode = null
        if (AppGlobalData.getCurrentSigNetwork() == null) {
            requireView().findViewById<View>(R.id.btn_home_device_scan)
                .setVisibility(View.INVISIBLE)
            // The adapter may not exist yet if no non-empty list has been loaded.
            if (deviceAdapter != null) {
                deviceAdapter!!.setList(ArrayList<DeviceMainBean>())
            }
        } else {
            requireView().findViewById<View>(R.id.btn_home_device_scan)
                .setVisibility(if (AppGlobalData.getCurrentSigNetwork()!!.addDeviceEnable == 1 && AppGlobalData.isLbsPermission()) View.VISIBLE else View.INVISIBLE)
            updateDeviceList()
        }
    }

    override fun setListener() {
        // Clearing first prevents duplicate subscriptions if setListener runs again; an RxJava
        // CompositeDisposable stays usable after clear().
        listenerDisposables.clear()

        //数据接受
        listenerDisposables.add(RxBus.toObservable(BaseReceiveMessage::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { message: BaseReceiveMessage? ->
                successReceive()
                // When a node-reset reply arrives, the Bluetooth mesh link is dropped if it goes
                // through the node being deleted; the adapter then finishes its reset in every
                // case.
                if (message is ConfigNodeResetReceive) {
                    if (MyApplication.getInstance()
                            .nrfMeshRepository.isConnectNet && deviceAdapter != null && deviceAdapter!!.deleteNode != null
                    ) {
                        val meshConnectDevice: BluetoothDevice? =
                            MyApplication.getInstance().nrfMeshRepository.meshConnectDevice
                        // Addresses are compared without colons, so "AA:BB:CC:DD:EE:FF" matches a
                        // stored "AABBCCDDEEFF". A null connected device yields null here and does
                        // not match a non-null macAddress.
                        if (meshConnectDevice?.address?.replace(":", "") == deviceAdapter!!.deleteNode!!.macAddress) {
                            MyApplication.getInstance().nrfMeshRepository.disconnect()
                        }
                    }
                    if (deviceAdapter != null) {
                        // Passes true here, while sendTimeOut passes false for the same call.
                        deviceAdapter!!.resetDevice(true)
                    }
                }
            }))


        requireView().findViewById<ImageView>(R.id.btn_home_device_scan)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    if (deviceAdapter != null) {
                        // -1 is the value passed wherever no row should stay highlighted, instead
                        // of a row index.
                        deviceAdapter!!.setShowCompleteTip(-1)
                    }
                    //判断是否连接了mqtt
                    if (MQTTManager.getInstance().connectMqttEvent != null) {
                        OkCancelDialog(
                            activity!!,
                            "Gateway mode does not allow to add device, whether to switch to Bluetooth mode"
                        ).setOkOnClickListener {
                            MQTTManager.getInstance()
                                .disconnect(object : MQTTManager.DisConnectCallBack {
                                    override fun disConnectCallBack(b: Boolean) {
                                        goToActivity(
                                            ScanActivity::class.java
                                        )
                                    }
                                })
                        }.show()
                    } else {
                        goToActivity(
                            ScanActivity::class.java
                        )
                    }
                }
            })


        //跳转到设备
        listenerDisposables.add(RxBus.toObservable(ExtendedBluetoothDevice::class.java).toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<ExtendedBluetoothDevice?> {
                // Finds the first row whose node MAC matches the device's MAC without colons.
                // Title rows (t null) are skipped but still counted, so i matches list positions;
                // for example, in [room A, node1, node2], node2 is at i = 2.
                override fun accept(device: ExtendedBluetoothDevice?) {
                    if (deviceAdapter == null) {
                        return
                    }
                    var i = 0
                    for (bean in deviceAdapter!!.data) {
                        if (bean.t != null) {
                            if (device!!.address.replace(":", "") == bean.t!!.macAddress) {
                                // findViewById returns null when the list view is not in the
                                // layout, in which case nothing is scrolled.
                                if (requireView().findViewById<View>(R.id.rv_main_device) == null) {
                                    return
                                }
                                requireView().findViewById<RecyclerView>(R.id.rv_main_device)
                                    .scrollToPosition(i)
                                deviceAdapter!!.setShowCompleteTip(i)
                                return
                            }
                        }
                        i++
                    }
                }
            }))
    }

    /**
     * Lets the base class handle the timeout first, then resets the adapter with false.
     */
    override fun sendTimeOut() {
        super.sendTimeOut()
        if (deviceAdapter != null) {
            deviceAdapter!!.resetDevice(false)
        }
    }

    private fun updateDeviceList() {
        // Rooms are the publishers of type 1 belonging to the current network's nid.
        MeshNetworkDb.getSigPublisherDbTransfer().selectAllByTypeAndNid(
            1,
            AppGlobalData.getCurrentSigNetwork()!!.getNid()
        )
            .flatMap(Function<List<SigPublisher>, MaybeSource<out MutableList<DeviceMainBean>>> { rooms ->
                // keep only the rooms that contain at least one node
                val tmp = ArrayList<SigPublisher>()
                for (room in rooms) {
                    // One count query per room; a room is kept only if its count is above zero, so
                    // no title row appears without nodes beneath it.
                    val nodeNum =
                        MeshNetworkDb.getSigNodeDbTransfer().selectCountByNidAndRoomId(
                            room.nid,
                            room.publishAddress
                        )
                    if (nodeNum > 0) {
                        tmp.add(room)
                    }
                }
                // a title entry per room followed by its nodes
                val list: ArrayList<DeviceMainBean> = ArrayList()
                for (room in tmp) {
                    // The room's title row is added first; the nodes delivered to the callback
                    // below are appended after it as rows carrying the node in t.
                    list.add(DeviceMainBean(room.name))
                    MeshNetworkDb.getSigNodeDbTransfer().selectAllByNidAndRoomId(
                        AppGlobalData.getCurrentSigNetwork()!!
                            .nid, room.publishAddress
                    ).subscribe(object : Consumer<List<SigNode>> {
                        override fun accept(nodes: List<SigNode>) {
                            for (node in nodes) {
                                list.add(DeviceMainBean(node))
                            }
                        }
                    })
                }
                // Example: rooms A (2 nodes), B (0 nodes), C (1 node) give [A, a1, a2, C, c1].
                Maybe.just(list)
            })
            .subscribe(object : Consumer<MutableList<DeviceMainBean>?> {
                override fun accept(list: MutableList<DeviceMainBean>?) {

                    // The refresh indicator is stopped for both empty and non-empty results.
                    requireView().findViewById<SmartRefreshLayout>(R.id.rv_main_device_refresh)
                        .finishRefresh()
                    // Null or empty result: the list is cleared and the add-device tip is shown
                    // with a bounce.
                    if (list == null || list.isEmpty()) {
                        if (deviceAdapter != null) {
                            deviceAdapter!!.setList(ArrayList<DeviceMainBean>())
                        }
                        requireView().findViewById<View>(R.id.tcbtvll_device_add_device_tip).visibility =
                            View.VISIBLE
                        AnimationUtil.tipBounce(requireView().findViewById<TipChatBgTextViewLL>(R.id.tcbtvll_device_add_device_tip))
                        return
                    }

                    // The layout manager, adapter, footer and click listener are set up only once;
                    // later loads only rebuild the footer and replace the data.
                    if (deviceAdapter == null) {
                        requireView().findViewById<RecyclerView>(R.id.rv_main_device)
                            .setLayoutManager(LinearLayoutManager(activity!!))
                        deviceAdapter = DeviceAdapter(
                            R.layout.item_device_main,
                            R.layout.item_device_main_title,
                            list
                        )
                        // Runs after the adapter is assigned so the footer has an adapter to
                        // attach to.
                        addFooterView()
                        requireView().findViewById<RecyclerView>(R.id.rv_main_device)
                            .setAdapter(deviceAdapter)

                        deviceAdapter!!.setOnItemChildClickListener(object :
                            OnItemChildClickListener {
                            override fun onItemChildClick(
                                adapter: BaseQuickAdapter<*, *>,
                                view: View,
                                position: Int
                            ) {
                                // Opening a device needs manageDeviceEnable equal to 1 and
                                // location permission; otherwise only a toast is shown.
                                if (AppGlobalData.getCurrentSigNetwork()!!.manageDeviceEnable != 1 || !AppGlobalData.isLbsPermission()) {
                                    ToastUtils.showShort(getString(R.string.HY_NotPermission))
                                    return
                                }
                                deviceAdapter!!.setShowCompleteTip(-1)
                                //跳转到设备详情
                                selectNode =
                                    (adapter as DeviceAdapter).getItem(position)!!.t
                                val intent = Intent()
                                // Screen choice: BP devices go to BpSettingActivity first. In the
                                // simple version, a node with productVersion below 16 (for example
                                // 15) gets a dialog offering the DFU screen instead; 16 or higher
                                // opens SVDeviceSettingActivity. All others open
                                // DeviceSettingActivity.
                                if (DeviceManager.isBpDevice(
                                        selectNode!!.companyId,
                                        selectNode!!.deviceType
                                    )
                                ) {
                                    intent.setClass(
                                        activity!!,
                                        BpSettingActivity::class.java
                                    )
                                } else if (AppGlobalData.getSimpleVersion()) {
                                    if (selectNode!!.productVersion < 16) {
                                        OkCancelDialog(
                                            activity!!,
                                            getString(R.string.HY_GoToUpdateOTA),
                                            getString(R.string.HY_NotSupportQuickSet)
                                        ).setOkOnClickListener {
                                            val intent = Intent(
                                                activity,
                                                NeedDfuDeviceActivity::class.java
                                            )
                                            startActivity(intent)
                                        }.show()
                                        return
                                    }
                                    intent.setClass(
                                        activity!!,
                                        SVDeviceSettingActivity::class.java
                                    )
                                } else {
                                    intent.setClass(
                                        activity!!,
                                        DeviceSettingActivity::class.java
                                    )
                                }
                                // The node is passed under the key "selectNode", cast to
                                // Serializable.
                                intent.putExtra("selectNode", selectNode as Serializable?)
                                startActivity(intent)
                            }
                        })
                    } else {
                        addFooterView()
                        deviceAdapter!!.setList(list)
                    }
                    requireView().findViewById<View>(R.id.tcbtvll_device_add_device_tip).visibility =
                        View.GONE

                }
            })

        // Installed on every updateDeviceList call; setting a new listener replaces the old one.
        requireView().findViewById<SmartRefreshLayout>(R.id.rv_main_device_refresh)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    // Without a network there is nothing to reload, so the spinner is stopped at
                    // once.
                    if (AppGlobalData.getCurrentSigNetwork() == null) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.rv_main_device_refresh)
                            .finishRefresh()
                        return
                    }
                    //刷新消息
                    (activity as MainActivity).updateNetworkFromHttp()
                }
            })
    }

    /**
     * Existing footers are removed before adding, so repeated loads do not stack add-device
     * buttons.
     */
    internal fun addFooterView() {
        if (deviceAdapter != null) {
            deviceAdapter!!.removeAllFooterView()
        }
        footerView = LayoutInflater.from(activity!!).inflate(R.layout.layout_add_device_btn, null)
        footerView!!.findViewById<View>(R.id.tv_layout_add_device)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Reuses the scan button's click handler, including its MQTT check and
                    // highlight reset.
                    requireView().findViewById<ImageView>(R.id.btn_home_device_scan).performClick()
                }
            })
        if (deviceAdapter != null) {
            deviceAdapter!!.addFooterView(footerView!!)
        }
    }

    /**
     * Runs only when the new name differs from selectNode's. It updates the node and every element
     * row with the same nid and main unicast in the light, push, light-sensor and motion-sensor
     * tables. Each subscribe() only starts its update without waiting for it.
     */
    override fun changeName(code: Int, name: String) {
        //更新设备
        if (selectNode?.name != name) {
            selectNode!!.setName(name)
            MeshNetworkDb.getSigNodeDbTransfer().update(selectNode).subscribe()
            val elements = MeshNetworkDb.getLightElementDbTransfer()
                .selectAllByNidAndMainUnicast(selectNode!!.nid, selectNode!!.unicast)
            if (elements != null) {
                for (element in elements) {
                    element.name = name
                    MeshNetworkDb.getLightElementDbTransfer().update(element).subscribe()
                }
            }

            val push = MeshNetworkDb.getPushElementDbTransfer()
                .selectAllByNidAndMainUnicast(selectNode!!.nid, selectNode!!.unicast)
            if (push != null) {
                var i = 0
                for (element in push) {
                    element.name = name + "(" + i + "1)"
                    MeshNetworkDb.getPushElementDbTransfer().update(element).subscribe()
                    i++
                }
            }

            val light = MeshNetworkDb.getLightSensorElementDbTransfer()
                .selectAllByNidAndMainUnicast(selectNode!!.nid, selectNode!!.unicast)
            if (light != null) {
                for (element in light) {
                    element.name = name
                    MeshNetworkDb.getLightSensorElementDbTransfer().update(element).subscribe()
                }
            }

            val motionSensorElements = MeshNetworkDb.getMotionSensorElementDbTransfer()
                .selectAllByNidAndMainUnicast(selectNode!!.nid, selectNode!!.unicast)
            if (motionSensorElements != null) {
                for (element in motionSensorElements) {
                    element.name = name
                    MeshNetworkDb.getMotionSensorElementDbTransfer().update(element).subscribe()
                }
            }

            // Refreshes the node's row so the new name shows in the list.
            deviceAdapter!!.notifyNode(selectNode!!)
        }
    }

    override fun onDestroyView() {
        // Disposed before the view goes because both handlers call requireView, which throws once
        // no view exists.
        listenerDisposables.clear()
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Clears any highlighted row when the fragment is hidden.
        if (hidden) {
            if (deviceAdapter != null) {
                deviceAdapter!!.setShowCompleteTip(-1)
            }
        }
    }

}
