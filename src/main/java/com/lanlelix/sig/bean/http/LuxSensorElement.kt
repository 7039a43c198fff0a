/*
 * Holds one immutable lux sensor element record; its interval is stored as separate unit and step
 * integers that nothing here combines.
 */
package com.lanlelix.sig.bean.http

/**
 * No parameter has a default, so Kotlin callers must supply all fifteen values.
 */
data class LuxSensorElement(
    val deviceKey : String,
    val id : Int,
    val image : String,
    val luxOffset : Int,
    val luxPirOffset: Int,
    val mainUnicast : Int,
    val name : String,
    val nid : Int,
    val nodeId : Int,
    val pdType : Int,
    val publishAddress : Int,
    val roomId : Int,
    val unicast : Int,
    val luxIntervalUnit : Int,
    val luxIntervalSteps : Int
)
