/*
 * Response carrying a name, token, uid, message and NetInfo list, built with BaseResponse's
 * no-argument construction.
 */
package com.lanlelix.sig.bean.http

import com.lanlelix.sig.http.BaseResponse

data class UserInfo(val data: List<NetInfo>, val msg: String, val name: String, val token: String, val uid: Int) : BaseResponse()
