/*
 * Serializable record of one selectable node element and the object it controls, with a selection
 * flag.
 */
package com.lanlelix.sig.bean

import com.lanlelix.sig.util.DbDataUtil
import no.nordicsemi.android.meshprovisioner.table.SigNode
import java.io.Serializable

class SelectLightSensorItemBean(
    var sigNode: SigNode? = null,
    var elementUnicast: Int = 0,
    var controlObjectName: String = "",
    var controlObjectAddress:Int = 0,
    var isSelect: Boolean = false
): Serializable {
    /**
     * Looks up the control name for the address through DbDataUtil, stores both, and returns this
     * so calls can chain.
     */
    fun setControl(address:Int) :SelectLightSensorItemBean{
        controlObjectName = DbDataUtil.getControlName(address)
        controlObjectAddress = address
        return  this
    }
}
