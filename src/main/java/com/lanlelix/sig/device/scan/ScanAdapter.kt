/*
 * Shows scanned mesh devices in a list where each row can be selected, and keeps the selected row
 * positions in a set that decides each row's check image. Every selection change ends in
 * notifyDataSetChangedSelectAll. It shows the select-all view only when the list is not empty and
 * the add view only when something is selected, then redraws all rows. Replacing the list through
 * setList carries selections over by device equality.
 */
package com.lanlelix.sig.device.scan

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.mesh.adapter.ExtendedBluetoothDevice
import com.lanlelix.sig.protocol.model.MeshProvisionNode

class ScanAdapter(layoutResId: Int, data: MutableList<ExtendedBluetoothDevice>, val vIsSelectAll:View?, val addView:View) :
    BaseQuickAdapter<ExtendedBluetoothDevice, BaseViewHolder>(layoutResId, data) {
    /**
     * Holds row positions rather than devices, so setList must rebuild it whenever the list is
     * replaced.
     */
    private val selectList = mutableSetOf<Int>()

    init {
        addChildClickViewIds(R.id.tv_new_scan_dev_identify)
    }

    override fun convert(helper: BaseViewHolder, item: ExtendedBluetoothDevice) {
        val node: MeshProvisionNode = item.meshProvisionNode
        helper.setText(R.id.tv_new_scan_dev_name, node.deviceName)
            .setImageResource(R.id.iv_new_scan_dev_rssi, node.rssiImage)
            .setText(R.id.tv_new_scan_dev_rssi, "${node.rssi} dB")
        helper.getView<ImageView>(R.id.tv_new_scan_dev_image)
            .setImageResource(node.deviceSmallImage)

        if (AppGlobalData.isInnerTest) {
            helper.setText(R.id.tv_new_scan_dev_mac, node.innerTestInfo)
        } else {
            helper.setText(R.id.tv_new_scan_dev_mac, node.macAddress)
        }

        // The check depends on position, so selecting index 2 marks whichever device is currently
        // at index 2.
        helper.getView<ImageView>(R.id.iv_new_scan_dev_go)
            .setImageResource(if (selectList.contains(helper.layoutPosition)) R.mipmap.select_t else R.mipmap.select_f)
    }

    fun clearData(){
        selectList.clear()
        setList(mutableListOf())
    }

    /**
     * Toggles a single position and then redraws every row.
     */
    fun selectPosition(position: Int) {
        if (selectList.contains(position)) {
            selectList.remove(position)
        } else {
            selectList.add(position)
        }
        notifyDataSetChangedSelectAll()
    }

    fun clearSelect(isNeedNotify : Boolean = true) {
        selectList.clear()
        if(isNeedNotify) {
            notifyDataSetChangedSelectAll()
        }
    }

    fun selectAll() {
        // Adds every index from 0 to size-1, and positions already in the set are kept once.
        for (index in data.indices) {
            selectList.add(index)
        }
        notifyDataSetChangedSelectAll()
    }

    val selectDevices: ArrayList<ExtendedBluetoothDevice> get() {
        val devices = ArrayList<ExtendedBluetoothDevice>()
        if (data == null || data.size == 0) {
            return devices
        }
        for (index in selectList) {
            // Relies on every stored index being below data.size, which setList keeps true by
            // rebuilding the set.
            devices.add(data[index])
        }
        return devices
    }

    fun setList(data: List<ExtendedBluetoothDevice>?) {
        // Read before super.setList, because it resolves indices against the old list.
        val selected = selectDevices
        super.setList(data)
        selectList.clear()
        // A device that moves from old index 3 to new index 0 stays selected at 0, and devices
        // missing from the new list lose their selection.
        data?.forEachIndexed { index, device ->
            if (selected.contains(device)) selectList.add(index)
        }
        if(data == null || data.isEmpty()) {
            clearSelect()
            vIsSelectAll?.visibility = View.GONE
        }else {
            vIsSelectAll?.visibility = View.VISIBLE
            // Only this branch refreshes the add view, because in the empty branch clearSelect
            // already does it.
            refreshAddButtonVisibility()
        }

    }

    private fun refreshAddButtonVisibility() {
        if(selectDevices.size <= 0) {
            addView.visibility = View.GONE
        }else addView.visibility = View.VISIBLE
    }

    fun notifyDataSetChangedSelectAll() {
        if(data == null || data.isEmpty()) vIsSelectAll?.visibility = View.GONE
        else vIsSelectAll?.visibility = View.VISIBLE
        refreshAddButtonVisibility()
        notifyDataSetChanged()
    }

}
