/*
 * Extends BaseResponse with a message and a required version that cannot be reassigned.
 */
package com.lanlelix.sig.bean.http

import com.lanlelix.sig.http.BaseResponse

data class GatewayCheckVersionBean(
    val msg: String,
    val version: Version
) : BaseResponse()
