package com.lanlelix.sig.bean

import com.chad.library.adapter.base.entity.node.BaseNode
import no.nordicsemi.android.meshprovisioner.table.EnOcean
import no.nordicsemi.android.meshprovisioner.table.SigNode

/**
 * An EnOcean switch bound to sigNode; a leaf row.
 */
class ExpandEnOceanChildN(
    val enOcean: EnOcean,
    val sigNode: SigNode
) : BaseNode() {
    override val childNode: MutableList<BaseNode>?
        get() = null
}
