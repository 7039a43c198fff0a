/*
 * Binds each SigPushElement of a device to a row with the push icon and the HY_Push label.
 */
package com.lanlelix.sig.device.setting.light

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.R

import no.nordicsemi.android.meshprovisioner.table.SigPushElement

class DevicePushAdapter(layoutResId: Int, data: MutableList<SigPushElement>) :
    BaseQuickAdapter<SigPushElement, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SigPushElement) {
        // With more than one element the label gets a 1-based position suffix, so the second row
        // reads the HY_Push text followed by "(2)"; a single element shows the bare text.
        if (data.size > 1) {
            helper.setText(
                R.id.tv_icon_text_ll,
                context.getString(com.lanlelix.sig.R.string.HY_Push) + "(" + (helper.layoutPosition + 1) + ")"
            )
        } else {
            helper.setText(
                R.id.tv_icon_text_ll,
                context.getString(com.lanlelix.sig.R.string.HY_Push)
            )
        }
        helper.setImageResource(R.id.iv_icon_text_ll, com.lanlelix.sig.R.mipmap.main_push)
    }
}
