/*
 * Tree adapter for the room device list, wiring a full-span title provider and a device row
 * provider that share the single-select flag.
 */
package com.lanlelix.sig.scene.create.devicelist

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode

class RoomDeviceAdapter(
    nList: MutableList<BaseNode>,
    isOnlyOneSelect : Boolean = false
) : BaseNodeAdapter(nList) {
    init {
        addFullSpanNodeProvider(RoomDeviceTitleProvider(isOnlyOneSelect))
        addNodeProvider(RoomDeviceChildProvider(isOnlyOneSelect))
    }

    /**
     * Child rows map to 1, which is RoomDeviceChildProvider's itemViewType; unknown nodes give -1.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return when (data[position]) {
            is ExpandRoomDeviceTitleN -> {
                0
            }
            is RoomDeviceChildN -> {
                1
            }
            else -> -1
        }
    }
}
