/*
 * Bundles MQTT host, port (kept as text), client id, two topics and MAC.
 */
package com.lanlelix.sig.bean.event

data class ConnectMqttEvent(
    val mqttHost: String,
    val mqttPort: String,
    val clientId: String,
    val topicSubscribe: String,
    val topicPublish: String,
    val mac: String
)
