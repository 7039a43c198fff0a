package com.lanlelix.sig.bean

import no.nordicsemi.android.meshprovisioner.table.LightSensorElement

/**
 * A light sensor with the control object it publishes to.
 */
class LightSensorBean(
    val lightSensorElement: LightSensorElement,
    val selectLightSensorItemBean: SelectLightSensorItemBean
)
