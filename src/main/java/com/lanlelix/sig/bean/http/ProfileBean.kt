/*
 * Extends BaseResponse with a mutable list of ProfileInfo entries and a msg string.
 */
package com.lanlelix.sig.bean.http

import com.lanlelix.sig.http.BaseResponse

data class ProfileBean(
    var data: List<ProfileInfo>,
    var msg: String
): BaseResponse()
