/*
 * Wraps the system DownloadManager so callers can save a file under the public Downloads folder
 * and get a callback when it finishes. startDown enqueues the request and records its id, path and
 * callback in downingList. One shared receiver matches completion broadcasts against that list. It
 * is registered when the list goes from empty to one entry and unregistered once a completion
 * empties it.
 */
package com.lanlelix.sig.util

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import com.blankj.utilcode.util.LogUtils
import com.lanlelix.sig.MyApplication

object DownManager {

    /**
     * One pending download: the id DownloadManager returned, the absolute save path given to the
     * callback, and whom to notify.
     */
    data class DownBean(val downId: Long, var filePath: String, val downCallBack: DownCallBack)

    /**
     * Pending downloads; an entry is removed on its completion broadcast whether it succeeded or
     * failed.
     */
    private val downingList = ArrayList<DownManager.DownBean>()

    private val downloadCompleteReceiver = object :BroadcastReceiver(){

        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
                // 下载完成的广播消息
                val downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                LogUtils.i("收到下载完成广播：" + downId)
                var hasFind = false
                for (item in downingList) {
                    if (item.downId == downId) {
                        if (!isDownFailed(context, downId)) {
                            item.downCallBack.completeDown(downId, item.filePath)
                        } else {
                            LogUtils.e("下载未成功 downId:" + downId)
                        }
                        // Removing inside the for loop works only because the loop breaks right
                        // after, before the iterator advances.
                        downingList.remove(item)
                        hasFind = true
                        break
                    }
                }
                if (!hasFind) LogUtils.e("下载完成广播没找到对应的 downId:" + downId)
                // Unregisters once nothing is pending; startDown registers again for the next
                // download.
                if (downingList.size == 0) {
                    try {
                        MyApplication.getInstance().unregisterReceiver(this)
                        LogUtils.i("downingList.size == 0 注销下载广播")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Counts as failed only when the row's status is STATUS_FAILED; a missing row or status column
     * counts as success.
     */
    private fun isDownFailed(context: Context, downId: Long): Boolean {
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadManager.query(DownloadManager.Query().setFilterById(downId))?.use { cursor ->
            if (cursor.moveToFirst()) {
                val index = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                return index >= 0 && cursor.getInt(index) == DownloadManager.STATUS_FAILED
            }
        }
        return false
    }

    fun startDown(url: String, savePathWidthName: String, downCallBack: DownCallBack): Long {
        val downloadManager =
            MyApplication.getInstance().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val externalStorageDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // savePathWidthName is appended with no separator, so it must begin with one, e.g.
        // "/a.bin" gives ".../Download/a.bin".
        val savePath = externalStorageDir.path + savePathWidthName
        LogUtils.i("下载保存地址：" + savePath)
        val request = DownloadManager.Request(Uri.parse(url))
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, savePathWidthName)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
        // Registers before enqueue so an early completion is not missed; only the first pending
        // download registers.
        if(downingList.size == 0){
            try {
                MyApplication.getInstance()
                    .registerReceiver(
                        downloadCompleteReceiver,
                        IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val downId = downloadManager.enqueue(request)
        downingList.add(DownBean(downId, savePath, downCallBack))
        return downId
    }

    interface DownCallBack {
        fun completeDown(downId: Long, filePath: String)
    }

}
