/*
 * Holds one device's emergency-lighting record as immutable values: status and mode codes, timing
 * counters, check schedule and a list of log entries.
 */
package com.lanlelix.sig.bean.http

/**
 * Being a data class, equality, hashing, toString and copy use every constructor property, so two
 * records with the same id but any differing field are unequal; none of the properties accepts
 * null.
 */
data class EmergencyElement(
    val beginYearCheckType: Int,
    val currentEmergencyStatus: Int,
    val currentMode: Int,
    val currentPowerStatus: Int,
    val deviceKey: String,
    val emergencyType: Int,
    val endYearCheckType: Int,
    val dischargeType: Int,
    val extendEmergencyRemainTime: Long,
    val extendEmergencyTime: Long,
    val forbidRemainTime: Long,
    val forbidTime: Long,
    val id: Int,
    val image: String,
    val logs: List<Log>,
    val mainUnicast: Int,
    val name: String,
    val nextLogIndex: Int,
    val nid: Int,
    val nodeId: Int,
    val roomId: Int,
    val selfCheckMinute: Long,
    val selfCheckMonth: Long,
    val unicast: Int,
    val recentFaultTime: Long
)
