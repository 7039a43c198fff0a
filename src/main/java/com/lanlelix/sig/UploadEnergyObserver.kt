/*
 * Handles the result of an energy-consumption upload by logging only. Success is logged at info
 * level, and failure is logged at error level with its message.
 */
package com.lanlelix.sig

import com.blankj.utilcode.util.LogUtils
import com.lanlelix.sig.http.BaseResponse
import com.galrabex.novel.rx.HttpObserver

class UploadEnergyObserver : HttpObserver<BaseResponse>() {
    override fun success(t: BaseResponse) {
        LogUtils.i("上传能耗成功")
    }

    override fun failure(erroCode: Int, msg: String, t: BaseResponse?) {
        LogUtils.e("上传能耗失败：$msg")
    }
}
