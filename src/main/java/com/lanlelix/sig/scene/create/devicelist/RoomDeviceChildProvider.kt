/*
 * Binds one light element row of the device list and turns its controls into mesh commands.
 * convert fills the select box, the on/off box and the lightness and CCT bars from the row's
 * RoomDeviceChildN, then attaches fresh listeners each time, since a recycled holder may be
 * rebound to another row. User changes are written to the row's LightElement first so that a
 * rebind shows them. Commands go out through SendMessageUtil, most of them on the IO scheduler.
 */
package com.lanlelix.sig.scene.create.devicelist

import android.view.View
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.R
import com.lanlelix.sig.protocol.DeviceManager
import com.lanlelix.sig.util.SendMessageUtil
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import com.wzb.imagecheckbox.ImageCheckBox
import com.galrabex.novel.rx.SchedulerTransformer
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb

/**
 * With isOnlyOneSelect, checking a row clears every other selected row in the adapter.
 */
class RoomDeviceChildProvider(
    val isOnlyOneSelect : Boolean
) : BaseNodeProvider() {
    /**
     * Must equal what RoomDeviceAdapter.getItemType returns for RoomDeviceChildN rows.
     */
    override val itemViewType: Int
        get() = 1
    override val layoutId: Int
        get() = R.layout.item_room_device_light_list

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val selectImageCheckBox = helper.getView<ImageCheckBox>(R.id.icb_room_device_child_select)
        val lightSeekBar = helper.getView<IndicatorSeekBar>(R.id.isb_room_device_child_light)
        val cctSeekBar = helper.getView<IndicatorSeekBar>(R.id.isb_room_device_child_cct)
        val deviceOpenImageCheckBox = helper.getView<ImageCheckBox>(R.id.icb_room_device_child_open)
        // Smart cast for the rest of convert; getItemType gives 1 only for RoomDeviceChildN, so
        // only those rows reach here.
        item as RoomDeviceChildN
        selectImageCheckBox.isChecked = item.isSelect
        // Rows that DeviceManager reports as on/off devices get no lightness bar.
        if (DeviceManager.isOnOffDevice(item.sigNode, item.lightElement)) {
            lightSeekBar.visibility = View.GONE
        } else {
            lightSeekBar.visibility = View.VISIBLE
        }
        //是否具有色温值
        var showCct = false
        // All three checks must pass. For example, hasCCT 1 and loadType 1 with isHasCct true
        // shows the bar, while loadType 0 hides it.
        if (item.lightElement.hasCCT == 1) {
            if (item.lightElement.loadType == 1) {
                if (DeviceManager.isHasCct(item.sigNode)) {
                    showCct = true
                }
            }
        }
        cctSeekBar.visibility = if (showCct) View.VISIBLE else View.GONE
        // The control area is shown only while the row is selected.
        helper.setGone(R.id.ll_room_device_child_content, !item.isSelect)
            .setText(R.id.tv_room_device_child_name,item.lightElement.name)

        selectImageCheckBox.setOnCheckedChangeListener(object :ImageCheckBox.OnCheckedChangeListener {
            override fun chang(view: ImageCheckBox, isChecked: Boolean) {
                // Clears isSelect on every child of every node in the adapter data, skipping nodes
                // whose childNode is null, such as these leaf rows.
                if (isOnlyOneSelect && isChecked) {
                    //说明只能选中一个  其它项要取消选中
                    var isChange = false
                    getAdapter()!!.data.forEach {
                        if (it.childNode == null) {
                            return@forEach
                        }
                        it.childNode!!.forEach { node ->
                            val deviceChildN = node as RoomDeviceChildN
                            if (deviceChildN.isSelect) {
                                deviceChildN.isSelect = false
                                isChange = true
                            }
                        }
                    }
                    // Redraws all rows only if some other selection was actually cleared.
                    if (isChange) {
                        getAdapter()!!.notifyDataSetChanged()
                    }
                }
                // Set after the clearing loop so this row ends up selected; the control area is
                // toggled directly, without a rebind.
                item.isSelect = isChecked
                helper.setGone(R.id.ll_room_device_child_content, !isChecked)
            }
        })

        // Bars show stored values only while the element is on. For example, onOff 1 with
        // lightness 60 puts the light bar at 60, and onOff 0 puts both bars at minimum.
        deviceOpenImageCheckBox.isChecked = item.lightElement.onOff == 1
        if (item.lightElement.onOff == 1) {
            lightSeekBar.setProgress(item.lightElement.lightness.toFloat())
            cctSeekBar.setProgress(item.lightElement.cct.toFloat())
        } else {
            lightSeekBar.setProgressMin()
            cctSeekBar.setProgressMin()
        }
        deviceOpenImageCheckBox.setOnCheckedChangeListener(object : ImageCheckBox.OnCheckedChangeListener{
            override fun chang(view: ImageCheckBox, isChecked: Boolean) {
                // Updated first so that a later rebind reads the new state.
                item.lightElement.onOff = if (isChecked) 1 else 0
                //上送消息
                SchedulerTransformer.runIoThread()
                    .subscribe {
                        SendMessageUtil.sendOnOff(item.lightElement.unicast,isChecked)
                        MeshNetworkDb.getLightElementDbTransfer().updateOnOffById(item.lightElement.id,isChecked)
                    }

                // Turning on rebinds the row so convert restores the stored lightness and CCT on
                // the bars; turning off just drops both bars to minimum.
                if (isChecked) {
                    getAdapter()!!.notifyItemChanged(helper.layoutPosition)
                }else {
                    lightSeekBar.setProgressMin()
                    cctSeekBar.setProgressMin()
                }
            }
        })

        lightSeekBar.onSeekChangeListener = object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                if (seekParams.fromUser) {
                    // Looks the row up by the holder's current layout position instead of using
                    // the captured item.
                    val data = getAdapter()!!.data[helper.layoutPosition]
                    val lightElement = (data as RoomDeviceChildN).lightElement
                    lightElement.onOff = 1
                    lightElement.lightness = seekParams.progress//更新data里面的值
                    // Dragging either bar turns the element on, so the other bar, which sits at
                    // minimum while off, is moved back to the stored CCT.
                    if (cctSeekBar.progress != lightElement.cct) {
                        cctSeekBar.setProgress(lightElement.cct.toFloat())
                    }
                    // Checks the on/off box to match; onOff is set on both the looked-up row and
                    // the captured item.
                    deviceOpenImageCheckBox.isChecked = true
                    item.lightElement.onOff = 1
                }
            }

            override fun onSeekingInterval(seekParams: SeekParams) {
                if (seekParams.fromUser) {
                    // Intermediate values go out with false, and the value at release goes out in
                    // onStopTrackingTouch with true.
                    SchedulerTransformer.runIoThread()
                        .subscribe {
                            SendMessageUtil.setLightness(item.lightElement.unicast,seekParams.progress, false);
                        }
                }
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                SchedulerTransformer.runIoThread()
                    .subscribe {
                        SendMessageUtil.setLightness(item.lightElement.unicast,seekBar.progress, true);
                    }
            }
        }

        cctSeekBar.onSeekChangeListener = object : OnSeekChangeListener{
            override fun onSeeking(seekParams: SeekParams) {
                if (seekParams.fromUser) {
                    // Mirror of the lightness handler: it updates cct and moves the lightness bar
                    // back to the stored lightness if it differs.
                    val data = getAdapter()!!.data[helper.layoutPosition]
                    val lightElement = (data as RoomDeviceChildN).lightElement
                    lightElement.onOff = 1
                    lightElement.cct = seekParams.progress//更新data里面的值
                    if (lightSeekBar.progress != lightElement.lightness) {
                        lightSeekBar.setProgress(lightElement.lightness.toFloat())
                    }
                    deviceOpenImageCheckBox.isChecked = true
                    item.lightElement.onOff = 1
                }
            }

            override fun onSeekingInterval(seekParams: SeekParams) {
                if (seekParams.fromUser) {
                    SchedulerTransformer.runIoThread()
                        .subscribe {
                            SendMessageUtil.setCct(item.lightElement.unicast,seekParams.progress, false);
                        }
                }
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                // Unlike the lightness bar, the final CCT is sent on the listener's own thread,
                // not through runIoThread.
                SendMessageUtil.setCct(item.lightElement.unicast,seekBar.progress, true);
            }

        }
    }

}
