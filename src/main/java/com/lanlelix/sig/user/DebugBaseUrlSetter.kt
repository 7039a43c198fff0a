/*
 * Points HTTP requests at a new base URL at runtime and saves it under the debug preference key,
 * usable wherever a (String) -> Unit callback is expected.
 */
package com.lanlelix.sig.user

import com.blankj.utilcode.util.SPUtils
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.util.HttpConfig

object DebugBaseUrlSetter : (String) -> Unit {
    override fun invoke(baseUrl: String) {
        HttpConfig.BASE_URL = baseUrl
        SPUtils.getInstance().put(AppGlobalData.SP_DEBUG_BASE_URL, HttpConfig.BASE_URL)
    }
}
