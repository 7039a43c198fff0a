package com.lanlelix.sig.bean.http

import java.io.Serializable

/**
 * @describe 网络帐号信息
 */
data class NetworkUserInfo(var addDeviceEnable: Int, val email: String, var groupEnable: Int,
                           var manageDeviceEnable: Int, val name: String, var roomEnable: Int,
                           var scenesEnable: Int, var schedulingEnable: Int, val sequenceNumber: Int, val uid: Int,
                           val userIndex: Int, var userType: Int) : Serializable
