/*
 * Binds one fault-log row. It reads the FaultLog from the node and picks an icon and a title from
 * the bits of logId. It then shows that title with the hex code, the log index with the time, and
 * a marker when a remark exists. Bit 15 of logId chooses between a fault reading and a mode
 * reading. Tapping the row expands or collapses its child nodes in the owning adapter.
 */
package com.lanlelix.sig.device.setting.emergency.log

import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.R
import com.lanlelix.sig.util.ByteUtil

class EmergencyLogFaultProvider : BaseNodeProvider() {
    /**
     * Must equal the value EmergencyLogAdapter.getItemType returns for EmergencyLogFaultN.
     */
    override val itemViewType: Int
        get() = 1
    override val layoutId: Int
        get() = R.layout.item_emergency_log_item_fault

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // The cast throws ClassCastException if the adapter routes any other node class to this
        // provider.
        val emergencyLog = (item as EmergencyLogFaultN).emergencyLog


        var title = ""
        // Cleared first because rows are recycled: when no branch below sets an icon, the row
        // would otherwise keep the previous row's image. A fault code with none of the low eight
        // bits set is one such case.
        helper.setImageDrawable(R.id.iv_emergency_log_fault_item, null)
        // Bit 15 set means a mode record and clear means a fault record; for example 0x8001 goes
        // to the mode branch and 0x0004 to the fault branch.
        when ((emergencyLog.logId shr 15) and 0x1) {
            0 -> {
                // Zero means repaired; otherwise the first set bit from bit 0 upward wins, so
                // 0x0006 shows only the short-circuit text and icon. A nonzero code with bits 0 to
                // 7 all clear, such as 0x0100, leaves the title empty.
                title = if (emergencyLog.logId == 0) {
                    helper.setImageResource(R.id.iv_emergency_log_fault_item, R.mipmap.daylight_selected)
                    context.getString(R.string.HY_EmergencyFaultRepaired) + ","
                } else if (emergencyLog.logId and 0x1 != 0) {
                    helper.setImageResource(R.id.iv_emergency_log_fault_item, R.mipmap.load_cut)
                    context.getString(R.string.HY_EmergencyFaultLoadOpenCircuit) + ","
                } else if (emergencyLog.logId and 0x2 != 0) {
                    helper.setImageResource(R.id.iv_emergency_log_fault_item, R.mipmap.load_cut)
                    context.getString(R.string.HY_EmergencyFaultLoadShortCircuit) + ","
                } else if (emergencyLog.logId and 0x4 != 0) {
                    helper.setImageResource(R.id.iv_emergency_log_fault_item, R.mipmap.battery_cut)
                    context.getString(R.string.HY_EmergencyFaultBatteryOpenCircuit) + ","
                } else if (emergencyLog.logId and 0x8 != 0) {
                    helper.setImageResource(R.id.iv_emergency_log_fault_item, R.mipmap.battery_charge)
                    context.getString(R.string.HY_EmergencyFaultBatteryShortCircuit) + ","
                } else if (emergencyLog.logId and 0x10 != 0) {
                    helper.setImageResource(R.id.iv_emergency_log_fault_item, R.mipmap.driver_fault)
                    context.getString(R.string.HY_EmergencyFaultMainDrive) + ","
                } else if (emergencyLog.logId and 0x20 != 0) {
                    helper.setImageResource(R.id.iv_emergency_log_fault_item, R.mipmap.driver_fault)
                    context.getString(R.string.HY_EmergencyFaultEmergencyDrive) + ","
                } else if (emergencyLog.logId and 0x40 != 0) {
                    helper.setImageResource(R.id.iv_emergency_log_fault_item, R.mipmap.battery_cut)
                    context.getString(R.string.HY_EmergencyFaultChargingError) + ","
                } else if (emergencyLog.logId and 0x80 != 0) {
                    helper.setImageResource(R.id.iv_emergency_log_fault_item, R.mipmap.battery_volume)
                    context.getString(R.string.HY_EmergencyFaultBatteryCapacityError) + ","
                } else {
                    ""
                }

                // Drops the trailing comma that each branch adds; the empty check keeps last()
                // from throwing on an empty title.
                if (!TextUtils.isEmpty(title) && (title as CharSequence).last().toString() == ",")
                    title = title.substring(0, title.length - 1)
            }
            1 -> {
                // Only the low four bits count: 0x8005 gives 5, the function check mode, while
                // values 7 to 15 give an empty title and no icon.
                title = when (emergencyLog.logId and 0xF) {
                    0 -> {
                        helper.setImageResource(R.id.iv_emergency_log_fault_item, R.mipmap.normal_mode)
                        context.getString(R.string.HY_EmergencyGenericMode)
                    }
                    1 -> {
                        helper.setImageResource(R.id.iv_emergency_log_fault_item, R.mipmap.emergency_mode)
                        context.getString(R.string.HY_EmergencyMode)
                    }
                    2 -> {
                        helper.setImageResource(R.id.iv_emergency_log_fault_item, R.mipmap.relax_mode)
                        context.getString(R.string.HY_EmergencyRelaxMode)
                    }
                    3 -> {
                        helper.setImageResource(R.id.iv_emergency_log_fault_item, R.mipmap.forbid_mode)
                        context.getString(R.string.HY_EmergencyForbitMode)
                    }
                    4 -> {
                        helper.setImageResource(R.id.iv_emergency_log_fault_item, R.mipmap.emergency_mode)
                        context.getString(R.string.HY_EmergencyExtendMode)
                    }
                    5 -> {
                        helper.setImageResource(R.id.iv_emergency_log_fault_item, R.mipmap.month_check)
                        context.getString(R.string.HY_EmergencyCheckFuncMode)
                    }
                    6 -> {
                        helper.setImageResource(R.id.iv_emergency_log_fault_item, R.mipmap.year_check)
                        context.getString(R.string.HY_EmergencyCheckAllMode)
                    }
                    else -> ""
                }
            }
        }
        // An empty title still shows the code, as just the parenthesised hex of the two bytes
        // ByteUtil.intTo2Bytes makes from logId.
        helper.setText(R.id.tv_emergency_log_fault_item_mode, "$title(0x${ConvertUtils.bytes2HexString(ByteUtil.intTo2Bytes(
            emergencyLog.logId
        ))})")

        // logTime is multiplied by 1000 because millis2String takes milliseconds, so it is read as
        // seconds. The pattern has no year; for example, index 12 gives "12," followed by
        // month-day and time.
        helper.setText(
            R.id.tv_emergency_log_fault_item_time,
            emergencyLog.logIndex.toString() + "," + TimeUtils.millis2String(
                emergencyLog.logTime * 1000,
                "MM-dd HH:mm:ss"
            )
        )

        // Only rows whose FaultLog carries a non-null, non-empty remark show the more marker.
        helper.setVisible(R.id.iv_emergency_log_fault_remark_more, !emergencyLog.remark.isNullOrEmpty())
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        // Toggles the child nodes of this row at its adapter position; getAdapter()!! throws if
        // the provider is not attached to an adapter.
        getAdapter()!!.expandOrCollapse(position)
    }

}
