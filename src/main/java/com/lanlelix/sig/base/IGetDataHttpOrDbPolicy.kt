package com.lanlelix.sig.base

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

/**
 * The callback gets one id; the HTTP version passes -1 when the request fails.
 */
interface IGetDataHttpOrDbPolicy {


    /**
     * @param rxActivity 当前activity 自动销毁这个http请求
     * @param nid 网络id
     * @param count 需要申请的数量
     * @param applicationType 申请的applicationId类型
     * @param l 回调
     */
    fun getApplicationId(rxActivity: RxAppCompatActivity?,nid:Int,count:Int,applicationType:Int,l:(applicationId:Int)->Unit)
}
