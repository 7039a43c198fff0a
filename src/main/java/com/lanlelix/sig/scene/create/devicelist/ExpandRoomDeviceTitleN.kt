/*
 * Expandable room title row holding its title data and its child device rows.
 */
package com.lanlelix.sig.scene.create.devicelist

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

class ExpandRoomDeviceTitleN(override val childNode: MutableList<BaseNode>?, val titleBean: RoomDeviceTitleBean) : BaseExpandNode() {
}
