/*
 * Pairs a network id with the HttpUpload rows that belong to it.
 */
package com.lanlelix.sig.bean.http.upload

import no.nordicsemi.android.meshprovisioner.table.HttpUpload

data class PatchUpload(
    val nid: Int, val data: List<HttpUpload>
)
