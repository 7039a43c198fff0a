/*
 * Binds each EnOcean record to a list row, putting its name into the title widget and showing a
 * status label whose text and colour both follow the record's active flag.
 */
package com.lanlelix.sig.setting.enocean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.widget.InfoTextLL
import com.lanlelix.sig.R
import no.nordicsemi.android.meshprovisioner.table.EnOcean

class AddSetEnOceanAdapter(layoutResId: Int, data: MutableList<EnOcean>) :
    BaseQuickAdapter<EnOcean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: EnOcean) {
        helper.getView<InfoTextLL>(R.id.info_tll_text_content_text)
            .setTitleText(item.name)
        // Only an active value of exactly 0 counts as inactive (gray text); any other value, for
        // example 1 or 2, gets the active label in the theme colour.
        helper.setText(R.id.tv_text_content_content,if (item.active == 0) context.getString(com.lanlelix.sig.R.string.HY_Inactive) else context.getString(com.lanlelix.sig.R.string.HY_Active))
            .setTextColor(R.id.tv_text_content_content,if (item.active == 0) context.resources.getColor(com.lanlelix.sig.R.color.gray) else context.resources.getColor(com.lanlelix.sig.R.color.theme_color))
    }
}
