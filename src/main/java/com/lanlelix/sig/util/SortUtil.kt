/*
 * The first three functions sort the caller's mutable list in place. sortScanMeshBle and
 * sortSceneTime return a new sorted list and leave their input unchanged.
 */
package com.lanlelix.sig.util

import com.lanlelix.sig.device.reset.NewResetDeviceBean
import com.lanlelix.sig.mesh.adapter.ExtendedBluetoothDevice
import no.nordicsemi.android.meshprovisioner.table.FaultLog
import no.nordicsemi.android.meshprovisioner.table.bean.SceneTime

/**
 * Sorts for lists shown or sent: devices strongest signal first, logs newest first, times earliest
 * first.
 */
object SortUtil {

    /**
     * A null list is ignored.
     */
    fun sortEmergencyLog(list: MutableList<FaultLog>?) {
        list?.sortByDescending { it.logTime }
    }

    fun sortBLEDevice(list: MutableList<NewResetDeviceBean>) {
        // Beans whose t is null get Int.MIN_VALUE, so they end up last.
        list.sortByDescending { it.t?.rssi ?: Int.MIN_VALUE }
    }

    fun sortBLEDeviceGateway(list: MutableList<ExtendedBluetoothDevice>) {
        list.sortByDescending { it.rssi }
    }

    fun sortScanMeshBle(list: List<ExtendedBluetoothDevice>): List<ExtendedBluetoothDevice> {
        return list.sortedByDescending { it.rssi }
    }

    @JvmStatic
    fun sortSceneTime(list: List<SceneTime>): List<SceneTime> {
        return list.sortedBy { it.time }
    }
}
