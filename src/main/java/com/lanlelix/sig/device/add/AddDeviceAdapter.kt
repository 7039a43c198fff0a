/*
 * Binds each device being added to one list row, showing its image, its MAC address with its name,
 * and a state view switched by provisioning status. For failed states the MAC text is then
 * replaced by a failure message, and edits in the name field are written back into the adapter's
 * data.
 */
package com.lanlelix.sig.device.add

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.R
import com.lanlelix.sig.bean.AddDeviceBean
import com.lanlelix.sig.widget.OnlyOneViewGroup
import com.lanlelix.sig.widget.YellowClearEditTextLL

class AddDeviceAdapter(layoutResId: Int, data: MutableList<AddDeviceBean>?) : BaseQuickAdapter<AddDeviceBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: AddDeviceBean) {
        helper.getView<ImageView>(R.id.tv_add_device_item_device).setImageResource(item.device.meshProvisionNode.deviceBigImage)
        helper.setText(R.id.tv_add_device_item_mac, item.device.meshProvisionNode.macAddress + "(" + item.device.meshProvisionNode.deviceName + ")")
        val oovg: OnlyOneViewGroup = helper.getView(R.id.oovg_add_device_item_state)
        // The status's state value is passed as the index of the child view to show, so each
        // status maps to one state view.
        oovg.showIndexView(item.provisionStatus.state)

        // This runs after the MAC and name text is set above, so for these failure statuses the
        // message replaces it; all other statuses keep the MAC and name text.
        when (item.provisionStatus) {
            AddDeviceBean.MyProvisionStatus.CONFIG_ROOM_FAILURE -> helper.setText(R.id.tv_add_device_item_mac,context.getString(R.string.HY_AddToRoomFail))
            AddDeviceBean.MyProvisionStatus.CONFIG_APP_KEY_FAILURE,
            AddDeviceBean.MyProvisionStatus.PROVISION_FAILURE -> helper.setText(R.id.tv_add_device_item_mac,context.getString(R.string.HY_InitFail))
            else -> {}
        }

        val name: YellowClearEditTextLL = helper.getView(R.id.ycet_add_device_item_name)
        if (TextUtils.isEmpty(item.device.meshProvisionNode.deviceName)) {
            item.device.meshProvisionNode.deviceName = item.device.meshProvisionNode.deviceName
        }
        name.setEtText(item.device.meshProvisionNode.deviceName)
        // The item is looked up by the row's current layoutPosition when the text changes, not
        // from the item bound here, so edits land in whichever item the row holds at that moment.
        name.setTextChangeListener { ycet, value ->
            data[helper.layoutPosition].device.meshProvisionNode.deviceName = value
        }
    }
}
