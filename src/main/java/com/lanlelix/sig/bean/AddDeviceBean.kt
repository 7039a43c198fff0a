package com.lanlelix.sig.bean

import com.lanlelix.sig.mesh.adapter.ExtendedBluetoothDevice

class AddDeviceBean //设备总状态
(var device: ExtendedBluetoothDevice,
 //这几种状态不需要进行改变 主页面更新
 var provisionStatus: MyProvisionStatus = MyProvisionStatus.NORMAL) {

    /**配网状态 0：未完成  1：成功  2:正在配网 3：配网失败 4:获取完整数据失败 5:配置绑定App Key失败 6:配置房间失败 7:配置 push 失败 8：初始化配置失败 9:OTA升级后重新配置绑定APP KEY*/
    enum class MyProvisionStatus(val state: Int) {
        /**
         * Each state mirrors the numeric code listed in the doc above, so a new status needs its
         * own unused number there.
         */
        NORMAL(0),
        SUCCESS(1),
        PROVISIONING(2),
        PROVISION_FAILURE(3),
        GET_COMPLETE_DATA_FAILURE(4),
        CONFIG_APP_KEY_FAILURE(5),
        CONFIG_ROOM_FAILURE(6),
        CONFIG_PUSH_FAILURE(7),
        INIT_CONFIG_FAILURE(8),
        OTA_CONFIG_APP_SUCCESS(9)
    }
}
