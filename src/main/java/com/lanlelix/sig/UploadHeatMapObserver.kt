/*
 * Logs the outcome of a heat-map upload request: info on success, error with the message on
 * failure. The error code and response body are not used.
 */
package com.lanlelix.sig

import com.blankj.utilcode.util.LogUtils
import com.lanlelix.sig.http.BaseResponse
import com.galrabex.novel.rx.HttpObserver

class UploadHeatMapObserver : HttpObserver<BaseResponse>() {
    override fun success(t: BaseResponse) {
        LogUtils.i("上传热力图成功")

    }

    override fun failure(erroCode: Int, msg: String, t: BaseResponse?) {
        LogUtils.e("上传热力图失败：$msg")

    }
}
