package com.lanlelix.sig.http

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.lanlelix.sig.util.AES256Cipher
import com.lanlelix.sig.util.HttpConfig
import java.io.Serializable

/**
 * 服务器返回的数据格式
 */
open class BaseResponse(
    // 服务器返回的错误码
    var code: Int = -108

) : Serializable {
    val isSuccess: Boolean
        get() = code == HttpConfig.SUCCESS_CODE

    companion object {
        /**
         * AES解密
         */
        fun aseStrToBaseResponse(aseStr: String, requestKey: String):String {
          val  resultStr = AES256Cipher.AES_Decode(aseStr, requestKey)
            // An empty decryption result falls back to a default BaseResponse as JSON, so callers
            // still parse it: code -108, and isSuccess is false.
            if (TextUtils.isEmpty(resultStr)) {
                LogUtils.e("解析错误：$aseStr")
                return GsonUtils.toJson(BaseResponse())
            }
            return resultStr
        }

    }
}
