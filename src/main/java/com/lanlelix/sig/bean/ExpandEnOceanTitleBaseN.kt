package com.lanlelix.sig.bean

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import no.nordicsemi.android.meshprovisioner.table.SigNode

/**
 * The node row above its EnOcean switches.
 */
class ExpandEnOceanTitleBaseN(
    override val childNode: MutableList<BaseNode>,
    val sigNode: SigNode
) : BaseExpandNode()
