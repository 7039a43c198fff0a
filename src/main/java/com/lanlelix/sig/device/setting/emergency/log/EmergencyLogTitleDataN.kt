/*
 * Title node that carries its header data and a replaceable list of child nodes.
 */
package com.lanlelix.sig.device.setting.emergency.log

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

class EmergencyLogTitleDataN(
    override var childNode: MutableList<BaseNode>?,
    val titleBean: EmergencyLogTitleDataBean
) : BaseExpandNode()
