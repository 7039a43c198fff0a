package com.lanlelix.sig.bean

import no.nordicsemi.android.meshprovisioner.table.LightElement
import no.nordicsemi.android.meshprovisioner.table.SigNode

/**
 * A light of a room while a scene is created; isSelect marks it as part of the scene.
 */
class CreateSceneRoomLightElement(
    var isSelect: Boolean,
    val sigNode: SigNode,
    val lightElement: LightElement
)
