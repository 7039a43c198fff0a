/*
 * Binds a title row: it hands its indicator view id to the base provider, shows the year-month
 * with a count, and toggles the row's children on tap.
 */
package com.lanlelix.sig.device.setting.emergency.log

import android.view.View
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseTitleIndicatorNodeProvider

class EmergencyLogTitleProvider : BaseTitleIndicatorNodeProvider(R.id.iv_emergency_log_item_indicator) {
    override val layoutId: Int
        get() = R.layout.item_emergency_log_title

    override fun convert(helper: BaseViewHolder, baseNode: BaseNode) {
        // Runs the base provider's binding for this row before the title text is set.
        super.convert(helper, baseNode)
        val emergencyLogTitleDataBean = (baseNode as EmergencyLogTitleDataN).titleBean
        // time is used directly as milliseconds, unlike in the fault and remark rows; a count of 5
        // gives a title ending " (5)".
        helper.setText(R.id.tv_emergency_log_item_title,
            TimeUtils.millis2String(emergencyLogTitleDataBean.time, "yyyy-MM")
                    + " (" + emergencyLogTitleDataBean.number + ")")
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        getAdapter()!!.expandOrCollapse(position)
    }

}
