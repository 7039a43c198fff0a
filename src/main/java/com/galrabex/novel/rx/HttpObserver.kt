/*
 * Turns the results of RxJava network calls into callbacks: each emitted item goes to the abstract
 * success, and each error is mapped to a code, a message and an optional BaseResponse.
 * handleExceptionMsg does the mapping, logs the message and passes it to failure. By default,
 * failure shows a toast picked by the numeric code. Subclasses supply success and may override
 * failure to handle errors themselves instead of showing a toast.
 */
package com.galrabex.novel.rx

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.JsonParseException
import com.lanlelix.sig.MyApplication
import com.lanlelix.sig.R
import com.lanlelix.sig.http.ApiException
import com.lanlelix.sig.http.BaseResponse
import com.lanlelix.sig.user.LoginActivity

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

import org.json.JSONException

import retrofit2.HttpException

/**
 * Implements every Observer callback, so a subclass only has to write success; onSubscribe and
 * onComplete do nothing.
 */
abstract class HttpObserver<T> : Observer<T>{
    /* 成功 */
    abstract fun success(result: T)

    /**失败默认都是toast，可重写自己处理 */
    open fun failure(code: Int, msg: String, baseResponse: BaseResponse?) {
        // The code is matched against fixed values; each listed value shows its own string
        // resource through ToastUtils, and any other value falls through to the else branch.
        when(code){

            // Besides its toast, this code also calls LoginActivity.goNeedLoginActivity(false).
            1012 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1012))
                LoginActivity.goNeedLoginActivity(false)
            }
            // These numbered branches ignore msg and baseResponse, so the text comes only from
            // resources, whatever message the server sent.
            1001 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1001))
            }
            1002 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1002))
            }
            1003 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1003))
            }
            1004 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1004))
            }
            1005 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1005))
            }
            1006 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1006))
            }
            1007 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1007))
            }
            1008 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1008))
            }
            1009 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1009))
            }
            1010 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1010))
            }
            1011 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1011))
            }
            1012 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1012))
                LoginActivity.goNeedLoginActivity(false)
            }
            1013 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1013))
            }
            1014 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1014))
            }

            1015 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1015))
            }

            1016 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1016))
            }

            1017 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1017))
            }

            1018 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1018))
            }

            1019 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1019))
            }

            1020 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1020))
            }

            1021 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1021))
            }

            1022 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1022))
            }

            1023 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1023))
            }

            1024 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1024))
            }

            1025 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1025))
            }

            1026 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1026))
            }

            1027 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1027))
            }

            1028 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1028))
            }

            1029 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1029))
            }

            1030 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1030))
            }

            1031 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1031))
            }

            1032 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1032))
            }

            1033 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1033))
            }

            1034 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1034))
            }

            1035 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1035))
            }

            1036 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1036))
            }


            1038 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1038))
            }

            1039 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1039))
            }

            1040 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1040))
            }

            1041 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1041))
            }

            1042 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1042))
            }

            1043 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1043))
            }

            1044 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1044))
            }

            1045 -> {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_ErrorCode1045))
            }



            else -> {//其他情况提示
                // Reached by the -2 that handleExceptionMsg assigns to every non-ApiException and
                // by any ApiException code not listed above. For example, code 500 with msg "busy"
                // toasts "busy", while an empty msg shows nothing.
                if (msg.isNotEmpty()) {
                    ToastUtils.showShort(msg)
                }
            }
        }
    }

    /**
     * Each item the stream emits is passed straight to success on the thread the stream delivers
     * on.
     */
    override fun onNext(t: T) {
        success(t)
    }

    /**
     * Every error, including an ApiException raised for a server-side error code, goes through
     * handleExceptionMsg, which ends by calling failure.
     */
    override fun onError(e: Throwable) {
        handleExceptionMsg(e)
    }

    /**
     * Completion is ignored, so a subclass that needs to know when the stream ends must override
     * this.
     */
    override fun onComplete() {

    }

    /**
     * The Disposable is not stored here, so a subclass that wants to cancel the request has to
     * override this and keep it.
     */
    override fun onSubscribe(d: Disposable) {

    }

    /**
     * Public and returns the message, so a caller can reuse the same mapping outside onError. Note
     * that it still calls failure as a side effect.
     */
    fun handleExceptionMsg(e: Throwable):String {
        // The default code -2 and null baseResponse remain for every exception except
        // ApiException. For example, a SocketTimeoutException gives code -2 and the
        // HY_NetworkExceptions text, which failure's else branch shows as a toast.
        var code: Int = -2
        var errorMsg: String = ""
        var baseResponse: BaseResponse? = null

        // Failures to resolve the host, connect or get a reply in time all map to the same network
        // error text.
        if (e is UnknownHostException || e is SocketTimeoutException || e is ConnectException) {
            errorMsg = MyApplication.getInstance().getString(R.string.HY_NetworkExceptions)
        } else if (e is JsonParseException || e is JSONException || e is ParseException) {
            errorMsg = MyApplication.getInstance().getString(R.string.HY_NetworkExceptions)
        } else if (e is ApiException) {
            code = e.code
            errorMsg = e.msg
            baseResponse = e.baseResponse
        } else if (e is HttpException){
            errorMsg = MyApplication.getInstance().getString(R.string.HY_NetworkExceptions)
        } else {
            errorMsg = MyApplication.getInstance().getString(R.string.HY_NetworkExceptions)
        }
        //这里拿到所有的错误回调，统一处理
        LogUtils.e("网络请求错误:$errorMsg")
        // The message is logged before failure is called, so the log entry is written even when an
        // overriding failure shows nothing.
        failure(code, errorMsg, baseResponse)
        return errorMsg
    }
}
