/*
 * Sends a gateway reply back to the app clients waiting for it, or broadcasts it on RxBus if no
 * client is waiting. gatewayBackApp serialises the message and searches the shared
 * GatewayMqttCmdConverter.receiveCmd list for the first pending command whose receiveOpenCode
 * equals the reply's opCode. It removes that command and publishes the JSON to the command's app
 * list through MQTTManager.
 */
package com.lanlelix.sig.gateway

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.lanlelix.sig.gateway.model.BaseGatewayCmd
import com.lanlelix.sig.gateway.mqtt.MQTTManager
import com.lanlelix.sig.gateway.receive.BaseReceiveMessage
import com.galrabex.novel.rx.RxBus

/**
 * 接受mqtt消息转换器
 */
object GatewayReceiveConverter {

    /**
     * Timeout in milliseconds: 1000 * 9 = 9000, so a pending entry stored 9001 ms ago is dropped.
     */
    val MAX_CMD_TIME_OUT = 1000 * 9;

    // 传递返回模型
    @JvmStatic
    fun gatewayBackApp(receiveMessage: BaseReceiveMessage): Int {
        // The list's monitor is held for the whole scan, so these iterator removals stay
        // consistent with any other block synchronized on the same list.
        synchronized(GatewayMqttCmdConverter.receiveCmd) {
            //普通消息
            val backJsonStr = GsonUtils.toJson(receiveMessage)

            if (TextUtils.isEmpty(backJsonStr)) {
                LogUtils.e("消息解析异常：" + receiveMessage.toString())
                return -1
            }

            val iterator = GatewayMqttCmdConverter.receiveCmd.iterator()
            var backUserIndex: List<BaseGatewayCmd.AppMqttInfo>? = null
            var useParamsType: Int = -1
            while (iterator.hasNext()) {
                val value = iterator.next()
                if (backUserIndex == null && receiveMessage.opCode == value.receiveOpenCode) {
                    backUserIndex = value.appInfoList
                    useParamsType = value.useParamsType
                    LogUtils.i("找到了要回的 remove")
                    iterator.remove()
                }
                //超时
                if (backUserIndex == null && System.currentTimeMillis() - value.receiveTime > MAX_CMD_TIME_OUT) {
                    iterator.remove()
                }
            }

            if (backUserIndex == null) {
                LogUtils.i("backUserIndex==null 不用回复  广播出去")
                RxBus.send(receiveMessage)
                return 1
            }
            LogUtils.i("backJsonStr:$backJsonStr")
            MQTTManager.getInstance().gatewayPublish(backUserIndex, GsonUtils.toJson(receiveMessage))
            // The caller gets the matched command's useParamsType, 1 for a broadcast, or -1 for a
            // failed serialisation.
            return useParamsType
        }
    }
}
