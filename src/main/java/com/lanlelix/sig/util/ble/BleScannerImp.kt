package com.lanlelix.sig.util.ble

import com.lanlelix.sig.mesh.adapter.ExtendedBluetoothDevice
import java.util.UUID

interface BleScannerImp {
    /**
     * mac and uuids are nullable. The callback, isCurrentNetwork and scanTime must always be
     * given.
     */
    fun startScan(
        mac: String?,
        bleScannerCallBack: BleScannerCallBack,
        uuids: Array<UUID>?,
        isCurrentNetwork: Boolean,
        scanTime: Long
    )

    /**
     * 停止扫描
     */
    fun stopScan()

    /**
     * 扫描回调
     */
    interface BleScannerCallBack {
        /**
         * 扫描结果会使用一个集合进行返回
         */
        fun scannerResult(results: List<ExtendedBluetoothDevice>)

        /**
         * 扫描超时回调
         */
        fun timeOutStopScan()
    }
}
