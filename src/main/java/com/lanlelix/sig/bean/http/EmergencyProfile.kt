/*
 * Holds an emergency profile as plain values, with every field defaulted so an instance can be
 * built with no arguments and adjusted through the generated copy.
 */
package com.lanlelix.sig.bean.http

/**
 * Both model lists hold untyped elements, and each default builds a new empty list for every
 * instance.
 */
data class EmergencyProfile(
    val beginYearCheckType: Int = 1,
    val currentEmergencyStatus: Int = 0,
    val currentMode: Int = 0,
    val currentPowerStatus: Int = 0,
    val dischargeType: Int = 0,
    val emergencyType: Int = 0,
    val endYearCheckType: Int = 6,
    val extendEmergencyRemainTime: Int = 0,
    val extendEmergencyTime: Int = 0,
    val forbidRemainTime: Int = 0,
    val forbidTime: Int = 900,
    val mainUnicast: Int = 0,
    val nextLogIndex: Int = 0,
    val recentFaultTime: Int = 0,
    val roomId: Int = 0,
    val selfCheckMinute: Int = 20160,
    val selfCheckMonth: Int = 9786709,
    val sigModels: List<Any> = ArrayList(),
    val unicast: Int = 0,
    val vendorModels: List<Any> = ArrayList()
)
