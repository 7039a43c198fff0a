/*
 * Response model holding one data payload; its base response is constructed with the argument 0.
 */
package com.lanlelix.sig.bean.http

import com.lanlelix.sig.http.BaseResponse

data class ApplicationIdBean(
    val data: Data
) : BaseResponse(0)
