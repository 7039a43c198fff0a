/*
 * Serializable room state: a publisher, an on/off flag, a node count, a light level and a colour
 * temperature that defaults to 2000.
 */
package com.lanlelix.sig.bean

import java.io.Serializable

import no.nordicsemi.android.meshprovisioner.table.SigPublisher

class HomeRoomBean
constructor(var sigPublisher: SigPublisher? = null
            , /**
     * 根据OnOff控制灯光开关
     * */
    var open: Boolean = false, var nodeCount: Int = 0, var light: Int = 0, var cct: Int = 2000) : Serializable
