/*
 * Immutable response model holding MQTT client, host, port and topic settings with status,
 * message, sign and timestamp, extending the shared BaseResponse fields.
 */
package com.lanlelix.sig.bean.http

import com.lanlelix.sig.http.BaseResponse

data class GatewayStartBean(
    val clientId: String,
    val gnid: Int,
    val guid: Int,
    val mqttHost: String,
    val mqttPort: String,
    val msg: String,
    val sign: String,
    val status: Int,
    val timestamp: Long,
    val topicPublish: String,
    val topicSubscribe: String
):BaseResponse()
