package com.lanlelix.sig.gateway.model

/**
 * 1、网关nid
 * 2、网关uid
 */
data class GatewayLoginCmd(
    val nid: Int,
    val uid: Int,
)
