package com.lanlelix.sig.bean.http

import com.lanlelix.sig.http.BaseResponse

/**
 * @describe 网络帐号信息
 */
data class NetworkAllUserInfo(val data: List<NetworkUserInfo>, val msg: String) : BaseResponse()
