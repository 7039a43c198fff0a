/*
 * Binds a sectioned list of OTA device entries. Header rows show a title. Item rows show a device
 * image, a name and a line giving the current version followed by the target firmware version.
 * Rows whose Bluetooth device has a provisioned mesh node are drawn white with signal and action
 * icons, and the rest are gray with those icons hidden. One row can be selected by position, which
 * redraws the list and is read back through selectDevices.
 */
package com.lanlelix.sig.dfu

import android.widget.ImageView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.R
import com.lanlelix.sig.bean.OtaDeviceListBean
import com.lanlelix.sig.protocol.DeviceManager

class DfuAdapter(layoutId: Int, headResId: Int, listData: List<OtaDeviceListBean>) :
    BaseSectionQuickAdapter<OtaDeviceListBean, BaseViewHolder>(headResId, listData as MutableList) {


    /**
     * -1 means nothing is selected; any other value is an index into data.
     */
    private var selectPosition = -1

    init {
        setNormalLayout(layoutId)
    }

    override fun convertHeader(helper: BaseViewHolder, item: OtaDeviceListBean) {
        helper.setText(R.id.tv_device_main_title, item.header)

    }

    override fun convert(helper: BaseViewHolder, item: OtaDeviceListBean) {


        // Decides the row style below and is the fallback text source when no sigNode is set.
        val positionNodeDevice = item.t!!.bluetoothDevice?.meshProvisionNode

        var displayName = ""
        var mac = ""
        // Defaults of 1 feed the image lookup when neither source is present; name and mac then
        // stay empty.
        var deviceType = 1
        var companyId = 1

        // sigNode wins over the mesh node for the text even when both exist.
        if (item.t!!.sigNode != null) {
            displayName = item.t!!.sigNode!!.name
            deviceType = item.t!!.sigNode!!.deviceType
            companyId = item.t!!.sigNode!!.companyId
            mac =
                "(${item.t!!.sigNode!!.macAddress})${item.t!!.sigNode!!.companyId}.${item.t!!.sigNode!!.deviceType}.${item.t!!.sigNode!!.hardwareVersion}.${item.t!!.sigNode!!.productVersion} " +
                        "${context.getString(R.string.HY_UpdateTo)} ${item.t!!.otaFile.company}.${item.t!!.otaFile.productType}.${item.t!!.otaFile.productVersion}.${item.t!!.otaFile.softwareVersion}"

        } else if (positionNodeDevice != null) {
            displayName = positionNodeDevice.deviceName
            deviceType = positionNodeDevice.deviceType
            companyId = positionNodeDevice.companyID


            mac =
                "(${positionNodeDevice.macAddress})${positionNodeDevice.companyID}.${positionNodeDevice.deviceType}.${positionNodeDevice.hardwareVersion}.${positionNodeDevice.version} " +
                        "${context.getString(R.string.HY_UpdateTo)} ${item.t!!.otaFile.company}.${item.t!!.otaFile.productType}.${item.t!!.otaFile.productVersion}.${item.t!!.otaFile.softwareVersion}"
        }


        helper.setText(R.id.tv_scan_dev_name, displayName)

        if (positionNodeDevice != null) {
            //使用
            helper.setBackgroundResource(R.id.ll_new_add_dev_list_time, R.color.white)
            helper.setGone(R.id.iv_scan_dev_rssi, false)
            helper.setGone(R.id.iv_scan_dev_go, false)

            helper.setImageResource(R.id.iv_scan_dev_rssi, positionNodeDevice.rssiImage)

            val goAdd = helper.getView<ImageView>(R.id.iv_scan_dev_go)

            goAdd.setImageResource(if (selectPosition == helper.layoutPosition) R.mipmap.success else R.mipmap.next)
        } else {
            helper.setBackgroundResource(R.id.ll_new_add_dev_list_time, R.color.gray)
            helper.setGone(R.id.iv_scan_dev_rssi, true)
            helper.setGone(R.id.iv_scan_dev_go, true)
        }

        val head = helper.getView<ImageView>(R.id.tv_scan_dev_image)

        head.setImageResource(
            DeviceManager.getDeviceWithDeviceType(
                companyId,
                deviceType
            ).bigImgResId
        )


        helper.setText(R.id.tv_scan_dev_mac, mac)

    }

    /**
     * Only resets the index and does not redraw, so a success icon stays until that row is bound
     * again.
     */
    fun clearSelectData() {
        selectPosition = -1
    }

    fun selectPosition(position: Int) {
        selectPosition = position
        notifyDataSetChanged()
    }

    /**
     * Null when nothing is selected; otherwise the data entry at the stored index.
     */
    val selectDevices: OtaDeviceListBean? get() {
        return if (selectPosition == -1) {
            null
        } else {
            this.data[selectPosition]
        }

    }

}
