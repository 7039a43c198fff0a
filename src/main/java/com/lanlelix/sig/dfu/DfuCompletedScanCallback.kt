/*
 * After a successful DFU on a listed node, this handles the scan for that node's MAC. It stores
 * the found device for provisioning and records the node's old unicast address. It then writes the
 * OTA file's software version into the node's stored record and starts provisioning again.
 */
package com.lanlelix.sig.dfu

import com.blankj.utilcode.util.LogUtils
import com.lanlelix.sig.bean.AddDeviceBean
import com.lanlelix.sig.mesh.adapter.ExtendedBluetoothDevice
import com.lanlelix.sig.util.ble.BleScannerImp

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb

class DfuCompletedScanCallback(private val parent: DfuProgressListener) : BleScannerImp.BleScannerCallBack {

    override fun scannerResult(results: List<ExtendedBluetoothDevice>) {
        // Anything but exactly one result is only logged, so provisioning does not start.
        if (results.size != 1) {
            LogUtils.e("results.size()!=1")
            return
        }
        LogUtils.i("找OTA成功后的设备进行重新入网:${parent.activity.selectDevice?.t?.sigNode?.macAddress}")
        parent.activity.addDeviceBean = AddDeviceBean(results[0])
        NeedDfuDeviceActivity.otaSuccessResetDataUnicast = parent.activity.selectDevice!!.t!!.sigNode!!.unicast
        parent.activity.selectDevice!!.t!!.sigNode!!.productVersion = parent.activity.selectDevice!!.t!!.otaFile!!.softwareVersion.toInt()
        MeshNetworkDb.getSigNodeDbTransfer().update(parent.activity.selectDevice!!.t!!.sigNode!!).subscribe()
        parent.activity.firstClickStartProvision()
    }

    /**
     * Nothing happens on timeout, so the setting tip dialog stays as it is.
     */
    override fun timeOutStopScan() {

    }
}
