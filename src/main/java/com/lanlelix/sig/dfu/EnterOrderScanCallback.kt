/*
 * Handles scan results for devices that advertise the OTA service. It picks the device whose
 * address prefix matches the selected device and stops scanning, and if that device's
 * advertisement lists MESH_OTA_ING, it records the address and starts DFU. A scan timeout closes
 * both dialogs and shows the OTA error dialog.
 */
package com.lanlelix.sig.dfu

import android.os.ParcelUuid
import com.blankj.utilcode.util.LogUtils
import com.lanlelix.sig.mesh.adapter.ExtendedBluetoothDevice
import com.lanlelix.sig.util.ble.BleGattManager
import com.lanlelix.sig.util.ble.BleScannerImp
import com.lanlelix.sig.util.ble.BleScannerManager

internal class EnterOrderScanCallback(private val outer: EnterOrderConsumer) : BleScannerImp.BleScannerCallBack {

    override fun scannerResult(results: List<ExtendedBluetoothDevice>) {
        LogUtils.i("扫描到了正在OTA模式的设备 size:" + results.size)

        for (device in results) {
            // Match the selected device by the first 11 characters of its address
            if (outer.outer.selectDevice?.t?.bluetoothDevice!!.address.substring(0, 11) != device.address.substring(0, 11)) {
                continue
            }
            LogUtils.i("找到了ota设备:" + device.meshProvisionNode.macAddress)
            // A match with no scan record or no service UUIDs ends the loop but leaves the scan
            // running.
            if (device.scanResult.scanRecord == null || device.scanResult.scanRecord!!.serviceUuids == null) {
                LogUtils.e("ble.scanResult.scanRecord == null || ble.scanResult.scanRecord!!.serviceUuids == null")
                break
            }
            // Scanning stops before the UUID check. A matched device without the OTA UUID
            // therefore ends the search without starting DFU.
            BleScannerManager.stopScan()
            outer.outer.runOnUiThread {
                outer.outer.tipDialog?.dismiss()
            }
            if (device.scanResult.scanRecord!!.serviceUuids!!.contains(ParcelUuid(BleGattManager.MESH_OTA_ING))) {
                outer.outer.isRetryOta = false
                // Stores the address from this scan result, which only has to share the first 11
                // characters. For example, AA:BB:CC:DD:EE:FF selected and AA:BB:CC:DD:01:02
                // scanned still match.
                outer.outer.otaIngMac = device.scanResult.device.address
                outer.outer.startDfu()
            }
            // Only the first matching device is handled.
            break
        }
    }

    override fun timeOutStopScan() {
        outer.outer.otaDialog?.dismiss()
        outer.outer.tipDialog?.dismiss()
        outer.outer.showOtaErrorDialog()
    }
}
