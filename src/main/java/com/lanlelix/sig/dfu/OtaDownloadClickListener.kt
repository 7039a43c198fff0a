/*
 * Click handler that downloads the selected device's OTA file into the app's ota folder. Nothing
 * happens when the selected device has no file URL; otherwise storage permissions are requested,
 * and dialog setup and the download start only inside the granted callback. Progress and results
 * go to a DownloadCallback wrapping a DownloadStep that holds this listener and reaches the
 * activity through outer.
 */
package com.lanlelix.sig.dfu

import android.os.SystemClock
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.lanlelix.sig.R
import com.lanlelix.sig.dialog.CircleProgressDialog
import com.lanlelix.sig.dialog.LoadingDialog
import com.lanlelix.sig.util.DownManager
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

class OtaDownloadClickListener(private val activity: NeedDfuDeviceActivity) :
    View.OnClickListener {
    internal val outer: NeedDfuDeviceActivity
        get() = activity

    override fun onClick(v: View) {
        //这里需要注意，所有操作全部放到权限回调处理
        if (activity.selectDevice!!.t?.otaFile?.fileUrl != null) {
            LogUtils.i("ota文件下载地址：" + activity.selectDevice!!.t!!.otaFile.fileUrl)
            AndPermission.with(activity)
                .runtime()
                .permission(
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                )
                .onGranted(object : Action<List<String>> {
                    override fun onAction(data: List<String>) {
                        // The progress dialog is created lazily and reused on later clicks; the
                        // loading dialog is created once and afterwards only has its message reset
                        // before being shown.
                        if (activity.otaDialog == null) {
                            activity.otaDialog =
                                CircleProgressDialog(activity, "")
                        }

                        if (activity.tipDialog == null) {
                            activity.tipDialog =
                                LoadingDialog(activity, activity.getString(R.string.HY_Loading))
                        } else {
                            activity.tipDialog?.setMsg(activity.getString(R.string.HY_Loading))
                        }
                        activity.tipDialog?.show()
                        // This time-based fallback name is kept when the URL has no "=", because
                        // the index lookup below then throws and is caught.
                        var saveFileName: String = SystemClock.currentThreadTimeMillis().toString()

                        //文件名取URL中第一个"="之后的部分，"/"替换为"_"
                        try {
                            // For a URL ending in "id=fw/v2.bin" the name becomes "fw_v2.bin";
                            // with a second "=", only the text between the first and second one is
                            // kept.
                            saveFileName = activity.selectDevice!!.t!!.otaFile.fileUrl.split("=")[1]
                                .replace("/", "_")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        DownManager.startDown(
                            activity.selectDevice!!.t!!.otaFile.fileUrl,
                            "/purelighting/ota/$saveFileName",
                            DownloadCallback(DownloadStep(this@OtaDownloadClickListener))
                        )
                    }
                })
                .start()
        }
    }
}
