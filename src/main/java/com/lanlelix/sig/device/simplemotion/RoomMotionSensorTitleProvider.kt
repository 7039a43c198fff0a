/*
 * Binds a room header row. It shows the room publisher's name and a check box. Ticking or
 * unticking the box copies the state to the title bean and to every child sensor node, then
 * refreshes only the rows below the header. In single-selection mode the box is hidden, so a whole
 * room cannot be selected at once. The base provider receives the indicator view id and is called
 * first through super.convert.
 */
package com.lanlelix.sig.device.simplemotion

import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseTitleIndicatorNodeProvider
import com.lanlelix.sig.scene.create.devicelist.ExpandRoomMotionSensorTitleN
import com.lanlelix.sig.scene.create.devicelist.RoomMotionSensorChildN
import com.wzb.imagecheckbox.ImageCheckBox

class RoomMotionSensorTitleProvider(private var isOnlyOneSelect: Boolean = false) :
    BaseTitleIndicatorNodeProvider(R.id.iv_room_motion_sensor_title_indicator) {


    override val layoutId: Int get() {
        return R.layout.item_room_montion_sensor_title
    }

    override fun convert(helper: BaseViewHolder, baseNode: BaseNode) {
        super.convert(helper, baseNode)
        val titleBean = (baseNode as ExpandRoomMotionSensorTitleN).titleBean
        helper.setText(
            R.id.tv_room_motion_sensor_title_name,
            titleBean.homeRoomBean.sigPublisher!!.name
        )
        val cbChoice = helper.getView<ImageCheckBox>(R.id.icb_room_motion_sensor_title_select)
        if (isOnlyOneSelect) {
            cbChoice.visibility = View.INVISIBLE
        }
        // A do-nothing listener is installed before isChecked is restored. This keeps the restore
        // from running the bulk child update attached below.
        cbChoice.setOnCheckedChangeListener(object : ImageCheckBox.OnCheckedChangeListener {
            override fun chang(checkBox: ImageCheckBox, isChecked: Boolean) {
            }
        })
        cbChoice.isChecked = titleBean.isSelect
        helper.setText(
            R.id.tv_room_motion_sensor_title_name,
            titleBean.homeRoomBean.sigPublisher!!.name
        )
        cbChoice.setOnCheckedChangeListener(object : ImageCheckBox.OnCheckedChangeListener {
            override fun chang(checkBox: ImageCheckBox, isChecked: Boolean) {
                titleBean.isSelect = isChecked
                for (child in baseNode.childNode!!) {
                    val bean = (child as RoomMotionSensorChildN)
                    bean.isSelect = isChecked
                }
                // The range starts one past the header, where the children sit in the flat list
                // when expanded. For example, a header at position 4 with 3 sensors refreshes
                // positions 5 to 7.
                getAdapter()!!.notifyItemRangeChanged(
                    helper.layoutPosition + 1,
                    baseNode.childNode!!.size
                )
            }
        })

        helper.getView<LinearLayout>(R.id.ll_room_motion_sensor_title).setOnClickListener {
        }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
    }


}
