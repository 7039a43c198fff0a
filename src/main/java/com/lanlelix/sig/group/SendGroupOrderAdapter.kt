/*
 * Shows the result of sending a group order to each light. The item's state selects both the
 * visible child of the OnlyOneViewGroup and the status text, and the light's name is shown beside
 * them.
 */
package com.lanlelix.sig.group

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.R
import com.lanlelix.sig.bean.SendGroupLightElementBean
import com.lanlelix.sig.widget.OnlyOneViewGroup

class SendGroupOrderAdapter(layoutResId: Int, data: MutableList<SendGroupLightElementBean>) :
        BaseQuickAdapter<SendGroupLightElementBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: SendGroupLightElementBean) {
        val onlyOneViewGroup = helper.getView<OnlyOneViewGroup>(R.id.oovg_send_scene_order)

        onlyOneViewGroup.showIndexView(item.state)
        // State 0 shows the HY_SetFail string, 1 clears the text, 2 shows HY_Setting and 3 shows
        // the group-limit message. Any other value leaves the text from the recycled row.
        when (item.state) {
            0 -> helper.setText(
                    R.id.tv_send_scene_order_state_str,
                    context.getString(R.string.HY_SetFail)
            )
            1 -> helper.setText(R.id.tv_send_scene_order_state_str, "")
            2 ->
                helper.setText(
                        R.id.tv_send_scene_order_state_str, context.getString(R.string.HY_Setting)
                )
            3 -> {
                helper.setText(R.id.tv_send_scene_order_state_str, "The number of group has exceeded the limit.")
            }
        }
        helper.setText(R.id.tv_send_scene_order_name, item.nodeName)
    }
}
