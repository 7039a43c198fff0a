/*
 * Data for one rhythm, whose rhythmTimes list holds its RhythmTime entries along with scene and
 * effect settings.
 */
package com.lanlelix.sig.bean.http

data class RhythmResult(
    val date: String,
    val id: Int,
    val name: String,
    val nid: Int,
    val rhythmId: Int,
    val rhythmTimes: List<RhythmTime>,
    val sceneId: Int,
    val transitionEffect: Int,
    val type: Int
)
