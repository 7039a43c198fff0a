/*
 * Shows rooms as full-width title rows with their motion sensors as child rows. Both providers
 * receive the same single-selection flag, so title and child rows agree on how selection works.
 */
package com.lanlelix.sig.device.simplemotion

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.lanlelix.sig.scene.create.devicelist.ExpandRoomMotionSensorTitleN
import com.lanlelix.sig.scene.create.devicelist.RoomMotionSensorChildN

/**
 * Room motion sensor list adapter
 */
class RoomMotionSensorAdapter(nList: List<BaseNode>, isOnlyOneSelect: Boolean = false) :
    BaseNodeAdapter(nList as MutableList) {


    init {
        addFullSpanNodeProvider(
            RoomMotionSensorTitleProvider(
                isOnlyOneSelect
            )
        )
        addNodeProvider(RoomMotionSensorChildProvider(isOnlyOneSelect))
    }

    /**
     * Maps each flattened node to a view type. Room titles get 0 and sensor children get 1, which
     * matches the child provider's itemViewType. Any other node gets -1.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        val node = data[position]
        return when (node) {
            is ExpandRoomMotionSensorTitleN -> 0
            is RoomMotionSensorChildN -> 1
            else -> -1
        }
    }
}
