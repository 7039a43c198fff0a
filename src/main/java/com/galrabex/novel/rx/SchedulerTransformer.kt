/*
 * Gives reusable RxJava thread setups: upstream work runs on the IO scheduler and results arrive
 * on the Android main thread, and there are single-value sources that start on IO.
 */
package com.galrabex.novel.rx

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.MaybeTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

/**
 * RX封装
 */
object SchedulerTransformer {

    /**
     * Use with compose(), so callbacks such as HttpObserver's reach the main thread.
     */
    fun <T> transformer(): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream ->
            upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }
    fun <T> transformerMayBe(): MaybeTransformer<T, T> {
        return MaybeTransformer { upstream ->
            upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }


    /* 线程切换 */
    @JvmStatic
    fun runIoThread(): Observable<Boolean> {
        // Emits one true on IO; chain map or flatMap after it to move work off the main thread.
        return Observable.just(true).subscribeOn(Schedulers.io())
    }

    /*线程切换 传值*/
    @JvmStatic
    fun runIoThread(number: Int): Observable<Int> {
        return Observable.just(number).subscribeOn(Schedulers.io())
    }
}
