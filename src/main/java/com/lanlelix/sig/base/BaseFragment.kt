/*
 * Base fragment on `RxFragment` that inflates `getLayoutId()` and, once the view exists, runs
 * `beforeInitCreate`, `initCreate` and `setListener` in that order. It also provides a send
 * timeout. `startSendTimeOut` can show a shared loading dialog and start a lifecycle-bound timer;
 * when the timer fires, it closes the dialog and calls `sendTimeOut`. `successReceive` closes the
 * dialog and disposes the timer, so a reply that arrives in time stops the timeout.
 */
package com.lanlelix.sig.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.ToastUtils
import com.lanlelix.sig.MyApplication
import com.lanlelix.sig.R
import com.lanlelix.sig.dialog.LoadingDialog
import com.trello.rxlifecycle3.components.support.RxFragment
import com.galrabex.novel.rx.SchedulerTransformer

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

abstract class BaseFragment : RxFragment(), IBaseFragmentActivity {
    var sendDisposable: Disposable? = null
    var sendDialog: LoadingDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no parent passed, the layout's root `layout_` attributes are not applied against
        // the container.
        return inflater.inflate(getLayoutId(), null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before `initCreate`, so subclasses can prepare state or subscriptions that
        // `initCreate` relies on.
        beforeInitCreate()
        initCreate()
        setListener()
    }

    open fun saveData(): Boolean {
        return true
    }

    open fun setListener() {}
    open fun beforeInitCreate() {}
    fun goToActivity(activityC: Class<*>) {
        val intent = Intent(activity, activityC)
        startActivity(intent)
    }

    fun startSendTimeOut(isShowDialog: Boolean = true) {
        if (isShowDialog) {
            initSendDialog()
            sendDialog!!.show()
        }
        // Uses `BaseActivity.SEND_OUT_TIME` while the mesh is connected, otherwise a fixed 1000
        // ms.
        val millis =
            if (MyApplication.getInstance()
                    .getNrfMeshRepository().isConnectNet
            ) BaseActivity.SEND_OUT_TIME else 1000L
        Observable.timer(millis, TimeUnit.MILLISECONDS)
            .compose(
                SchedulerTransformer.transformer()
            )
            .compose(this.bindToLifecycle())
            .subscribe(object : Observer<Long> {
                override fun onError(e: Throwable) {}
                // Disposes any earlier timer, so a second call restarts the countdown instead of
                // running two timers.
                override fun onSubscribe(d: Disposable) {
                    sendDisposable?.dispose()
                    sendDisposable = d
                }

                override fun onNext(t: Long) {
                    if (sendDialog != null) {
                        sendDialog!!.dismiss()
                    }
                    sendTimeOut()
                }

                override fun onComplete() {}
            })
    }

    /**
     * The dialog is created once and then reused, so `msg` only takes effect on the first
     * creation. It needs an attached activity because of `activity!!`.
     */
    private fun initSendDialog(msg: String = getString(R.string.HY_Setting)) {
        if (sendDialog == null) {
            sendDialog = LoadingDialog(activity!!, msg)
        }
    }

    open fun sendTimeOut() {
        ToastUtils.showShort(getString(R.string.HY_ErrorCode1040))
    }

    /**
     * Disposing the stored timer prevents a pending `sendTimeOut` call; if no timer was started,
     * only the dialog is closed.
     */
    fun successReceive() {
        if (sendDialog != null) {
            sendDialog!!.dismiss()
        }
        if (sendDisposable != null) {
            sendDisposable!!.dispose()
        }
    }
}
