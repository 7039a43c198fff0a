/*
 * Handles OK in the year-check dialog by storing the chosen settings on the activity, packing them
 * into one mode byte, marking mode 6 pending, starting the timeout and sending mode 6 with that
 * byte.
 */
package com.lanlelix.sig.device.setting.emergency

import com.lanlelix.sig.util.SendMessageUtil

//点击年检对话框中的ok按钮
internal class EmergencyYearCheckOkListener(private val listener: EmergencyYearCheckClickListener) : (Int, Int) -> Unit {
    override fun invoke(dischargeType: Int, beginYearCheckType: Int) {
        // The end type is not chosen in the dialog, so the element's current one is kept.
        listener.activity.sendEndYearCheckType = listener.activity.emergencyElement!!.endYearCheckType
        listener.activity.sendDischargeType = dischargeType
        listener.activity.sendBeginYearCheckType = beginYearCheckType


        // Bits 0-4 hold the end type, bit 6 the discharge type and bit 7 the begin type; end 3,
        // discharge 1, begin 1 gives 0x03 or 0x40 or 0x80 = 0xC3.
        val currentModeType = ((listener.activity.sendEndYearCheckType and 0x1f)  //0x1f为结束测试类型的掩码
                or (listener.activity.sendDischargeType shl 6)
                or (listener.activity.sendBeginYearCheckType shl 7))


        listener.activity.sendCurrentMode = 6
        listener.activity.startSendTimeOut()

        val emergencyElement = listener.activity.emergencyElement!!
        SendMessageUtil.setEmergenciesOpenCode(
            emergencyElement.unicast,
            SendMessageUtil.EMERGENCY_MODE_SETTING,
            byteArrayOf(6, currentModeType.toByte()))
    }


}
