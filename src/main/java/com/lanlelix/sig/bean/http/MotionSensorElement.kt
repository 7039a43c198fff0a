/*
 * Holds one immutable motion sensor element record, with identifiers, sensor settings and scene
 * numbers side by side. Each timing value, such as the t1, t2, fade and sensor lock times, is
 * stored as a separate unit and step integer pair that nothing here combines.
 */
package com.lanlelix.sig.bean.http

/**
 * None of the 31 parameters has a default, so Kotlin callers must pass every value, and changes go
 * through copy().
 */
data class MotionSensorElement(
    val activeType : Int,
    val autoType : Int,
    val corridorEnable : Int,
    val deviceKey : String,
    val hfRange : Int,
    val hfType : Int,
    val id : Int,
    val image : String,
    val mainUnicast : Int,
    val manualClear : Int,
    val name : String,
    val nid : Int,
    val nodeId : Int,
    val pirType : Int,
    val publishAddress : Int,
    val roomId : Int,
    val t1FadeOffTimeSteps : Int,
    val t1FadeOffTimeUnit : Int,
    val t1FadeOnTimeSteps : Int,
    val t1FadeOnTimeUnit : Int,
    val t1Scene1 : Int,
    val t1Scene2 : Int,
    val t1TimeSteps : Int,
    val t1TimeUnit : Int,
    val t2Scene1 : Int,
    val t2Scene2 : Int,
    val t2TimeSteps : Int,
    val t2TimeUnit : Int,
    val unicast: Int,
    val sensorLockTimeUnit: Int,
    val sensorLockTimeSteps: Int
)
