/*
 * Binds the shared roomNodeList for the sunrise/sunset screen. Header entries show the room name,
 * and node rows show the node name plus a sync control whose look follows SunSigNodeState.state.
 * The sync control is registered for child clicks, so a tap reaches the activity's
 * setOnItemChildClickListener.
 */
package com.lanlelix.sig.setting.time

import android.widget.TextView
import android.widget.ViewSwitcher
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.R
import com.lanlelix.sig.bean.NodeListBean
import com.lanlelix.sig.bean.SunSigNodeState

class SunriseSunsetManagerAdapter(
    layoutId: Int,
    headResId: Int,
    listData: MutableList<NodeListBean>
) : BaseSectionQuickAdapter<NodeListBean, BaseViewHolder>(
    headResId,
    listData
) {
    init {
        // The header layout goes to the superclass constructor, and node rows use layoutId.
        setNormalLayout(layoutId)
        addChildClickViewIds(R.id.tv_sunrise_sunset_manager_sync)
        addChildLongClickViewIds(R.id.ll_item_create_room)
    }

    override fun convertHeader(helper: BaseViewHolder, item: NodeListBean) {
        helper.setText(R.id.tv_device_main_title, item.header)
    }

    override fun convert(helper: BaseViewHolder, item: NodeListBean) {
        val vs_sunrise_sunset_manager =
            helper.getView<ViewSwitcher>(R.id.vs_sunrise_sunset_manager)
        val tv_sunrise_sunset_manager_sync_state =
            helper.getView<TextView>(R.id.tv_sunrise_sunset_manager_sync)
        // Re-enabled on every bind because views are reused. Only state 2 disables it, so a
        // successful node cannot be tapped again.
        tv_sunrise_sunset_manager_sync_state.isEnabled = true
        // State 1 shows the switcher's second child in place of the button. State 2 shows a
        // disabled success label. States 0 and 3 both show a Sync button, with a red background
        // for 3.
        when ((item.t as SunSigNodeState).state) {
            0 -> {
                vs_sunrise_sunset_manager.displayedChild = 0
                tv_sunrise_sunset_manager_sync_state.setBackgroundResource(R.drawable.btn_ripple_theme)
                tv_sunrise_sunset_manager_sync_state.text =
                    context.getString(R.string.HY_Sync)
            }
            1 -> {
                vs_sunrise_sunset_manager.displayedChild = 1
            }
            2 -> {
                vs_sunrise_sunset_manager.displayedChild = 0
                tv_sunrise_sunset_manager_sync_state.setBackgroundResource(R.color.theme_color)
                tv_sunrise_sunset_manager_sync_state.text =
                    context.getString(R.string.HY_Success)
                tv_sunrise_sunset_manager_sync_state.isEnabled = false
            }
            3 -> {
                vs_sunrise_sunset_manager.displayedChild = 0
                tv_sunrise_sunset_manager_sync_state.setBackgroundResource(R.drawable.btn_ripple_red)
                tv_sunrise_sunset_manager_sync_state.text =
                    context.getString(R.string.HY_Sync)
            }
        }
        // The node name comes from the SunSigNodeState's sigNode.
        helper.setText(
            R.id.tv_sunrise_sunset_manager_light_name,
            (item.t as SunSigNodeState).sigNode.name
        )

    }

}
