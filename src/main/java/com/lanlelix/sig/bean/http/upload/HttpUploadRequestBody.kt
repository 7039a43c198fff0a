/*
 * Carries the fields of an upload request, including the network id (nid) and a list of HttpUpload
 * rows to send.
 */
package com.lanlelix.sig.bean.http.upload

import no.nordicsemi.android.meshprovisioner.table.HttpUpload

data class HttpUploadRequestBody(
    val bundle: String,
    val mac: String,
    val version: String,
    val uid: Int,
    val token: String,
    val platform: Int,
    val sign: String,
    val nid: Int,
    val data: List<HttpUpload>
)
