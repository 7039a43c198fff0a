package com.lanlelix.sig.protocol

import com.blankj.utilcode.util.AppUtils

object GatewayDeviceManager {

    object GatewayState {
        var Gateway_Init = 0
        var Gateway_Connected = 1
        var gateway_Subscribed = 2
        var Gateway_Unsubscribed = 3
        var Gateway_Disconnected = 4
        var Gateway_Abandon = 5 // 放弃当前网关，选择另一个网关操作
        var gateway_reconnect = 6 // 网关被断开后，app重连
    }

    var gatewayDeviceInfo: GatewayDeviceInfo? = null
    /**
     * Returns the stored info if set. Otherwise only the com.lanlelix.gateway package caches the
     * default. Other packages get a new default on each call, so edits such as setting rssi or
     * gatewayName are not kept.
     */
    fun getGatewayInfo(): GatewayDeviceInfo {
            return gatewayDeviceInfo?:when (AppUtils.getAppPackageName()) {
            "com.lanlelix.gateway" -> {
                gatewayDeviceInfo = GatewayDeviceInfo(DeviceManager.KOOL_MESH_COMPANY_ID,"HBGW01",
                    0x01, "00:00:00:00:00:00", version = 0x09)
                gatewayDeviceInfo!!
            }
            else -> GatewayDeviceInfo(DeviceManager.KOOL_MESH_COMPANY_ID,"HBGW01",
                0x01, "00:00:00:00:00:00", version = 0x09)
        }
    }

    fun getGatewayCompanyId(): Int {
        return when (AppUtils.getAppPackageName()) {
            "com.lanlelix.gateway" -> {
                DeviceManager.KOOL_MESH_COMPANY_ID
            }
            else -> DeviceManager.KOOL_MESH_COMPANY_ID
        }
    }

    object GatewayMeshState {
        var MESH_DISCONNECTED = 0
        var MESH_CONNECTED = 1
    }


}
