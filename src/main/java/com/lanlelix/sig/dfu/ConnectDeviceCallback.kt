/*
 * Reacts to the GATT connection opened by ConnectClickListener. Once services are found, it writes
 * to the reset characteristic of the last device and hands the UI work to ServicesSuccessRunnable
 * on the main thread.
 */
package com.lanlelix.sig.dfu

import android.bluetooth.BluetoothGatt
import com.blankj.utilcode.util.ConvertUtils
import com.lanlelix.sig.mesh.adapter.ExtendedBluetoothDevice
import com.lanlelix.sig.util.ble.BleGattImp
import com.lanlelix.sig.util.ble.BleGattManager

internal class ConnectDeviceCallback(val outer: ConnectClickListener) : BleGattImp.ConnectDeviceCallBack {
    override fun receiveData(gatt: BluetoothGatt, datas: ByteArray) {

    }

    override fun connectedAndServicesSuccess(extendedDevice: ExtendedBluetoothDevice, gatt: BluetoothGatt) {
        BleGattManager.writeToLastDevice(BleGattManager.RESET_WRITE_UUID, ConvertUtils.hexString2Bytes("3"))
        outer.outer.runOnUiThread(ServicesSuccessRunnable(this))
    }

    /**
     * Returns false for every disconnect, whatever the status.
     */
    override fun disConnected(status: Int): Boolean {
        return false
    }
}
