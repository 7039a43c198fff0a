package com.lanlelix.sig.util

import com.blankj.utilcode.util.LogUtils
import java.io.File

object RootsUtils {
    /**
     * Installs the apk over this app with root (the gateway box updates itself this way).
     */
    fun rootInstallApk(apkFile: File): Boolean {
        return try {
            val process = Runtime.getRuntime()
                .exec(arrayOf("su", "-c", "pm install -r \"${apkFile.absolutePath}\""))
            process.waitFor() == 0
        } catch (e: Exception) {
            LogUtils.e("rootInstallApk: ${e.message}")
            false
        }
    }
}
