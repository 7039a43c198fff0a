/*
 * Confirms the monthly check by marking mode 5 as pending on the activity, starting the send
 * timeout and sending mode 5 to the element's unicast address.
 */
package com.lanlelix.sig.device.setting.emergency

import android.view.View
import com.lanlelix.sig.util.SendMessageUtil

//点击月测对话框中的ok按钮
internal class EmergencyMonthOkListener(private val listener: EmergencyMonthClickListener): (View) -> Unit {
    override fun invoke(it: View) {
        // The pending mode recorded here matches the single-byte payload sent below.
        listener.activity.sendCurrentMode = 5
        listener.activity.startSendTimeOut()

        val emergencyElement = listener.activity.emergencyElement!!
        SendMessageUtil.setEmergenciesOpenCode(
            emergencyElement.unicast,
            SendMessageUtil.EMERGENCY_MODE_SETTING,
            byteArrayOf(5))
    }
}
