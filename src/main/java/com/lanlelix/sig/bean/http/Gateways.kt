/*
 * Pairs a nullable gateway device list with MQTT client ID, host and port.
 */
package com.lanlelix.sig.bean.http

data class Gateways(
    val clientId: String,
    val gatewayDevices: List<GatewayDevices>?,
    val mqttHost: String,
    val mqttPort: String
)
