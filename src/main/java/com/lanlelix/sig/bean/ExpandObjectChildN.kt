/*
 * Expandable tree leaf that carries any object, tagged with one of the type codes below; it
 * reports no children, so it never expands further.
 */
package com.lanlelix.sig.bean

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

class ExpandObjectChildN(
    var childObject: Any,
    val childType: Int
) : BaseExpandNode() {

    override val childNode: MutableList<BaseNode>?
        get() = null

    companion object {
        //类型:0:区域
        //1：控制的对象
        //2:所属组内的对象
        //3:所属场景内的对象
        //4:所属定时器内的对象
        val ZONE_OF_THIS_DEVICE = 0
        val CONTROLS_FLLOWIONG_OBJECT = 1
        val MEMBERSHIP_INTHE_FOLLOWING_GROUP = 2
        val MEMBERSHIP_INTHE_FOLLOWING_SCENE = 3
        val MEMBERSHIP_INTHE_FOLLOWING_SCHEDULE = 4

        /**
         * Codes 5 to 7 extend the commented range of 0 to 4.
         */
        val CONTROLLED_BY_THESE_SENSOR = 5
        val CONTROLLED_BY_THESE_BP = 6

        val CONTROLLED_BY_THESE_PUSH = 7
    }
}
