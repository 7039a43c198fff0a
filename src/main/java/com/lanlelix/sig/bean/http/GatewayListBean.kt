/*
 * BaseResponse subtype wrapping a DataGateway payload with msg, sign and a Long timestamp.
 */
package com.lanlelix.sig.bean.http

import com.lanlelix.sig.http.BaseResponse

data class GatewayListBean(
    val data: DataGateway,
    val msg: String,
    val sign: String,
    val timestamp: Long
) : BaseResponse()
