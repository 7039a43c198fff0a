/*
 * Runs on an IO thread after a download completes. It decodes the selected device's OTA key,
 * builds the output path and decrypts the downloaded file into it, and DecryptResultCallback
 * reports the outcome.
 */
package com.lanlelix.sig.dfu

import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.lanlelix.sig.util.AES256Cipher
import com.lanlelix.sig.util.AppInitUtil
import io.reactivex.functions.Consumer
import zlc.season.rxdownload4.file

internal class DecryptConsumer(val outer: DownloadCallback, private val filePath: String) : Consumer<Boolean> {
    override fun accept(aBoolean: Boolean) {
        // Decode the key used to decrypt the downloaded OTA file
        val OTACodeByReal = AES256Cipher.AES_Decode(outer.outer.outer.outer.selectDevice!!.t!!.otaFile.zipCode)
        // An empty or null key ends the step here with only a log entry. No callback or dialog
        // update follows.
        if (TextUtils.isEmpty(OTACodeByReal)) {
            LogUtils.e("获取文件秘钥错误")
            return
        }
        // The output name is the name of the File that file() yields for the OTA URL, with .zip
        // appended, under dfuPath.
        outer.outer.outer.outer.saveFileNamePath = AppInitUtil.dfuPath +
                outer.outer.outer.outer.selectDevice!!.t!!.otaFile.fileUrl.file().name + ".zip"
        LogUtils.i("ota文件解密后保存路径：" + outer.outer.outer.outer.saveFileNamePath)
        // The decrypted output is written to the path just stored on the activity.
        AES256Cipher.decryptFile(OTACodeByReal, filePath, outer.outer.outer.outer.saveFileNamePath, DecryptResultCallback(this))

    }
}
