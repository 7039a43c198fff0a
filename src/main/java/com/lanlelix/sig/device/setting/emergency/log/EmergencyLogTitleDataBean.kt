/*
 * Holds a title row's time in milliseconds and the count shown beside it.
 */
package com.lanlelix.sig.device.setting.emergency.log

data class EmergencyLogTitleDataBean(
    var time: Long = 0,
    var number: Int = 0
)
