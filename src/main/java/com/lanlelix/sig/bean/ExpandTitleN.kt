package com.lanlelix.sig.bean

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * Children are passed in directly; a null list gives a title with no children.
 */
class ExpandTitleN(
    override val childNode: MutableList<BaseNode>?,
    /**控制的对象  所属组内的对象 所属场景内的对象  所属定时器内的对象  传感器 BP  push*/
    val title: String
) : BaseExpandNode()
