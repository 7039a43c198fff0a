/*
 * Draws one child row of the EnOcean list: it casts the node to ExpandEnOceanChildN and writes the
 * switch name and upper-case hex MAC into the item_tv text view.
 */
package com.lanlelix.sig.setting.enocean

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.R
import com.lanlelix.sig.bean.ExpandEnOceanChildN

/**
 * An EnOcean switch row: its name and its MAC in hex.
 */
class EnOceanChildProvider : BaseNodeProvider() {
    override val itemViewType: Int
        get() = 1
    override val layoutId: Int
        get() = R.layout.item_tv

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val enOcean = (item as ExpandEnOceanChildN).enOcean
        // toHexString drops leading zeros, so MAC 0x0A1B shows as name(A1B).
        helper.setText(R.id.tv_item_tv, enOcean.name + "(" + java.lang.Long.toHexString(enOcean.macAddress).uppercase() + ")")
    }
}
