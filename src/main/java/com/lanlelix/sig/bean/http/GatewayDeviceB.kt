/*
 * Immutable record of one gateway, with its MAC, mesh status, type, version, online count, and
 * publish and subscribe topics.
 */
package com.lanlelix.sig.bean.http

data class GatewayDeviceB (
    val companyId: Int,
    val date: String,
    val gatewayType: Int,
    val id: Int,
    val mac: String,
    val meshStatus: Int,
    val name: String,
    val nid: Int,
    val uid: Int,
    val status: Int,
    val topicPublish: String,
    val topicSubscribe: String,
    val version: Int,
    val onlineNumber: Int
    )
