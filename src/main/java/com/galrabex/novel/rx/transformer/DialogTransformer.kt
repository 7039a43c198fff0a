package com.galrabex.novel.rx.transformer

import android.app.Activity
import com.lanlelix.sig.dialog.LoadingDialog
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

/**
 * Shows a LoadingDialog with msg from subscription until the request ends or is disposed.
 */
class DialogTransformer<T>(private val activity: Activity, private val msg: String = "") :
    ObservableTransformer<T, T> {

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        val dialog = LoadingDialog(activity, msg)
        return upstream
            .doOnSubscribe { dialog.show() }
            .doFinally { dialog.dismiss() }
    }
}
