/*
 * Groups six Int fields whose names end in Enable; not Serializable.
 */
package com.lanlelix.sig.bean.http

data class Permission(
    val addDeviceEnable: Int,
    val groupEnable: Int,
    val manageDeviceEnable: Int,
    val roomEnable: Int,
    val scenesEnable: Int,
    val schedulingEnable: Int
)
