/*
 * Pairs a push element with a state code that starts at 2.
 */
package com.lanlelix.sig.bean

import no.nordicsemi.android.meshprovisioner.table.SigPushElement

data class ConfigPushElementBean
constructor(
    val sigPushElement: SigPushElement,
    /**0:成功  1:失败 2:正在添加*/
    var state: Int = 2
)
