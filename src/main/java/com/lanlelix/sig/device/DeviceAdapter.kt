/*
 * Binds a sectioned list of mesh devices to rows: header rows show a title, and item rows show the
 * node's image, name, type with MAC, and icons for connection and EnOcean. Each row's menu button
 * opens one reused dialog to identify, rename, move, replace or delete the node. Rename goes
 * through an HTTP call; only on success are the node and its element rows renamed and the row
 * refreshed through notifyNode. Delete stores the node in deleteNode and sends a reset; the caller
 * must then report the result to resetDevice, which deletes locally or offers a forced delete.
 * showCompleteTip holds the one row position whose completion tip is shown, with -1 meaning no
 * row.
 */
package com.lanlelix.sig.device

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gt.doubledisplay.http.rxjava.observable.NetTransformer
import com.jalmelin.blelightnew.dialog.OkCancelDialog
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.MainActivity
import com.lanlelix.sig.R
import com.lanlelix.sig.bean.DeviceMainBean
import com.lanlelix.sig.bean.event.UpdateNetMenuEvent
import com.lanlelix.sig.bean.http.ResponseCodeMsg
import com.lanlelix.sig.device.changeroom.DeviceChangeRoomActivity
import com.lanlelix.sig.device.scan.ScanActivity
import com.lanlelix.sig.dialog.EditTextDialog
import com.lanlelix.sig.dialog.ItemsIosStyleDialog
import com.lanlelix.sig.gateway.mqtt.MQTTManager
import com.lanlelix.sig.protocol.DeviceManager
import com.lanlelix.sig.util.AnimationUtil
import com.lanlelix.sig.util.DbDataUtil
import com.lanlelix.sig.util.HttpConfig
import com.lanlelix.sig.util.SendMessageUtil
import com.galrabex.novel.net.HttpCall
import com.galrabex.novel.rx.HttpObserver
import com.galrabex.novel.rx.RxBus
import com.galrabex.novel.rx.transformer.DialogTransformer
import java.io.Serializable
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigNode

/**
 * Rows are DeviceMainBean entries; non-header entries are expected to carry a SigNode in t, which
 * convert dereferences with !!.
 */
class DeviceAdapter(layoutResId: Int, sectionHeadResId: Int, data: MutableList<DeviceMainBean>, showMoreIcon: Boolean = true) :
    BaseSectionQuickAdapter<DeviceMainBean, BaseViewHolder>(sectionHeadResId, data) {
    /**
     * Read on every bind to hide or show the row's menu button, so changing it affects rows only
     * once they are rebound.
     */
    var showMoreIcon = showMoreIcon
    /**
     * Created on the first menu tap and reused; title, items and listener are set again on each
     * tap.
     */
    var deviceMenuDialog: ItemsIosStyleDialog? = null
    var okCancelDialog: OkCancelDialog? = null
    /**
     * Node waiting for a reset result; set when delete is confirmed and read later by
     * deleteNode().
     */
    var deleteNode: SigNode? = null
    private var showCompleteTip = -1

    init {
        // Item rows use layoutResId; header rows use sectionHeadResId given to the superclass.
        setNormalLayout(layoutResId)
        addChildClickViewIds(R.id.ll_device_main_item)
    }

    override fun convertHeader(helper: BaseViewHolder, item: DeviceMainBean) {
        helper.setText(R.id.tv_device_main_title, item.header)
    }

    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: DeviceMainBean) {
        // Selectable entries get a white background, others gray.
        when (item.canSelect) {
            true -> helper.setBackgroundResource(R.id.ll_device_main_item, R.color.white)
            false -> helper.setBackgroundResource(R.id.ll_device_main_item, R.color.gray)
        }

        helper.getView<ImageView>(R.id.iv_device).setImageResource(
            DeviceManager.getDeviceWithDeviceType(item.t!!.companyId,item.t!!.deviceType).bigImgResId)
        // The connect icon is hidden unless this node's MAC is the connected one. The EnOcean icon
        // is hidden when all four MAC parts OR to zero; for parts 0, 0, 0, 5 the OR is 5, so the
        // icon shows.
        helper.setText(R.id.tv_device_main_name, item.t!!.name)
            .setGone(
                R.id.iv_item_device_main_connect,
                !AppGlobalData.isConnectMacAddress(item.t!!.macAddress)
            )
            .setGone(R.id.iv_item_device_main_en_ocean, item.t!!.enOceanMac0 or item.t!!.enOceanMac1 or item.t!!.enOceanMac2 or item.t!!.enOceanMac3 == 0L)
            .setGone(R.id.iv_scan_dev_go, !showMoreIcon)
            .setText(R.id.tv_device_main_des,DeviceManager.getDeviceWithDeviceType(item.t!!.companyId,item.t!!.deviceType).deviceName+"("+item.t!!.macAddress+")")
        // The listener is set on every bind because rows are recycled; it reads the position at
        // click time, not at bind time.
        helper.getView<ImageView>(R.id.iv_scan_dev_go).setOnClickListener {
            // Assumes a current network is loaded; a null would throw here.
            val currentSigNetwork = AppGlobalData.getCurrentSigNetwork()!!
            if(currentSigNetwork.manageDeviceEnable==1) {//可以编辑管理设备
                if(!AppGlobalData.isLbsPermission()){
                    ToastUtils.showShort(context.getString(R.string.HY_NotPermission))
                    return@setOnClickListener
                }


                // Hides any visible completion tip before the menu opens.
                setShowCompleteTip(-1)
                if (null == deviceMenuDialog) {
                    deviceMenuDialog = ItemsIosStyleDialog(context as Activity)
                }
                // The tapped node is also stored on the fragment as selectNode.
                val sigNode = getItem(helper.layoutPosition)!!.t!!
                (context as MainActivity).mDeviceFragment!!.selectNode = sigNode
                deviceMenuDialog!!.setTitle(sigNode.name)
                    .setItems(
                        arrayOf(
                            context.getString(R.string.HY_Identify),
                            context.getString(R.string.HY_ChangeName),
                            context.getString(R.string.HY_ChangeRoom),
                            context.getString(R.string.HY_ReplaceNode),

                            context.getString(R.string.HY_DeleteDevice)
                        )
                    ).setOnItemClickListener { position, text ->
                        when (position) {
                            // The menu positions match the order of the items array above; 0 sends
                            // identify to the node's unicast address.
                            0 ->
                                SendMessageUtil.sendIdentify(sigNode.unicast)

                            1 -> {
                                showChangeNameDialog(sigNode)
                            }
                            2 -> {
                                val intent = Intent(context, DeviceChangeRoomActivity::class.java)
                                // The node goes to the next screen as a Serializable extra, so
                                // SigNode must be serializable.
                                intent.putExtra("sigNode", sigNode as Serializable)
                                context.startActivity(intent)
                            }

                            3 -> {
                                val intent = Intent(context, ScanActivity::class.java)
                               intent.putExtra("replaceSigNode", sigNode as Serializable)
                                context.startActivity(intent)
                            }
                            4 -> {
                                val activity = context as MainActivity
                                // When an MQTT connection event is present, deletion first asks to
                                // disconnect the gateway; the delete confirmation appears in the
                                // disconnect callback whatever isSuccess is.
                                if (MQTTManager.getInstance().connectMqttEvent != null) {
                                    OkCancelDialog(
                                        activity,  "Gateway mode does not allow to delete device, whether to switch to Bluetooth mode"
                                    )
                                        .setOkOnClickListener {
                                            MQTTManager.getInstance()
                                                .disconnect(object : MQTTManager.DisConnectCallBack {
                                                    override fun disConnectCallBack(isSuccess: Boolean) {
                                                        OkCancelDialog(
                                                            activity,
                                                            activity.getString(R.string.HY_DeleteConfirm)
                                                        )
                                                            .setOkOnClickListener {
                                                                // The timeout starts and deleteNode is set before
                                                                // the reset is sent, so a reply reaching resetDevice
                                                                // finds the node.
                                                                activity.mDeviceFragment?.startSendTimeOut()
                                                                deleteNode = item.t
                                                                SendMessageUtil.resetNode(item.t!!.unicast)
                                                            }.show()
                                                    }

                                                })
                                        }.show()

                                }else{
                                    // Same confirm, timeout and reset steps as the gateway branch,
                                    // without the disconnect.
                                    OkCancelDialog(
                                        activity,
                                        activity.getString(R.string.HY_DeleteConfirm)
                                    )
                                        .setOkOnClickListener {
                                            activity.mDeviceFragment?.startSendTimeOut()
                                            deleteNode = item.t
                                            SendMessageUtil.resetNode(item.t!!.unicast)
                                        }.show()
                                }

                            }
                        }
                    }
                deviceMenuDialog!!.show()

            }else{
                ToastUtils.showShort(context.getString(R.string.HY_NotPermission))
            }


        }
        // The tip view is set on every bind in both branches, because a recycled row could still
        // show a tip from another position.
        if(helper.layoutPosition== showCompleteTip){
            helper.setGone(R.id.tcbtvll_item_device_add_device_complete,false)
            AnimationUtil.tipBounce(helper.getView<View>(R.id.tcbtvll_item_device_add_device_complete))
        }else{
            helper.setGone(R.id.tcbtvll_item_device_add_device_complete,true)
        }

    }

    private fun showChangeNameDialog(selectNode: SigNode) {
        // The dialog opens with the node's current name filled in.
        EditTextDialog(context as Activity, selectNode.name,context.getString(R.string.HY_ChangeName))
            .setOkOnClickListener {
                changeName(selectNode,it)
            }.show()
    }

    fun changeName(selectNode: SigNode,name:String) {
        // Empty names and unchanged names return at once, with no request.
        if (TextUtils.isEmpty(name))
            return
        if(selectNode.name!=name){
            // The in-memory node and the database rows are renamed only in success.

            HttpCall.getService()
                .setNodeName(
                    HttpConfig.getBaseParamSign(
                        mutableMapOf(
                            "uid" to AppGlobalData.getSigUser()!!.uid,
                            "nid" to selectNode.nid,
                            "unicast" to selectNode.unicast,
                            "name" to name
                        )
                    )
                )
                .compose(NetTransformer.transformer())
                .compose(DialogTransformer(context as Activity))
                .subscribe(object : HttpObserver<ResponseCodeMsg>() {
                    // Push elements get a 1-based suffix in query order: renaming to "Hall" with
                    // two push elements gives "Hall(1)" and "Hall(2)"; light and sensor elements
                    // get the plain name. Each DB update is subscribed without waiting for it to
                    // finish.
                    override fun success(result: ResponseCodeMsg) {
                        selectNode.name=name
                        MeshNetworkDb.getSigNodeDbTransfer().update(selectNode).subscribe()
                        MeshNetworkDb.getLightElementDbTransfer().selectAllByNidAndMainUnicast(selectNode.nid,selectNode.unicast)?.forEach {
                            it.name=name
                            MeshNetworkDb.getLightElementDbTransfer().update(it).subscribe()
                        }
                        MeshNetworkDb.getPushElementDbTransfer().selectAllByNidAndMainUnicast(selectNode.nid,selectNode.unicast)?.forEachIndexed { index, it ->
                            it.name=name+"("+(index+1)+")"
                            MeshNetworkDb.getPushElementDbTransfer().update(it).subscribe()
                        }

                        MeshNetworkDb.getLightSensorElementDbTransfer().selectAllByNidAndMainUnicast(selectNode.nid,selectNode.unicast)?.forEachIndexed { index, it ->
                            it.name=name
                            MeshNetworkDb.getLightSensorElementDbTransfer().update(it).subscribe()
                        }
                        MeshNetworkDb.getMotionSensorElementDbTransfer().selectAllByNidAndMainUnicast(selectNode.nid,selectNode.unicast)?.forEachIndexed { index, it ->
                            it.name=name
                            MeshNetworkDb.getMotionSensorElementDbTransfer().update(it).subscribe()
                        }
                        // Refreshes only the row holding this node.
                        notifyNode(selectNode)
                    }
                })
        }
    }

    /**
     * Called with the outcome of a reset. The menu dialog is dismissed either way.
     */
    fun resetDevice(isSuccess: Boolean) {
        deviceMenuDialog?.dismiss()
        when(isSuccess){
            true->{
                // On success the node is removed locally and deleteNode is cleared.
                deleteNode()
                deleteNode=null}
            false->{
                // On failure a force-delete dialog is built once and reused. Its listener reads
                // deleteNode when tapped, and deleteNode stays set on this path.
                if (null == okCancelDialog)
                    okCancelDialog =
                        OkCancelDialog(
                            context as Activity,
                            context.getString(R.string.HY_DeleteForce)
                        ).setOkOnClickListener {
                            deleteNode()
                        }
                okCancelDialog!!.show()
            }

        }
    }
    fun deleteNode() {
        // A null here means no reset is pending; the call only logs.
        if(deleteNode==null){
            LogUtils.e("deleteNode==null")
            return
        }
        // After the node is removed from the database, an UpdateNetMenuEvent is posted on RxBus.
        DbDataUtil.deleteNode(deleteNode!!) { RxBus.send(UpdateNetMenuEvent()) }
    }

    fun notifyNode(node: SigNode) {
        // The index in data is used as the row to refresh; header entries are part of data too.
        for ((index, it) in data.withIndex()) {
            // Matches by equality and stops at the first match, so at most one row is refreshed.
            if (node == it.t) {
                it.t = node
                notifyItemChanged(index)
                break
            }
        }
    }
    fun setShowCompleteTip(position:Int){
        // A call with the current value does nothing; any change rebinds all rows, so the old and
        // new tip rows both update.
        if(showCompleteTip==position)
            return
        showCompleteTip=position
        notifyDataSetChanged()
    }

}
