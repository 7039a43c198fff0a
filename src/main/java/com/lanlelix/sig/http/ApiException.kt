/*
 * Unchecked exception that carries an error code, its message and the full response.
 */
package com.lanlelix.sig.http

class ApiException(
    /**
     * 错误码
     */
    var code: Int,
    /**
     * 错误码对应的信息
     */
    var msg: String,
    /**
     * 响应体
     */
    var baseResponse: BaseResponse

) : RuntimeException() {
}
