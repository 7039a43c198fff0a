/*
 * Two flags, both false by default, so a no-argument instance requests nothing.
 */
package com.lanlelix.sig.bean.event

data class UpdateNetMenuEvent(
    val isNeedRequestHttp: Boolean = false, // 是否需要重新请求网络设置列表
    val isAllNetwork: Boolean = false
)
