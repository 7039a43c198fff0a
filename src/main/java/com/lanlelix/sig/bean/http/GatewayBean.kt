/*
 * Extends BaseResponse with a message and a gateways value that may be null and can be reassigned.
 */
package com.lanlelix.sig.bean.http

import com.lanlelix.sig.http.BaseResponse

data class GatewayBean(
    val msg: String,
    var gateways: Gateways?
) : BaseResponse()
