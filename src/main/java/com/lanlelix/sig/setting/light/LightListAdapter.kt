/*
 * Binds the flattened light list built by LightListActivity. Header rows show the publisher name
 * in the title layout. Other rows show a light's name with a fixed light icon, and taps on their
 * container are reported as child clicks.
 */
package com.lanlelix.sig.setting.light

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.bean.LightListBean
import com.lanlelix.sig.R
import no.nordicsemi.android.meshprovisioner.table.LightElement

class LightListAdapter(layoutId: Int, headResId: Int, listData: MutableList<LightListBean>) :
    BaseSectionQuickAdapter<LightListBean,BaseViewHolder>(headResId, listData) {

    init {
        setNormalLayout(layoutId)
        // Without this registration, setOnItemChildClickListener in LightListActivity would
        // receive no taps.
        addChildClickViewIds(R.id.ll_layout_icon_text)
    }
    override fun convertHeader(helper: BaseViewHolder, item: LightListBean) {
        helper.setText(com.lanlelix.sig.R.id.tv_device_main_title,item.header);
    }

    override fun convert(holder: BaseViewHolder, item: LightListBean) {
        // Only non-header rows reach convert, so t must hold a LightElement; a null or any other
        // type throws here.
        holder.setText(R.id.tv_icon_text_ll,(item.t!! as LightElement).name)
            .setImageResource(R.id.iv_icon_text_ll,com.lanlelix.sig.R.mipmap.main_light2);
    }
}
