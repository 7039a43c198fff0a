/*
 * Shows month numbers as list items, outlining the selected one and colouring each by a two-bit
 * status taken from the packed selfCheckMonth value. refreshNewMonth replaces that value and
 * selectPosition moves the outline; both redraw the whole list.
 */
package com.lanlelix.sig.device.setting.emergency

import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.R

class EmergencyMonthSettingAdapter(data: MutableList<Int>, var selfCheckMonth: Long) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_emergency_month_setting_select, data) {
    override fun convert(helper: BaseViewHolder, item: Int) {
        helper?.let { helper ->
            helper.setText(R.id.tv_emergency_month_setting, item.toString())
            val tv = helper.getView<TextView>(R.id.tv_emergency_month_setting)
            // The outline is set through foreground, which exists only from API 23, so older
            // devices show no highlight.
            if(selectPosition==helper.layoutPosition){
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    tv.foreground=context.resources.getDrawable(R.drawable.shape_theme_border_transparency)
                }
            }else{
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    tv.foreground=ColorDrawable(context.resources.getColor(R.color.transparent))
                }
            }
            // Position p reads bits 2p and 2p+1, keyed by layout position rather than the item
            // value: for position 1 and selfCheckMonth 0b1000, (8 shr 2) and 3 is 2, giving pale
            // red; 1 gives orange yellow, 0 and 3 give gray.
            try {
                //每个月占2位
                when ((selfCheckMonth shr (helper.layoutPosition * 2) and 0x03).toInt()) {
                    1 ->
                        helper.setBackgroundResource(R.id.tv_emergency_month_setting,R.color.orange_yellow)
                    2 ->
                        helper.setBackgroundResource(R.id.tv_emergency_month_setting,R.color.pale_red)
                    else ->
                        helper.setBackgroundResource(R.id.tv_emergency_month_setting,R.color.gray_dark)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 刷新月测数据
     */
    fun refreshNewMonth(selfCheckMonth:Long){
        // An unchanged value returns early, avoiding a full redraw.
        if(this.selfCheckMonth==selfCheckMonth){
            return
        }
        this.selfCheckMonth=selfCheckMonth
        notifyDataSetChanged()
    }

    /**
     * 当前选中的item
     */
    var selectPosition=0
    set(value) {
        // Every item is redrawn so the previous outline is cleared as well.
        field=value
        notifyDataSetChanged()
    }
}
