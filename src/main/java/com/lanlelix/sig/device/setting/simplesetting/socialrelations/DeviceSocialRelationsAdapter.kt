/*
 * Drives the expandable relations list of a selected device, where title nodes span the full row
 * and child nodes are drawn by a SocialChildProvider bound to that device. getItemType maps each
 * node class to the view type its provider must declare.
 */
package com.lanlelix.sig.device.setting.simplesetting.socialrelations

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.lanlelix.sig.base.BaseTitleProvider
import com.lanlelix.sig.bean.ExpandObjectChildN
import com.lanlelix.sig.bean.ExpandTitleN
import no.nordicsemi.android.meshprovisioner.table.SigNode

class DeviceSocialRelationsAdapter(nList: MutableList<BaseNode>, selectNode: SigNode):BaseNodeAdapter(nList) {

   /**
    * Holds the same instance registered below.
    */
   var socialChildProvider: SocialChildProvider? = null
    init {
        addFullSpanNodeProvider(BaseTitleProvider())
        socialChildProvider = SocialChildProvider(selectNode)
        addNodeProvider(socialChildProvider!!)
    }

    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        when (data[position]) {
            is ExpandTitleN -> return 0
            is ExpandObjectChildN -> return 1
        }
        // Node classes other than the two above get -1.
        return -1
    }
}
