/*
 * Handles the end of a BLE scan by stopping the scanner, closing the pull-to-refresh indicator and
 * reloading the device list one second later.
 */
package com.lanlelix.sig.dfu

import com.lanlelix.sig.R
import com.lanlelix.sig.util.ble.BleScannerManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.galrabex.novel.rx.SchedulerTransformer
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class ScanFinishHandler(private val activity: NeedDfuDeviceActivity) :
    Function2<Int, String, Unit> {

    // 扫描完成时刷新刷新展示
    override fun invoke(errorCode: Int, isEnable: String) {
        BleScannerManager.stopScan()
        activity.findViewById<SmartRefreshLayout>(R.id.srl_dfu_device).finishRefresh()
        // The delayed reload is tied to the activity's lifecycle, so it is dropped if the activity
        // ends within that second; errorCode and isEnable are never read.
        Observable.timer(1000, TimeUnit.MILLISECONDS)
            .compose(SchedulerTransformer.transformer())
            .bindToLifecycle(activity)
            .subscribe(object : Consumer<Long> {
                override fun accept(t: Long?) {
                    activity.updateDeviceList()
                }
            })
    }
}
