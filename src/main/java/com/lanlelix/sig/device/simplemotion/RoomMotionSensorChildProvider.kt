/*
 * Binds one motion sensor row, whose check box mirrors the node's isSelect flag; ticking the box
 * writes the new state back to the node. In single-selection mode, a tick first clears isSelect on
 * every child reachable from the adapter's data and refreshes the list, so only the newly ticked
 * sensor stays selected.
 */
package com.lanlelix.sig.device.simplemotion

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.R
import com.lanlelix.sig.scene.create.devicelist.RoomMotionSensorChildN
import com.wzb.imagecheckbox.ImageCheckBox

/**
 * Room motion sensor childnode ui
 */
class RoomMotionSensorChildProvider(val isOnlyOneSelect: Boolean) :
    BaseNodeProvider() {

    override val itemViewType: Int get() {
        return 1
    }

    override val layoutId: Int get() {
        return R.layout.item_room_motion_sensor_list
    }

    override fun convert(helper: BaseViewHolder, baseNode: BaseNode) {
        val item = baseNode as RoomMotionSensorChildN
        val racb_seekbar = helper.getView<ImageCheckBox>(R.id.icb_room_motion_sensor_child_select)
        // The old listener is removed before isChecked is restored. Otherwise, restoring state on
        // a recycled view would fire the previous row's listener and change that row's node.
        racb_seekbar.setOnCheckedChangeListener(null)
        racb_seekbar.isChecked = item.isSelect
        helper.setText(R.id.tv_room_motion_sensor_child_name, item.motionSensorElement.name)
            .setText(R.id.tv_room_motion_sensor_control_object, item.controlName)

        racb_seekbar.setOnCheckedChangeListener(object : ImageCheckBox.OnCheckedChangeListener{
            override fun chang(checkBox: ImageCheckBox, isChecked: Boolean) {
                if (isOnlyOneSelect && isChecked) {
                    // single selection: clear every other selected child first
                    var isNeedChang = false
                    for (rTitleN in getAdapter()!!.data) {
                        // Only nodes that have children, the room titles, are scanned. Child rows
                        // yield null here and are skipped.
                        val children = rTitleN.childNode ?: continue
                        for (child in children) {
                            val bean = (child as RoomMotionSensorChildN)
                            if (bean.isSelect) {
                                bean.isSelect = false
                                isNeedChang = true
                            }
                        }
                    }
                    if (isNeedChang) {
                        getAdapter()!!.notifyDataSetChanged()
                    }
                }
                // This runs after the clearing loop, so the ticked node is the one left selected.
                // Unticking simply clears this node.
                item.isSelect = isChecked
            }

        })
    }


}
