/*
 * Ignores the connect flag and checks network availability itself. When a network is available, it
 * sends the device time two seconds later. Otherwise it only logs that the time is not synced.
 */
package com.lanlelix.sig

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.lanlelix.sig.util.SendMessageUtil
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

object NetworkCheckConsumer:Consumer<Boolean> {
    override fun accept(connect: Boolean) {
        if (NetworkUtils.isAvailable()) {
            Observable.timer(2, TimeUnit.SECONDS).subscribe(object : Consumer<Long> {
                override fun accept(t: Long?) {
                    SendMessageUtil.setDeviceTime()
                }
            })
        } else {
            LogUtils.i("网关没有网络不同步时间")
        }
    }

}
