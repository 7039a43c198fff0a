/*
 * Minimal immutable gateway record holding its ids, status, client id, and publish and subscribe
 * topics.
 */
package com.lanlelix.sig.bean.http

data class GatewayDevices(
    val clientId: String,
    val id: Int,
    val nid: Int,
    val status: Int,
    val topicPublish: String,
    val topicSubscribe: String
)
