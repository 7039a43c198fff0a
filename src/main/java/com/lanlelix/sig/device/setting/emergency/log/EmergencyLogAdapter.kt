/*
 * Shows emergency log records as an expandable list: it registers title, fault and remark row
 * providers, with title and fault rows spanning the full width, and maps each node class to its
 * view type.
 */
package com.lanlelix.sig.device.setting.emergency.log

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.lanlelix.sig.R

class EmergencyLogAdapter(nList: MutableList<BaseNode>) : BaseNodeAdapter(nList) {


    init {
        addFullSpanNodeProvider(EmergencyLogTitleProvider())
        addFullSpanNodeProvider(EmergencyLogFaultProvider())
        addNodeProvider(EmergencyLogRemarkProvider())

        addChildClickViewIds(R.id.ll_emergency_log_fault_remark)
    }

    override fun getItemType(data: List<BaseNode>, position: Int): Int {


        // Each value must match the itemViewType of a registered provider (fault 1, remark 2); any
        // other node class gets -1.
        return when (data[position]) {
            is EmergencyLogTitleDataN -> {
                0
            }
            is EmergencyLogFaultN -> {
                1
            }
            is EmergencyLogRemarkN -> {
                2
            }
            else -> -1
        }
    }
}
