/*
 * Binds gateway records to list rows and highlights one selected row. Each row shows the name with
 * type, company id and version, the online count, and the online and MESH state. Selection is held
 * as a row index in selectPosition. It is set directly or found by uid, and the row whose
 * layoutPosition matches gets the themed border. Each row's more button opens a menu whose items
 * depend on whether that gateway's mac matches the current MQTT connection. Renaming and unbinding
 * go through signed HTTP calls and then refresh the hosting AddGateSettingActivity, while
 * disconnecting clears the selection and posts UpdateNetMenuEvent(false).
 */
package com.lanlelix.sig.setting.gateway

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gt.doubledisplay.http.rxjava.observable.NetTransformer
import com.jalmelin.blelightnew.dialog.OkCancelDialog
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.MyApplication
import com.lanlelix.sig.R
import com.lanlelix.sig.bean.event.UpdateNetMenuEvent
import com.lanlelix.sig.bean.http.GatewayDeviceB
import com.lanlelix.sig.dialog.EditTextDialog
import com.lanlelix.sig.dialog.ItemsIosStyleDialog
import com.lanlelix.sig.gateway.mqtt.MQTTManager
import com.lanlelix.sig.http.BaseResponse
import com.lanlelix.sig.protocol.GatewayDeviceManager
import com.lanlelix.sig.util.HttpConfig
import com.galrabex.novel.net.HttpCall
import com.galrabex.novel.rx.HttpObserver
import com.galrabex.novel.rx.RxBus
import com.galrabex.novel.rx.transformer.DialogTransformer

class GatewayListAdapter(data: MutableList<GatewayDeviceB>) : BaseQuickAdapter<GatewayDeviceB, BaseViewHolder>(R.layout.item_gateway_list, data) {
    /**
     * Index of the highlighted row, or -1 for none; -1 matches no layoutPosition, so no row gets
     * the border.
     */
    private var selectPosition :Int = -1
    fun setSelectPosition(position:Int){
        selectPosition = position
        // Every row is rebound, so both the previously and the newly selected rows repaint their
        // background.
        notifyDataSetChanged()
    }
    /**
     * Linear search for the first record whose uid equals guid; if none matches, p stays -1 and
     * the selection is cleared. For uids 5, 9, 9 and guid 9, index 1 is selected.
     */
    fun setSelectPositionGuid(guid:Int){
        var p = -1
        for (i in 0 until data.size)
        {
            if(data[i].uid == guid){
                p = i
                break
            }
        }
        setSelectPosition(p)
    }
    var gatewayMenuDialog: ItemsIosStyleDialog? = null
    @SuppressLint("SetTextI18n")
    override fun convert(
        helper: BaseViewHolder,
        item: GatewayDeviceB
    ) {
        // Name followed by type, company id and version joined by dots: name Hall, type 2, company
        // 7, version 3 gives Hall(2.7.3).
        helper.setText(R.id.iv_gateway_list_name,item.name + "(" + item.gatewayType + "." + item.companyId + "." +  item.version+ ")")
        helper.setText(R.id.iv_gateway_list_on_line_num,item.onlineNumber.toString())
        // The stored index is compared with the row's layoutPosition, so the highlight follows the
        // position, not the record.
        if(helper.layoutPosition == selectPosition)
            helper.setBackgroundResource(R.id.ll_gateway_list,R.drawable.shape_theme_color_border)
        else
            helper.setBackgroundResource(R.id.ll_gateway_list,R.color.white)
        // The status icon is shown only for the gateway currently connected over MQTT
        helper.setGone(R.id.iv_gateway_list_status, !(MQTTManager.getInstance().connectMqttEvent != null && MQTTManager.getInstance().connectMqttEvent.mac == item.mac))
        // MESH state is shown only for a subscribed gateway; any other status shows off-line and
        // empties the MESH text, so a recycled row keeps no earlier value.
        if (item.status == GatewayDeviceManager.GatewayState.gateway_Subscribed) {
            helper.setText(R.id.iv_gateway_list_on_line,context.getString(R.string.HY_GatwayOnline))
                .setTextColorRes(R.id.iv_gateway_list_on_line,R.color.green)
            if (item.meshStatus == GatewayDeviceManager.GatewayMeshState.MESH_CONNECTED)
            {
                helper.setText(R.id.iv_gateway_list_mesh_status,MyApplication.getInstance().getString(R.string.HY_Connected)+" MESH")
                    .setTextColorRes(R.id.iv_gateway_list_mesh_status,R.color.green)
            }
            else
            {
                helper.setText(R.id.iv_gateway_list_mesh_status,MyApplication.getInstance().getString(R.string.HY_Disconnect)+" MESH")
                    .setTextColorRes(R.id.iv_gateway_list_mesh_status,R.color.red)
            }

        }
        else
        {
            helper.setText(R.id.iv_gateway_list_on_line,"off-line")
                .setTextColorRes(R.id.iv_gateway_list_on_line,R.color.red)
                .setText(R.id.iv_gateway_list_mesh_status, "")
        }
        
        // A new listener is set on every bind, replacing the one left from the row's previous
        // item.
        helper.getView<ImageView>(R.id.iv_gateway_list_more).setOnClickListener{
            // The record is read from the row's position at tap time; its name titles the menu and
            // its mac goes into the requests.
            val gatewayDeviceB = getItem(helper.layoutPosition)
            // Disconnect is offered only when this gateway is the one connected over MQTT, giving
            // three items instead of two.
            val strings = if(MQTTManager.getInstance().connectMqttEvent != null && MQTTManager.getInstance().connectMqttEvent.mac == item.mac)
            {
                arrayOf<String>( context.getString(R.string.HY_ChangeName), context.getString(R.string.HY_Disconnect), context.getString(R.string.HY_DeleteDevice))
            }
            else
            {
                arrayOf<String>( context.getString(R.string.HY_ChangeName), context.getString(R.string.HY_DeleteDevice))
            }
            // The menu dialog is built for the row tapped.
            run {
                // Choices are matched by their localized text, so each comparison must use the
                // same string resource that built strings.
                gatewayMenuDialog = ItemsIosStyleDialog(context as Activity).setTitle(gatewayDeviceB.name).setItems(strings).setOnItemClickListener { _, selectStr ->
                    if (selectStr == context.getString(R.string.HY_ChangeName)) {
                        EditTextDialog(
                            context as Activity,
                            gatewayDeviceB!!.name,
                            context.getString(R.string.HY_ChangeName)
                        )
                            .setOkOnClickListener{
                                // The rename request sends the current user uid, network nid,
                                // gateway mac and the entered text; the !! calls throw if no user
                                // or network is set.
                                HttpCall.service.gatewayUpdateName(
                                    HttpConfig.getBaseParamSign(
                                        mutableMapOf<String,Any>(
                                            "uid" to AppGlobalData.getSigUser()!!.uid,
                                            "nid" to AppGlobalData.getCurrentSigNetwork()!!.nid,
                                            "gatewayMac" to gatewayDeviceB!!.mac,
                                            "name" to it
                                        )
                                    )
                                )
                                    .compose(NetTransformer.transformer())
                                    .subscribe(object : HttpObserver<BaseResponse>() {
                                        // On success the host activity reloads the list; the cast
                                        // requires the adapter to be shown inside
                                        // AddGateSettingActivity.
                                        override fun success(result: BaseResponse) {
                                            (context as AddGateSettingActivity).refreshUi()
                                        }
                                    })
                            }
                            .show(gatewayDeviceB!!.name, context.getString(R.string.HY_ChangeName))
                    } else if (selectStr == context.getString(R.string.HY_Disconnect)) {
                        // In the lambda given to disconnect, the highlight is dropped, the screen
                        // refreshed and an UpdateNetMenuEvent(false) posted on RxBus.
                        MQTTManager.getInstance().disconnect {
                            selectPosition = -1
                            (context as AddGateSettingActivity).refreshUi()
                            RxBus.send(UpdateNetMenuEvent(false))
                        }


                    } else if (selectStr == context.getString(R.string.HY_DeleteDevice)) {
                        OkCancelDialog(context as Activity, (context as Activity).getString(R.string.HY_DeleteConfirm))
                            .setOkOnClickListener{
                                // Unbinding sends forceUnbind as 1, and the call is composed with
                                // a DialogTransformer bound to the activity.
                                HttpCall.service.gatewayUnbindNetwork(
                                    HttpConfig.getBaseParamSign(
                                        mutableMapOf<String,Any>(
                                            "uid" to AppGlobalData.getSigUser()!!.uid,
                                            "nid" to AppGlobalData.getCurrentSigNetwork()!!.nid,
                                            "gatewayMac" to gatewayDeviceB!!.mac,
                                            "forceUnbind" to 1
                                        )
                                    )

                                )
                                    .compose(NetTransformer.transformer())
                                    .compose(DialogTransformer(context as Activity, ""))
                                    .subscribe(object : HttpObserver<BaseResponse>() {
                                        override fun success(result: BaseResponse) {
                                            // If the removed gateway is the connected one,
                                            // disconnect is also called with the same reset as the
                                            // Disconnect item; the list is refreshed in either
                                            // case.
                                            if(MQTTManager.getInstance().connectMqttEvent != null && MQTTManager.getInstance().connectMqttEvent.mac == gatewayDeviceB.mac)
                                            {
                                                MQTTManager.getInstance().disconnect{
                                                    (context as AddGateSettingActivity).adapter?.selectPosition = -1
                                                    (context as AddGateSettingActivity).refreshUi()
                                                    RxBus.send(UpdateNetMenuEvent(false))
                                                }
                                            }

                                            (context as AddGateSettingActivity).refreshUi()
                                        }

                                        // Defers entirely to HttpObserver's own failure handling.
                                        override fun failure(code: Int, msg: String, base: BaseResponse?) {
                                            super.failure(code, msg, base)
                                        }
                                    })
                            }
                            .show()
                    }
                }
            }
            // The dialog was assigned just above, so the !! cannot fail here.
            gatewayMenuDialog!!.show()
        }
    }
}
