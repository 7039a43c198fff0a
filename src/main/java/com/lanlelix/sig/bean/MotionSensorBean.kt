package com.lanlelix.sig.bean

import no.nordicsemi.android.meshprovisioner.table.MotionSensorElement

/**
 * A motion sensor with the control object it publishes to.
 */
class MotionSensorBean(
    val motionSensorElement: MotionSensorElement,
    val selectLightSensorItemBean: SelectLightSensorItemBean
)
