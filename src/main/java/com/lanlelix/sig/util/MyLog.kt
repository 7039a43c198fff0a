/*
 * Forwards each message given to i to LogUtils at error level.
 */
package com.lanlelix.sig.util

import com.blankj.utilcode.util.LogUtils

object MyLog {
    @JvmStatic
    fun i(msg: String) {
        LogUtils.e(msg)
    }
}
