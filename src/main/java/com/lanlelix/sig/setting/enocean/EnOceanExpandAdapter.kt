package com.lanlelix.sig.setting.enocean

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.lanlelix.sig.bean.ExpandEnOceanChildN
import com.lanlelix.sig.bean.ExpandEnOceanTitleBaseN

/**
 * Nodes with bound EnOcean switches, each followed by its switches.
 */
class EnOceanExpandAdapter(nList: MutableList<BaseNode>) : BaseNodeAdapter(nList) {

    init {
        addNodeProvider(EnOceanTitleProvider())
        addNodeProvider(EnOceanChildProvider())
    }

    /**
     * 0 and 1 must equal the itemViewType of the title and child providers.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return when (data[position]) {
            is ExpandEnOceanTitleBaseN -> 0
            is ExpandEnOceanChildN -> 1
            else -> -1
        }
    }
}
