/*
 * Holds a mesh element with lightness and CCT flags and a state code that starts at 2.
 */
package com.lanlelix.sig.bean

import no.nordicsemi.android.meshprovisioner.table.SigElement

data class ChangeRoomLightBean
constructor(
    var element: SigElement,
    var lightness: Boolean = false,
    var cct: Boolean = false,
    var state: Int = 2
)
