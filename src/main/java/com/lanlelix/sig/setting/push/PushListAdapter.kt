/*
 * Renders the push list in sections: header beans show their header text, and every other bean
 * shows its SigPushElement's name beside a fixed push icon.
 */
package com.lanlelix.sig.setting.push

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.bean.PushListBean
import com.lanlelix.sig.R
import no.nordicsemi.android.meshprovisioner.table.SigPushElement

class PushListAdapter(itemLayout: Int, sectionHead: Int, listData: List<PushListBean>) :
    BaseSectionQuickAdapter<PushListBean, BaseViewHolder>(sectionHead, listData as MutableList) {
    init {
        setNormalLayout(itemLayout)
        // Registering this view id routes its taps to the activity's child-click listener.
        addChildClickViewIds(
            R.id.ll_layout_icon_text
        )
    }

    override fun convertHeader(helper: BaseViewHolder, itemTitle: PushListBean) {
        helper.setText(com.lanlelix.sig.R.id.tv_device_main_title, itemTitle.header)
    }

    override fun convert(helper: BaseViewHolder, item: PushListBean) {
        // Normal rows need a non-null `t` that is a SigPushElement, or this line throws.
        helper.setText(
            R.id.tv_icon_text_ll,
            (item.t!! as SigPushElement).name
        )
            .setImageResource(R.id.iv_icon_text_ll, com.lanlelix.sig.R.mipmap.main_push)
    }
}
