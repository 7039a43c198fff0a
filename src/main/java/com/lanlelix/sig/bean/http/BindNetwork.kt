/*
 * Response model carrying network info and a message, built on the base response's default
 * constructor.
 */
package com.lanlelix.sig.bean.http

import com.lanlelix.sig.http.BaseResponse

data class BindNetwork(
    val data: NetInfo,
    val msg: String
) : BaseResponse()
