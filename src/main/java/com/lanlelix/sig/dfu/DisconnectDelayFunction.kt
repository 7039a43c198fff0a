/*
 * Used as a flatMap step. Each upstream value closes the mesh repository connection, then emits
 * one value after a one-second timer, so the downstream runs a second later.
 */
package com.lanlelix.sig.dfu

import com.lanlelix.sig.MyApplication
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

internal object DisconnectDelayFunction : Function<Long, ObservableSource<out Long>> {
    override fun apply(aLong: Long): ObservableSource<out Long> {
        MyApplication.getInstance().nrfMeshRepository.disconnect()
        return Observable.timer(1000, TimeUnit.MILLISECONDS)
    }
}
