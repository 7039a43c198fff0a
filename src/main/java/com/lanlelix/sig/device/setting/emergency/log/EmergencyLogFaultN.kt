/*
 * Wraps one FaultLog as an expandable list node with optional child nodes, and always starts
 * collapsed.
 */
package com.lanlelix.sig.device.setting.emergency.log

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import no.nordicsemi.android.meshprovisioner.table.FaultLog

class EmergencyLogFaultN(
    override val childNode: MutableList<BaseNode>?,
    val emergencyLog: FaultLog
) : BaseExpandNode() {

    init {
        isExpanded = false
    }
}
