/*
 * Shows the current mesh network's nodes grouped under their rooms and lets the user pick one for
 * a follow-up screen chosen by jumpType. Creation reads jumpType and then builds the list. The
 * list is rebuilt by the same query chain on every restart. The chain's subscription is disposed
 * before each rebuild and on destroy. One adapter is created on the first non-empty result and
 * only refilled after that, so the click listener is attached once.
 */
package com.lanlelix.sig.device

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.DeviceMainBean
import com.lanlelix.sig.device.setting.simplesetting.socialrelations.DeviceSocialRelationsActivity
import com.lanlelix.sig.protocol.DeviceManager
import com.lanlelix.sig.setting.enocean.AddSetEnOceanActivity
import com.galrabex.novel.rx.SchedulerTransformer
import io.reactivex.Maybe
import io.reactivex.disposables.Disposable
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigPublisher

class SimpleSelectSigNodeActivity : BaseActivity() {

    /**
     * 0 场景开关
     * 1 蓝牙设备绑定定位
     */
    private var jumpType = 0
    /**
     * Stays null until a query returns a non-empty list; until then an empty result clears
     * nothing.
     */
    var deviceAdapter : DeviceAdapter? = null
    /**
     * Holds the list query so that a rebuild or onDestroy can cancel a pending one.
     */
    private var deviceListDisposable: Disposable? = null

    companion object {

        /**
         * @param jumpType 0 场景开关
         *                 1 蓝牙设备绑定定位
         */
        fun goSimpleSelectSigNode(context: Context, jumpType: Int) {
            val intent = Intent(context, SimpleSelectSigNodeActivity::class.java).apply {
                putExtra("jumpType", jumpType)
            }
            context.startActivity(intent)
        }
    }

    override fun onTitleText(): String {
        return getString(R.string.HY_SelectDevice)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_rv
    }

    override fun initCreate() {
        // A missing extra falls back to 0, the scene-switch mode.
        jumpType = intent.getIntExtra("jumpType", 0)
        updateDeviceList()
    }

    private fun updateDeviceList() {
        // Drops any earlier query so two results cannot race to fill the adapter.
        deviceListDisposable?.dispose()
        // Loads type-1 publishers of the current network, treated as rooms; throws if no current
        // network is set, because of the non-null assertion.
        deviceListDisposable = MeshNetworkDb.getSigPublisherDbTransfer()
            .selectAllByTypeAndNid(1, AppGlobalData.getCurrentSigNetwork()!!.nid)
            .flatMap { rooms ->

                val temp = ArrayList<SigPublisher>()
                rooms.forEach {
                    val sigNodeDbTransfer = MeshNetworkDb.getSigNodeDbTransfer()
                    // Keeps only rooms whose publish address has at least one node, so empty rooms
                    // get no header.
                    if (sigNodeDbTransfer.selectCountByNidAndRoomId(
                            it.nid,
                            it.publishAddress
                        ) > 0
                    ) {
                        temp.add(it)
                    }
                }
                val list = ArrayList<DeviceMainBean>()
                temp.forEach {
                    // Each room adds a header row built from its name, followed by the room's
                    // nodes from the inner query's callback.
                    list.add(DeviceMainBean(it.name))
                    MeshNetworkDb.getSigNodeDbTransfer()
                        .selectAllByNidAndRoomId(
                            AppGlobalData.getCurrentSigNetwork()!!.nid,
                            it.publishAddress
                        )
                        .subscribe { list1 ->
                            list1.forEach { t1 ->
                                when(jumpType){
                                    0 -> {
                                        list.add(DeviceMainBean(t1,true))
                                    }
                                    1 -> {
                                        // In mode 1, nodes that DeviceManager reports as BP
                                        // devices are left out. The rest are listed but can only
                                        // be selected when they are not "not-push" devices; any
                                        // other jumpType adds headers only.
                                        if (!DeviceManager.isBpDevice(t1.companyId,t1.deviceType)) {
                                            list.add(DeviceMainBean(t1,!DeviceManager.isNotPushDevice(t1)))
                                        }
                                    }
                                }
                            }
                        }
                }

                // Emits the same list object that the inner callbacks append to.
                Maybe.just(list)
            }
            .compose(SchedulerTransformer.transformerMayBe())
            .subscribe { list2 ->
                if (list2.isNullOrEmpty()) {
                    // An empty result clears an existing adapter; before the first adapter exists,
                    // it leaves the screen blank.
                    deviceAdapter?.setList(ArrayList())
                    return@subscribe
                } else {
                    if(deviceAdapter == null){
                        findViewById<RecyclerView>(R.id.rv_activity).layoutManager = LinearLayoutManager(this)
                        deviceAdapter = DeviceAdapter(
                            R.layout.item_device_main,
                            R.layout.item_device_main_title,
                            list2,
                            false
                        )
                        findViewById<RecyclerView>(R.id.rv_activity).adapter = deviceAdapter
                        // Registered only when the adapter is created, so later setList calls
                        // reuse this listener.
                        deviceAdapter!!.setOnItemChildClickListener { adapter, view, position ->
                            val item = (adapter as DeviceAdapter).getItem(position)
                            // Header rows and rows built with canSelect false do nothing when
                            // clicked.
                            if (item != null && item.canSelect) {
                                val sigNode = item.t

                                val intent = Intent()
                                when(jumpType){
                                    0 -> {
                                        val pushElementDbTransfer = MeshNetworkDb.getPushElementDbTransfer()
                                        val pushElements = pushElementDbTransfer.selectAllByNidAndMainUnicast(sigNode!!.nid,sigNode.unicast)
                                        // A node with no push elements for its network id and
                                        // unicast address cannot be configured, so the user sees a
                                        // toast and stays here.
                                        if(pushElements.isNullOrEmpty()){
                                            ToastUtils.showShort(R.string.HY_InitPushsFail)
                                            return@setOnItemChildClickListener
                                        }
                                        intent.setClass(this, AddSetEnOceanActivity::class.java).apply {
                                            putExtra("selectNode",sigNode)
                                            // The chosen node is passed as "selectNode", and this
                                            // picker finishes so going back skips it.
                                            startActivity(intent)
                                            finish()
                                        }
                                    }
                                    1 -> {
                                        // Mode 1 does not finish, so returning lands here and
                                        // triggers onRestart's refresh.
                                        DeviceSocialRelationsActivity.goDeviceSocialRelations(this,sigNode!!)
                                    }
                                }
                            }
                        }
                    }else{
                        deviceAdapter!!.setList(list2)
                    }
                }
            }
    }

    override fun onRestart() {
        // Rebuilds the list whenever the user comes back, picking up database changes made on
        // other screens.
        updateDeviceList()
        super.onRestart()
    }

    override fun onDestroy() {
        // Stops a pending query from touching views after the activity is gone.
        deviceListDisposable?.dispose()
        super.onDestroy()
    }

}
