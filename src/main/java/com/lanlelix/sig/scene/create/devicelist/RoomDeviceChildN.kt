/*
 * Leaf row of the device list, pairing a mesh node and one of its light elements with a selection
 * flag.
 */
package com.lanlelix.sig.scene.create.devicelist

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

import no.nordicsemi.android.meshprovisioner.table.LightElement
import no.nordicsemi.android.meshprovisioner.table.SigNode

class RoomDeviceChildN(
    var isSelect: Boolean = false,
    var sigNode: SigNode,
    var lightElement: LightElement,
) : BaseExpandNode() {
    /**
     * Null, so this row has no children.
     */
    override val childNode: MutableList<BaseNode>? = null
}
