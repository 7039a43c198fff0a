/*
 * Response body that carries a message string on top of what BaseResponse holds.
 */
package com.lanlelix.sig.bean.http

import com.lanlelix.sig.http.BaseResponse

data class ResponseCodeMsg(
    val msg: String
) : BaseResponse()
