/*
 * Holds one scene record as a flat, immutable set of constructor properties, with nested lists of
 * Light and TimeScenes values, and adds no behaviour beyond what a data class generates.
 */
package com.lanlelix.sig.bean.http

/**
 * Generated equals, hashCode and copy cover every property, including both lists and date, which
 * is typed Any and so accepts any non-null value.
 */
data class SceneResult(
    val allLighting: Int,
    val curveX1: Int,
    val curveX2: Int,
    val curveY1: Int,
    val curveY2: Int,
    val date: Any,
    val deltaLux: Int,
    val id: Int,
    val image: String,
    val imageType: Int,
    val lights: List<Light>,
    val lux: Int,
    val luxConfigEndTime: Long,
    val luxMax: Int,
    val luxMin: Int,
    val luxOffEnable: Int,
    val luxOffValue: Int,
    val luxOnEnable: Int,
    val name: String,
    val nid: Int,
    val offDelayTimeSteps: Int,
    val offDelayTimeUnit: Int,
    val onDelayTimeSteps: Int,
    val onDelayTimeUnit: Int,
    val rhythmId: Int,
    val rhythmId2: Int,
    val sceneHide: Int,
    val sceneId: Int,
    val sceneType: Int,
    val sensorAddress: String,
    val speedTimeSteps: Int,
    val speedTimeUnit: Int,
    val timeScenes: List<TimeScenes>,
    val sensorPriority:Int
)
