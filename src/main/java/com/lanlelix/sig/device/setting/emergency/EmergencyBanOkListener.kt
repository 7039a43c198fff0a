/*
 * Handles OK in the ban-time dialog by recording the chosen time on the activity, starting its
 * timeout and sending the time to the element's unicast address.
 */
package com.lanlelix.sig.device.setting.emergency

import com.lanlelix.sig.util.SendMessageUtil

//点击禁入时间对话框中的ok按钮
internal class EmergencyBanOkListener(private val listener: EmergencyBanClickListener): (Long) -> Unit {
    override fun invoke(sendForbidTime: Long) {
        listener.activity.sendForbidTime = sendForbidTime
        listener.activity.startOrAnewTimeOut(isShowDialog = true)

        val emergencyElement = listener.activity.emergencyElement!!
        // The time goes as two bytes, low byte first, so 300 becomes 0x2C, 0x01; bits above 16 are
        // dropped.
        SendMessageUtil.setEmergenciesOpenCode(
            emergencyElement.unicast,
            SendMessageUtil.EMERGENCY_BAN_MODE_SETTING, byteArrayOf(sendForbidTime.toByte(), (sendForbidTime shr 8).toByte()))
    }
}
