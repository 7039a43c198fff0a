/*
 * Checks each item of a network Observable and turns failed BaseResponse replies into errors.
 * Every public transformer feeds upstream items through flatMap or flatMapOriginal, which wrap
 * each item in a one-shot Observable. A successful BaseResponse is emitted and completed, code
 * -108 becomes a ParseException, and any other failure becomes an ApiException. Items that are not
 * BaseResponse pass through untouched. transformer and transformerOriginal then compose
 * SchedulerTransformer.transformer(), while transformerNoScheduler leaves threading as upstream
 * set it.
 */
package com.gt.doubledisplay.http.rxjava.observable

import com.blankj.utilcode.util.GsonUtils
import com.lanlelix.sig.http.ApiException
import com.lanlelix.sig.http.BaseResponse
import com.galrabex.novel.rx.SchedulerTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Observer
import io.reactivex.functions.Function
import java.text.ParseException
import java.util.HashMap

object NetTransformer {
    /**
     * 封装线程调度，错误统一处理
     */
    fun <T> transformer(): ObservableTransformer<T, T> {
        return ObservableTransformer {
            it.flatMap(flatMap<T>())
                .compose(SchedulerTransformer.transformer())
        }
    }
    /**
     * Same checks as transformer but with no SchedulerTransformer step, so emissions stay on
     * whatever thread the upstream uses.
     */
    fun <T> transformerNoScheduler(): ObservableTransformer<T, T> {
        return ObservableTransformer {
            it.flatMap(flatMap<T>())
        }
    }

    fun <T> flatMap(): Function<T, ObservableSource<T>> {
        return Function {
            object : Observable<T>() {
                override fun subscribeActual(observer: Observer<in T>) {
                    if (it is BaseResponse) {
                        // Code -108 is tested before isSuccess, so it always ends in an error, and
                        // -108 is also passed as the ParseException's error offset.
                        if (it.code == -108) {
                            observer.onError(ParseException("json数据解析异常", -108))
                        } else if (it.isSuccess) {
                            observer.onNext(it)
                            observer.onComplete()
                        } else {
                            // The reply is serialized to JSON and read back as a map to reach its
                            // "msg" key. For example, a reply with code 5 and msg "busy" gives
                            // ApiException(5, "busy", reply), and with no msg key the message is
                            // an empty string.
                            val msg =
                                GsonUtils.fromJson(GsonUtils.toJson(it), HashMap::class.java)["msg"] ?: ""
                            observer.onError(ApiException(it.code, msg.toString(), it))
                        }
                    } else {
                        observer.onNext(it)
                        observer.onComplete()
                    }
                }
            }
        }
    }
    fun <T> transformerOriginal(): ObservableTransformer<T, T> {
        return ObservableTransformer {
            it.flatMap(flatMapOriginal<T>())
                .compose(SchedulerTransformer.transformer())
        }
    }

    /**
     * Same branches as flatMap, except the failed reply is read back as a Map rather than a
     * HashMap.
     */
    fun <T> flatMapOriginal(): Function<T, ObservableSource<T>> {
        return Function {
            object : Observable<T>() {
                override fun subscribeActual(observer: Observer<in T>) {
                    if (it is BaseResponse) {
                        if (it.code == -108) {
                            observer.onError(ParseException("json数据解析异常", -108))
                        } else if (it.isSuccess) {
                            observer.onNext(it)
                            observer.onComplete()
                        } else {
                            val msg =
                                GsonUtils.fromJson(GsonUtils.toJson(it), Map::class.java)["msg"] ?: ""
                            observer.onError(ApiException(it.code, msg.toString(), it))
                        }
                    } else {
                        // A String reply (Content-AES) passes on as it is; the caller decodes it.
                        observer.onNext(it)
                        observer.onComplete()
                    }
                }
            }
        }
    }
}
