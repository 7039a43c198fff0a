package com.lanlelix.sig.bean

import no.nordicsemi.android.meshprovisioner.table.LightElement

/* * @描述:  添加灯光 */
data class AddRoomLightElementBean
/**
 * The state defaults to 2, so a new entry starts as adding.
 */
constructor(
    val lightElement: LightElement,
    /**0:成功  1:失败 2:正在添加*/
    var state: Int = 2
)
