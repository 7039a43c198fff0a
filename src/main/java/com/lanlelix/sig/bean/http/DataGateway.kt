/*
 * Holds a client ID, MQTT host, string-typed port and gateway device list.
 */
package com.lanlelix.sig.bean.http

data class DataGateway(
    val clientId: String,
    val gatewayDevices: List<GatewayDeviceB>,
    val mqttHost: String,
    val mqttPort: String
)
