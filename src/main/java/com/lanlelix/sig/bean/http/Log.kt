/*
 * Carries one log record as a read-only data class whose time and object id are Long.
 */
package com.lanlelix.sig.bean.http

data class Log(
    val elementId: Int,
    val id: Int,
    val isClosed: Int,
    val logId: Int,
    val logIndex: Int,
    val logTime: Long,
    val nid: Int,
    val objectId: Long,
    val remark: String,
    val unicast: Int
)
