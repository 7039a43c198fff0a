/*
 * Version record holding a bundle string, file URL, message, integer version code and forceUpdate
 * value.
 */
package com.lanlelix.sig.bean.http

data class Version(
    val bundle: String,
    val fileUrl: String,
    val forceUpdate: Int,
    val message: String,
    val versionCode: Int
)
