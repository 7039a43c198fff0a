/*
 * Lets the user pick one room for the devices received in the "devices" extra, then starts
 * AddDeviceActivity with those devices and the chosen room's SigPublisher. Rooms are reloaded from
 * the mesh database on every onResume, so a room made in CreateRoomActivity shows up on return.
 * The first load builds the adapter and later loads only replace its list. A
 * CompleteAddDeviceEvent on RxBus finishes this screen, and that subscription is disposed in
 * onDestroy. If an MQTT connection event is present, the user must agree to disconnect before
 * moving on.
 */
package com.lanlelix.sig.device.add

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.jalmelin.blelightnew.dialog.OkCancelDialog
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.base.RecycleViewDivider
import com.lanlelix.sig.bean.HomeRoomBean
import com.lanlelix.sig.bean.event.CompleteAddDeviceEvent
import com.lanlelix.sig.dialog.ItemsIosStyleDialog
import com.lanlelix.sig.gateway.mqtt.MQTTManager
import com.lanlelix.sig.mesh.adapter.ExtendedBluetoothDevice
import com.lanlelix.sig.room.CreateRoomActivity
import com.galrabex.novel.rx.RxBus
import com.galrabex.novel.rx.SchedulerTransformer
import java.io.Serializable
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigPublisher

class SelectRoomActivity : BaseActivity() {

    var adapter: SelectRoomAdapter? = null

    var userDefaultDialog: ItemsIosStyleDialog? = null

    override fun onTitleText(): String = getString(R.string.HY_SelectRoom)
    var devices: ArrayList<ExtendedBluetoothDevice>? = null
    private var disposeCompleteAddDevice: (() -> Unit)? = null
    override fun initCreate() {
        // The !! throws if the launching intent did not supply the "devices" list.
        devices = intent.getParcelableArrayListExtra<ExtendedBluetoothDevice>("devices")!!
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes counts and new rooms after returning from other screens; it may
        // also finish the activity when no network is set.
        updateRoom()
    }

    override fun setListener() {

        // The subscription is held only inside a lambda so onDestroy can dispose it without
        // keeping a typed Disposable field.
        val completeAddDeviceDisposable = RxBus.toObservable(CompleteAddDeviceEvent::class.java).subscribe { finish() }
        disposeCompleteAddDevice = { completeAddDeviceDisposable.dispose() }

        findViewById<TextView>(R.id.tv_select_room_create_room).setOnClickListener {
            CreateRoomActivity.goCreateRoomActivity(this, 0)
        }
        findViewById<TextView>(R.id.tv_select_room_next).setOnClickListener {
            // A selectPosition of -1 means no room has been chosen yet.
            if (adapter!!.selectPosition == -1) {
                ToastUtils.showShort(getString(R.string.HY_SelectRoomOrGroup))
                return@setOnClickListener
            }
            isCloseGatewayAddDeviceActivity()
        }

    }

    private fun isCloseGatewayAddDeviceActivity() {
        // A non-null connectMqttEvent is treated as gateway mode. OK disconnects and only
        // continues to AddDeviceActivity from the disconnect callback, while cancelling leaves the
        // user here.
        if (MQTTManager.getInstance().connectMqttEvent != null) {
            OkCancelDialog(this, "Gateway mode does not allow to add device, whether to switch to Bluetooth mode")
                .setOkOnClickListener {
                    MQTTManager.getInstance().disconnect(MQTTManager.DisConnectCallBack { goAddDeviceActivity() })
                }.show()
        } else {
            goAddDeviceActivity()
        }
    }

    internal fun goAddDeviceActivity() {
        val intent = Intent(this, AddDeviceActivity::class.java)
        intent.putParcelableArrayListExtra("devices", devices)
        // The selected row's SigPublisher is sent as the "room" extra.
        intent.putExtra("room", adapter!!.getItem(adapter!!.selectPosition)!!.sigPublisher as Serializable?)
        startActivity(intent)
    }

    fun updateRoom() {
        if (AppGlobalData.getCurrentSigNetwork() == null) {
            ToastUtils.showShort(getString(R.string.HY_AddNetworkInfo));
            finish()
            return
        }
        // The query fetches publishers of type 1 in the current network's nid. The result is
        // delivered through SchedulerTransformer before the subscriber touches views.
        MeshNetworkDb.getSigPublisherDbTransfer().selectAllByTypeAndNid(1,AppGlobalData.getCurrentSigNetwork()!!.nid)
            .compose(SchedulerTransformer.transformerMayBe())
            .subscribe { list ->
                if (adapter == null) {
                    val list = getHomeRoomList(list)
                    adapter = SelectRoomAdapter(R.layout.item_select_room, list)
                    findViewById<RecyclerView>(R.id.rv_select_room).layoutManager = LinearLayoutManager(this)
                    findViewById<RecyclerView>(R.id.rv_select_room).addItemDecoration(RecycleViewDivider(this, 0))
                    findViewById<RecyclerView>(R.id.rv_select_room).adapter = adapter
                    adapter!!.setOnItemClickListener { _, _, position ->
                        adapter!!.setSelect(position)
                    }
                    // When exactly one room exists it is selected up front, so the user can press
                    // next straight away.
                    if (list.size == 1) {
                        adapter!!.setSelect(0)//预选第一个房间
                    }
                } else {
                    // selectPosition is kept across reloads, so it still points at the same index
                    // even if the list order or length changed.
                    adapter!!.setList(getHomeRoomList(list))
                }

            }

    }

    /**
     * Builds one HomeRoomBean per publisher, using publishAddress as the room id. Each room's node
     * count comes from a separate database count query, so n rooms cost n queries.
     */
    internal fun getHomeRoomList(publishers: List<SigPublisher>): MutableList<HomeRoomBean> {
        val list: MutableList<HomeRoomBean> = ArrayList<HomeRoomBean>()
        for (i in publishers.indices) {
            val nodeCount = MeshNetworkDb.getSigNodeDbTransfer().selectCountByNidAndRoomId(publishers.get(i).nid, publishers.get(i).publishAddress).toInt()
            list.add(HomeRoomBean(publishers.get(i), false, nodeCount, 50, 4000))
        }
        return list
    }
    override fun getLayoutId(): Int = R.layout.activity_select_room

    override fun onDestroy() {
        // The RxBus subscription is disposed before super.onDestroy so a late completion event
        // cannot call finish on a destroyed activity.
        disposeCompleteAddDevice?.invoke()
        disposeCompleteAddDevice = null
        super.onDestroy()
    }

}
