/*
 * Callback contracts for BLE GATT work: connection with services ready, disconnection status,
 * notified bytes, connection outcome, and write results.
 */
package com.lanlelix.sig.util.ble

import android.bluetooth.BluetoothGatt
import com.lanlelix.sig.mesh.adapter.ExtendedBluetoothDevice

interface BleGattImp {

    /**
     * 当连接设备成功后，并通信服务通道打开后，回调接口
     */
    interface ConnectDeviceCallBack {
        fun connectedAndServicesSuccess(extendedDevice: ExtendedBluetoothDevice, gatt: BluetoothGatt)

        /**
         * 拥有服务的Gatt断开回调
         * @param status 返回断开的状态码
         */
        fun disConnected(status: Int):Boolean

        /**
         * The bytes the device notified.
         */
        fun receiveData(gatt: BluetoothGatt, datas: ByteArray)
    }

    interface ConnectCompleteDeviceCallBack{
        fun successConnect(extendedDevice: ExtendedBluetoothDevice)

        /**
         * The status code is an int, so it carries no detail beyond its numeric value.
         */
        fun failureConnect(statusCode: Int)
    }

    /**
     * 写入数据后的回调处理
     */
    interface GattWriteCallBack {
        /**
         * datas may be null, so implementations must check it before use.
         */
        fun writeSuccess(bluetoothGatt: BluetoothGatt, datas: ByteArray?)

        fun writeFailure(bluetoothGatt: BluetoothGatt)
    }
}
