package com.lanlelix.sig.bean.http

import com.lanlelix.sig.http.BaseResponse

/**
 * @describe 网络钥匙
 */
data class NetworkShareKey(val installerKey: String, val msg: String, val ownerKey: String,
                           val userKey: String) : BaseResponse()
