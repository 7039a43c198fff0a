/*
 * Binds scanned Bluetooth gateways to scan rows, showing each gateway's name, MAC, large image and
 * a signal icon picked by BluetoothUtil from the RSSI.
 */
package com.lanlelix.sig.setting.gateway

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.R
import com.lanlelix.sig.mesh.adapter.ExtendedBluetoothDevice
import com.lanlelix.sig.util.BluetoothUtil

class NearbyGatewayAdapter
    (data: MutableList<ExtendedBluetoothDevice>) : BaseQuickAdapter<ExtendedBluetoothDevice, BaseViewHolder>(
    R.layout.item_scan_device,
    data
) {
    // Every field comes from gatewayDeviceInfo except signal strength, which is read from the scan
    // result's rssi.
    override fun convert(helper: BaseViewHolder, item: ExtendedBluetoothDevice) {
        helper
            .setText(R.id.tv_scan_dev_name, item.gatewayDeviceInfo.gatewayName)
            .setImageResource(
                R.id.iv_scan_dev_rssi,
                BluetoothUtil.getRssiImageByRssi(item.rssi)
            )
            .setImageResource(
                R.id.tv_scan_dev_image,
                item.gatewayDeviceInfo.bigImgResId
            )
            .setText(
                R.id.tv_scan_dev_mac,
                item.gatewayDeviceInfo.mac
            )
    }
}
