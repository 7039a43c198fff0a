/*
 * Extends BaseResponse, adding bootloader and OTA file lists with msg and sign strings.
 */
package com.lanlelix.sig.bean.http

import com.lanlelix.sig.http.BaseResponse

data class OtaListBean(
    val bootloaderFiles: List<BootloaderFile>,
    val msg: String,
    val otaFiles: List<OtaFile>,
    val sign: String
) : BaseResponse()
