/*
 * Scan callback for the non-zero tab of the DFU screen, whose list starts empty. Each scanned
 * provisioned node either updates the device on the row whose address matches its MAC, or, when
 * new, is checked against the activity's OTA file list. A new node that matches is added as a row
 * with no stored node. The scan timeout stops the refresh spinner.
 */
package com.lanlelix.sig.dfu

import com.lanlelix.sig.R
import com.lanlelix.sig.bean.OtaDeviceBean
import com.lanlelix.sig.bean.OtaDeviceListBean
import com.lanlelix.sig.mesh.adapter.ExtendedBluetoothDevice
import com.lanlelix.sig.util.ble.BleScannerImp
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class UpdatableDeviceScanCallback internal constructor(private val parent: BeforeInitCreateRefreshListener) : BleScannerImp.BleScannerCallBack {

    override fun scannerResult(results: List<ExtendedBluetoothDevice>) {
        results.forEach { device ->
            if (device.meshProvisionNode == null) return@forEach
            var isInside = false
            for (it in parent.activity.dfuAdapter!!.data) {
                if (it.t == null) continue
                // Row addresses carry colons while the node MAC is compared without them, so
                // AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF before the match.
                if (it.t!!.bluetoothDevice!!.address.replace(":", "") == device.meshProvisionNode.macAddress) {
                    it.t!!.bluetoothDevice = device
                    isInside = true
                    break
                }
            }
            if (!isInside) {
                // Add the device once, for the first release firmware newer than its current version
                for (ota in parent.activity.otaListBean!!.otaFiles) {
                    // A match needs the same device type, company ID and hardware version, test
                    // equal to 0, and a higher software version. For example, a node at version 3
                    // is added for a file with softwareVersion 4, but not for one with 3.
                    if (device.meshProvisionNode.deviceType == ota.productType.toInt() && ota.test==0 &&
                        ota.company == device.meshProvisionNode.companyID.toString() &&
                        device.meshProvisionNode.hardwareVersion == ota.productVersion.toInt() &&
                        device.meshProvisionNode.version < ota.softwareVersion.toInt()) {
                        // The first field is null because the row does not come from a stored
                        // node; later scans find this row through its bluetoothDevice.
                        parent.activity.dfuAdapter!!.addData(OtaDeviceListBean(OtaDeviceBean(null, ota, device)))
                        break
                    }
                }
            }
        }
    }

    override fun timeOutStopScan() {
        parent.activity.findViewById<SmartRefreshLayout>(R.id.srl_dfu_device).finishRefresh()
    }
}
