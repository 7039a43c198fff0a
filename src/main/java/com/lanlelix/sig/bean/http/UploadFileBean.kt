/*
 * Upload response with a message and file URL, passing 0 to the BaseResponse constructor.
 */
package com.lanlelix.sig.bean.http

import com.lanlelix.sig.http.BaseResponse

data class UploadFileBean(val msg: String, val fileUrl: String) : BaseResponse(0)
