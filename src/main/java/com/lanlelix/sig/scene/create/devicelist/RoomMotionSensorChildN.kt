/*
 * Leaf entry of an expandable list tree that carries a mesh node, its motion sensor element, a
 * name and a selection flag.
 */
package com.lanlelix.sig.scene.create.devicelist

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import no.nordicsemi.android.meshprovisioner.table.MotionSensorElement
import no.nordicsemi.android.meshprovisioner.table.SigNode

class RoomMotionSensorChildN(
    var isSelect: Boolean = false,
    var sigNode: SigNode,
    var controlName: String,
    var motionSensorElement: MotionSensorElement
) : BaseExpandNode(){
    /**
     * Returns null, so this node has no children to expand.
     */
    override val childNode: MutableList<BaseNode>?
        get() {
            return null
        }
}
