/*
 * Receives the decryption result and moves to the UI thread. On failure it logs and dismisses the
 * tip dialog. On success it calls enterDfuModel on the activity.
 */
package com.lanlelix.sig.dfu

import com.blankj.utilcode.util.LogUtils
import com.lanlelix.sig.util.AES256Cipher

internal class DecryptResultCallback(private val outer: DecryptConsumer) : AES256Cipher.SaveFileCallBack {
    override fun isSuccess(success: Boolean) {
        outer.outer.outer.outer.outer.runOnUiThread {
            if (!success) {
                LogUtils.e("AES256Cipher 失败")
                outer.outer.outer.outer.outer.tipDialog?.dismiss()
                return@runOnUiThread
            }
            outer.outer.outer.outer.outer.enterDfuModel()

        }
    }
}
