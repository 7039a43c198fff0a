/*
 * Runs on each tick and ignores the tick value. It compares the current second of the day with the
 * activity's random threshold and with a once-a-day flag, both kept on MainActivity. The refresh
 * and the 30-second timer run on the UI thread. The timer's Disposable is stored on the activity,
 * so a newer run cancels an older pending one.
 */
package com.lanlelix.sig

import com.blankj.utilcode.util.LogUtils
import com.lanlelix.sig.util.TimeStringUtil
import com.galrabex.novel.rx.SchedulerTransformer
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * Once a day, after a random second of the day has passed, refreshes the network
 * and starts data collection 30 seconds later.
 */
class DataCollectionConsumer(private val activity: MainActivity) : Consumer<Long> {
    override fun accept(t: Long) {
        val second = TimeStringUtil.getDayOfSecond()
        // The flag is cleared only while the second of the day is below 10, so the next day's run
        // depends on a tick arriving in that window.
        if (second < 10) {
            activity.isTodayDateCollection = false
        }
        // For example, with randomDataCollection at 3600, the first tick after 01:00:00 runs the
        // refresh. It also sets the flag, so later ticks that day skip it.
        if (second > activity.randomDataCollection && !activity.isTodayDateCollection) {
            LogUtils.i("randomDataCollection:${activity.randomDataCollection}")
            activity.isTodayDateCollection = true
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    activity.updateNetworkFromHttp()
                    if (activity.startDataCollectionDisposable != null) activity.startDataCollectionDisposable!!.dispose()
                    LogUtils.i("刷新后延迟30秒收集数据")
                    Observable.timer(30, TimeUnit.SECONDS)
                            .compose(SchedulerTransformer.transformer())
                            .subscribe(object : Observer<Long> {
                                override fun onNext(t: Long) {
                                    activity.startDataCollection()
                                }

                                override fun onSubscribe(d: Disposable) {
                                    activity.startDataCollectionDisposable = d
                                }

                                override fun onComplete() {
                                }

                                override fun onError(e: Throwable) {
                                }
                            })
                }

            })
        }
    }
}
