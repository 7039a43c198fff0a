/*
 * Binds each schedule to a list row: name, time text, an action label joined with the scene name
 * looked up from allScene by scene number, sensor icon visibility, a background set by active
 * state, and an icon chosen by nid. setAllScene replaces the scene list used by rows bound
 * afterwards.
 */
package com.lanlelix.sig.setting.scheduling

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.R
import com.lanlelix.sig.util.DbDataUtil
import com.lanlelix.sig.util.TimeStringUtil
import no.nordicsemi.android.meshprovisioner.table.SigScene
import no.nordicsemi.android.meshprovisioner.table.SigSchedule

class SchedulingAdapter(layoutResId: Int, data: MutableList<SigSchedule>, private var allScene: List<SigScene>?) : BaseQuickAdapter<SigSchedule, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SigSchedule) {
        // Any action other than 0, 1 or 2 gives an empty label, so the row shows ":" followed by
        // the scene name.
        val action = when (item.getAction()) {
            0 -> context.getString(R.string.HY_AllOff)
            1 -> context.getString(R.string.HY_OnSceneLight)
            2 -> context.getString(R.string.HY_RecallScene)
            else -> {
                ""
            }
        }
        helper
            .setText(R.id.tv_scheduling_item_name, item.getName())
            .setText(R.id.tv_scheduling_item_time, TimeStringUtil.getTimeSettingStr(item))
            .setText(R.id.tv_scheduling_item_scene, "$action:${DbDataUtil.getSceneNameFromList(allScene, item.getSceneNumber())}")
            .setGone(R.id.iv_scheduling_item_sensor, item.getSensorEnable() != 1)
            .setBackgroundResource(R.id.ll_scheduling_item,if(item.isActive == 1) R.color.white else R.color.gray_tint)
        // A nid of -1 marks the row with the red star instead of the usual more icon.
        if (item.getNid()==-1){
            helper.setImageResource(R.id.iv_scheduling_item_more,R.mipmap.red_star)
        } else {
            helper.setImageResource(R.id.iv_scheduling_item_more,android.R.drawable.ic_menu_more)
        }
    }

    /**
     * No redraw happens here; already bound rows change only when the caller next updates the
     * list, as the activity does with setList.
     */
    fun setAllScene(allScene: List<SigScene>?) {
        this.allScene = allScene
    }
}
