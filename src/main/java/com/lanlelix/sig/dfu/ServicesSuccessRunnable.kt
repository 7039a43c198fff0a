/*
 * Runs on the UI thread after services are found. It shows the identifying message, waits two
 * seconds, disconnects through DisconnectDelayFunction, waits one more second, and then dismisses
 * the identify dialog.
 */
package com.lanlelix.sig.dfu

import com.lanlelix.sig.R
import com.galrabex.novel.rx.SchedulerTransformer
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

internal class ServicesSuccessRunnable(val outer: ConnectDeviceCallback) : Runnable {
    override fun run() {
        outer.outer.outer.mIdentifyDialog?.setMsg(outer.outer.outer.getString(R.string.HY_InIdentify))
        Observable.timer(2000, TimeUnit.MILLISECONDS)
                .compose(SchedulerTransformer.transformer())
                .flatMap(DisconnectDelayFunction)
                .compose(SchedulerTransformer.transformer())
                .subscribe(DismissIdentifyConsumer(this))
    }
}
