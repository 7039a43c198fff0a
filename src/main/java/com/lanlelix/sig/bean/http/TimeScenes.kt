/*
 * Links a scene id to a time-scene id, with an integer time and record id.
 */
package com.lanlelix.sig.bean.http

data class TimeScenes(
    val id:Int,
    val sceneId:Int, // 场景的id
    val time:Int,
    val timeSceneId:Int // 时间场景的id
)
