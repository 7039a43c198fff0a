/*
 * Called when the OTA file download finishes. It logs the path and moves decryption onto an IO
 * thread through DecryptConsumer, which receives the saved file path.
 */
package com.lanlelix.sig.dfu

import com.blankj.utilcode.util.LogUtils
import com.lanlelix.sig.util.DownManager
import com.galrabex.novel.rx.SchedulerTransformer

internal class DownloadCallback(val outer: DownloadStep) : DownManager.DownCallBack {
    override fun completeDown(downId: Long, filePath: String) {
        LogUtils.i("下载完成 filePath:" + filePath)
        SchedulerTransformer.runIoThread().subscribe(DecryptConsumer(this, filePath))
    }
}
