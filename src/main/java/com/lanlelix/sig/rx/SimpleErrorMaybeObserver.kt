package com.lanlelix.sig.rx

import com.blankj.utilcode.util.LogUtils
import io.reactivex.MaybeObserver
import io.reactivex.disposables.Disposable

/**
 * Fire-and-forget subscriber for database writes: the result is dropped, errors are logged.
 */
class SimpleErrorMaybeObserver<T> : MaybeObserver<T> {
    override fun onSubscribe(d: Disposable) {}

    override fun onSuccess(t: T) {}

    override fun onError(e: Throwable) {
        LogUtils.e("SimpleErrorMaybeObserver: ${e.message}")
    }

    override fun onComplete() {}
}
