/*
 * Section adapter for the panel list: header beans show a room name and normal beans show one
 * SigBpElement with a fixed panel icon. The icon-text row is registered for child clicks, which
 * BpListActivity's listener depends on.
 */
package com.lanlelix.sig.setting.bp

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.bean.BpListBean
import com.lanlelix.sig.R
import no.nordicsemi.android.meshprovisioner.table.SigBpElement

class BpListAdapter(
    layoutId: Int,
    headResId: Int,
    listData: MutableList<BpListBean>
) : BaseSectionQuickAdapter<BpListBean, BaseViewHolder>(headResId, listData) {
    init {
        // The header layout goes to the super constructor, while the row layout must be set here.
        setNormalLayout(layoutId)
        addChildClickViewIds(R.id.ll_layout_icon_text)
    }


    override fun convertHeader(helper: BaseViewHolder, item: BpListBean) {
        helper.setText(com.lanlelix.sig.R.id.tv_device_main_title, item.header)
    }

    override fun convert(helper: BaseViewHolder, item: BpListBean) {
        // Normal rows are assumed to carry a SigBpElement in t; header beans are routed to
        // convertHeader instead.
        val bpElement = item.t as SigBpElement
        helper.setText(R.id.tv_icon_text_ll, bpElement.name)
            .setImageResource(R.id.iv_icon_text_ll, com.lanlelix.sig.R.mipmap.bp_big)
    }

}
