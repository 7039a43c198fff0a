/*
 * Renders a title row of the EnOcean expandable list: it takes the row's node, looks up its device
 * entry by company id and device type, and shows the device image, the node name, and the device
 * name with the node's MAC address in brackets.
 */
package com.lanlelix.sig.setting.enocean

import android.widget.ImageView
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.R
import com.lanlelix.sig.bean.ExpandEnOceanTitleBaseN
import com.lanlelix.sig.protocol.DeviceManager

class EnOceanTitleProvider : BaseNodeProvider() {
    override val itemViewType: Int get() = 0

    override val layoutId: Int get() = R.layout.item_simple_device_info

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // Only ExpandEnOceanTitleBaseN items are handled; any other node type throws
        // ClassCastException here.
        val expandEnOceanTitleBaseN = item as ExpandEnOceanTitleBaseN
        helper.getView<ImageView>(R.id.iv_simple_device).setImageResource(DeviceManager.getDeviceWithDeviceType(expandEnOceanTitleBaseN.sigNode.companyId,expandEnOceanTitleBaseN.sigNode.deviceType).bigImgResId)
        helper.setText(R.id.tv_simple_device_name,expandEnOceanTitleBaseN.sigNode.name)
            .setText(R.id.tv_simple_device_des,DeviceManager.getDeviceWithDeviceType(expandEnOceanTitleBaseN.sigNode.companyId,expandEnOceanTitleBaseN.sigNode.deviceType).deviceName+"("+expandEnOceanTitleBaseN.sigNode.macAddress+")")
    }


}
