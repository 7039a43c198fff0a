/*
 * Binds each LightElement of a device to a row with the light icon and the HY_Light label.
 */
package com.lanlelix.sig.device.setting.light

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.R

import no.nordicsemi.android.meshprovisioner.table.LightElement

class DeviceLightAdapter(layoutResId: Int, data: MutableList<LightElement>) :
    BaseQuickAdapter<LightElement, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: LightElement) {
        helper.setImageResource(R.id.iv_icon_text_ll, com.lanlelix.sig.R.mipmap.main_light2)
        // With more than one element the label gets a 1-based position suffix, so the third row
        // reads the HY_Light text followed by "(3)"; a single element shows the bare text.
        if (data.size > 1) {
            helper.setText(
                R.id.tv_icon_text_ll,
                context.getString(com.lanlelix.sig.R.string.HY_Light) + "(" + (helper.layoutPosition + 1) + ")"
            )
        } else {
            helper.setText(
                R.id.tv_icon_text_ll,
                context.getString(com.lanlelix.sig.R.string.HY_Light)
            )
        }
    }
}
