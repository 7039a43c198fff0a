/*
 * Holds one remark; time is in seconds, since the remark row multiplies it by 1000.
 */
package com.lanlelix.sig.device.setting.emergency.log

data class LogRemark(
    var author: String = "",
    var uid: Int = 0,
    var time: Long = 0,
    var remark: String = ""
)
