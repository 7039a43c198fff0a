/*
 * Holds one node's record as an immutable data class, keeping scalar settings, a MAC address and
 * per-type element lists side by side. Kotlin generates equals, hashCode, copy and component
 * functions over every constructor field.
 */
package com.lanlelix.sig.bean.http

/**
 * Every field is non-null except compileTime and addTime, so building an instance needs all other
 * values, lists included. A type with no elements can only be given as an empty list.
 */
data class NodeResult(
    val companyId: String,
    val date: String,
    val deviceKey: String,
    val deviceType: String,
    val elementCount: Int,
    val hardwareVersion: Int,
    val id: Int,
    val image: String,
    val lightElements: List<LightElement>,
    val luxSensorElements: List<LuxSensorElement>,
    val emergencyElements: List<EmergencyElement>,
    val bpElements: List<BpElements>,
    val enOceans: List<EnOceans>,

    val macAddress: String,
    val manufacturer: String,
    val motionSensorElements: List<MotionSensorElement>,
    val name: String,
    val nid: Int,
    val offFadeTimeSteps: Int,
    val offFadeTimeUnit: Int,
    val onFadeTimeSteps: Int,
    val onFadeTimeUnit: Int,
    val productVersion: String,
    val proxy: Int,
    val pushElements: List<PushElement>,
    val relay: Int,
    val roomId: Int,
    val timeRole: Int,
    val unicast: Int,

    val enOceanMac0: Long,
    val enOceanMac1: Long,
    val enOceanMac2: Long,
    val enOceanMac3: Long,
    val switchType: Int,
    val singleA0: Int,
    val pressA0: Int,
    val pushIndexA0: Int,
    val singleA1: Int,
    val pressA1: Int,
    val pushIndexA1: Int,
    val singleB0: Int,
    val pressB0: Int,
    val pushIndexB0: Int,
    val singleB1: Int,
    val pressB1: Int,
    val pushIndexB1: Int,
    val compileTime: String?,
    val addTime: Long?
)
