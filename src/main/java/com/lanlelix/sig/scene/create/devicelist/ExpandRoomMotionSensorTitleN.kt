/*
 * Expandable motion sensor title row of a room, holding its title data and its child rows.
 */
package com.lanlelix.sig.scene.create.devicelist

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

class ExpandRoomMotionSensorTitleN (
    override val childNode: MutableList<BaseNode>?,
    val titleBean: RoomMotionSensorTitleBean
) : BaseExpandNode() {
}
