/*
 * Asks the gateway for an applicationId for a network and hands the result to a callback. It
 * builds the request parameters, signs them through HttpConfig, runs the call through
 * NetTransformer and, when an activity is given, ties the call to that activity's lifecycle. The
 * callback receives the response's applicationId on success or -1 on failure.
 */
package com.lanlelix.sig.base

import com.gt.doubledisplay.http.rxjava.observable.NetTransformer
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.util.HttpConfig
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.galrabex.novel.net.HttpCall
import com.blankj.utilcode.util.LogUtils
import com.lanlelix.sig.bean.http.ApplicationIdBean
import com.lanlelix.sig.http.BaseResponse
import com.galrabex.novel.rx.HttpObserver

/**
 * 获取链接的网关申请的最新applicationId
 */
class GetDataFromHttpImpl :IGetDataHttpOrDbPolicy
{
    override fun getApplicationId(rxActivity: RxAppCompatActivity?, nid: Int, count: Int,applicationType:Int,l:(applicationId:Int)->Unit) {
        // The !! on sigUser throws NullPointerException before any request is sent if no user is
        // set.
        val hashMap = mutableMapOf<String, Any>(
                "uid" to AppGlobalData.sigUser!!.uid,
                "nid" to nid,
                "count" to count,//申请的count就是applicationId的数量
                "applicationType" to applicationType
        )
        var application = HttpCall.getService().getApplicationId(HttpConfig.getBaseParamSign(hashMap))
                .compose(NetTransformer.transformer())
        // When the activity's lifecycle ends first, the subscription ends with it and l is never
        // invoked.
        if(rxActivity!=null) {
            application = application.bindToLifecycle(rxActivity)
        }
        application.subscribe(object:HttpObserver<ApplicationIdBean>(){
            override fun success(result: ApplicationIdBean) {
                LogUtils.d("result.data.applicationId:${result.data.applicationId}")
                l.invoke(result.data.applicationId)
            }

            override fun failure(code: Int, msg: String, baseResponse: BaseResponse?) {
                super.failure(code, msg, baseResponse)
                // Callers must treat -1 as the failure marker.
                l.invoke(-1)
            }
        })
    }
}
