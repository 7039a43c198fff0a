/*
 * Carries a gateway's MQTT host, port (held as a string), client id, topics and status as a
 * BaseResponse subtype.
 */
package com.lanlelix.sig.bean.http

import com.lanlelix.sig.http.BaseResponse

data class GatewayDevice(
    val msg: String,
    var mqttHost: String,
    var mqttPort: String,
    var clientId: String,
    var topicPublish: String,
    var topicSubscribe: String,
    var status: Int
) : BaseResponse()
