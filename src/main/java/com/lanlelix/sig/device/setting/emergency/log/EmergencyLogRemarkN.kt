package com.lanlelix.sig.device.setting.emergency.log

import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * A remark row under a fault (item type 2); a leaf.
 */
class EmergencyLogRemarkN(val logRemark: LogRemark?) : BaseNode() {
    override val childNode: MutableList<BaseNode>?
        get() = null
}
