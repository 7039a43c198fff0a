/*
 * Pairs a CreateNetworkDataBean payload and message text as a BaseResponse subtype.
 */
package com.lanlelix.sig.bean.http

import com.lanlelix.sig.http.BaseResponse

data class CreateNetworkBean(val data: CreateNetworkDataBean, val msg: String): BaseResponse()
