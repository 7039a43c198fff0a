/*
 * Scan callback for tab 0 of the DFU screen. Each batch of results is matched by MAC against the
 * nodes already listed in the activity's adapter, and the matching row gets the scanned device
 * attached. Results without a provisioned node, or matching no row, are dropped. When the scan
 * times out, the pull-to-refresh spinner is stopped.
 */
package com.lanlelix.sig.dfu

import com.lanlelix.sig.R
import com.lanlelix.sig.mesh.adapter.ExtendedBluetoothDevice
import com.lanlelix.sig.util.ble.BleScannerImp
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class ListedNodeScanCallback internal constructor(private val parent: BeforeInitCreateRefreshListener) : BleScannerImp.BleScannerCallBack {
    override fun scannerResult(results: List<ExtendedBluetoothDevice>) {
        synchronized(results) {
            if (parent.activity.dfuAdapter != null) {
                results.forEach { device ->
                        // Attach the scanned device to the listed node with the same MAC address
                        for (it in parent.activity.dfuAdapter!!.data) {
                            if (it.t?.sigNode != null && device.meshProvisionNode != null && it.t!!.sigNode!!.macAddress == device.meshProvisionNode.macAddress) {
                                // Only a first attachment redraws the list; later sightings just
                                // replace the stored device without a redraw. The break stops at
                                // the first row with that MAC.
                                if (it.t!!.bluetoothDevice == null) {
                                    it.t!!.bluetoothDevice = device
                                    parent.activity.dfuAdapter!!.notifyDataSetChanged()
                                    break
                                } else {
                                    it.t!!.bluetoothDevice = device
                                    break
                                }
                            }
                        }
                    }
            }
        }
    }
    override fun timeOutStopScan() {
        parent.activity.findViewById<SmartRefreshLayout>(R.id.srl_dfu_device).finishRefresh()
    }
}
