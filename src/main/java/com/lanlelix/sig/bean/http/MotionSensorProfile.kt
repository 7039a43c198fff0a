/*
 * Holds a motion sensor's settings as plain integers, each with a default, and two timed stages t1
 * and t2 that each name scenes and a duration split into steps and unit.
 */
package com.lanlelix.sig.bean.http

import com.lanlelix.sig.util.DbDataUtil

/**
 * Every property has a default, so `MotionSensorProfile()` builds a full profile, and `copy` can
 * change single fields.
 */
data class MotionSensorProfile(
    var activeType:Int=4,
    var autoType:Int=1,
    var controlType:Int=1,
    var corridorEnable:Int=0,
    var hfRange:Int=5,
    var manualClear:Int=0,
    var publishAddress:Int=65277,
    var sensorLockTimeSteps:Int=0,
    var sensorLockTimeUnit:Int=0,
    var t1FadeOffTimeSteps:Int=7,
    var t1FadeOffTimeUnit:Int=0,
    var t1FadeOnTimeSteps:Int=7,
    var t1FadeOnTimeUnit:Int=0,
    var t1Scene1:Int= DbDataUtil.KAllLightness_SceneID,
    var t1Scene2:Int=0,
    var t1TimeSteps:Int=2,
    var t1TimeUnit:Int=3,
    var t2Scene1:Int=DbDataUtil.K10Lightness_SceneID,
    var t2Scene2:Int=0,
    var t2TimeSteps:Int=5,
    var t2TimeUnit:Int=1
)
