/*
 * Holds one time and value pair from a rhythm's timed entries.
 */
package com.lanlelix.sig.bean.http

data class RhythmTime(
    val date: String,
    val id: Int,
    val rhythmId: Int,
    val time: Int,
    val value: Int
)
