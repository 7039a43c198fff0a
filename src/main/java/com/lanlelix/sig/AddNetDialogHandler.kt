/*
 * Handles a choice from a two-item add-network dialog. Index 0 opens the create-network screen
 * directly. Index 1 opens the QR scan screen only after the camera permission is granted, and
 * shows a short toast if it is denied. Other indexes and the text argument are ignored.
 */
package com.lanlelix.sig

import com.lanlelix.sig.home.net.CreateNetActivity
import com.lanlelix.sig.home.net.ScanQrShareNetActivity
import com.blankj.utilcode.util.ToastUtils
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

class AddNetDialogHandler(private val activity: MainActivity) :
    Function2<Int, String, Unit> {

    override fun invoke(which: Int, text: String) {
        when (which) {
            0 -> activity.goToActivity(CreateNetActivity::class.java)
            // start() launches the request, and navigation waits for its callback.
            1 -> AndPermission.with(activity)
                .runtime()
                .permission("android.permission.CAMERA")
                .onGranted(object : Action<List<String>> {
                    override fun onAction(permissions: List<String>) {
                        activity.goToActivity(ScanQrShareNetActivity::class.java)
                    }
                })
                .onDenied(object : Action<List<String>> {
                    override fun onAction(permissions: List<String>) {
                        ToastUtils.showShort(activity.getString(R.string.HY_NotPermission))
                    }
                })
                .start()
        }
    }

}
