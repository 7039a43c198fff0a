/*
 * Runs Nordic firmware updates, pointing their notifications at NeedDfuDeviceActivity and
 * reporting failures over RxBus.
 */
package com.lanlelix.sig.dfu

import android.app.Activity
import android.content.Intent
import com.blankj.utilcode.util.LogUtils
import com.lanlelix.sig.bean.event.OtaSdkErrorEvent
import com.galrabex.novel.rx.RxBus
import no.nordicsemi.android.dfu.DfuBaseService

class DfuService : DfuBaseService() {
    override fun getNotificationTarget(): Class<out Activity?> {
        return NeedDfuDeviceActivity::class.java
    }


    /**
     * Any Exception from the base update run is logged and turned into an OtaSdkErrorEvent instead
     * of propagating.
     */
    override fun onHandleIntent(intent: Intent?) {
        try {
            super.onHandleIntent(intent)
        } catch (e: Exception) {
            LogUtils.e("升级出现异常")
            RxBus.send(OtaSdkErrorEvent())
            e.printStackTrace()
        }

    }

}
