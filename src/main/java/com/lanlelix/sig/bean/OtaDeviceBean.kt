/*
 * Groups an OtaFile with an optional SigNode and a nullable Bluetooth device that can be
 * reassigned after construction.
 */
package com.lanlelix.sig.bean

import com.lanlelix.sig.bean.http.OtaFile
import com.lanlelix.sig.mesh.adapter.ExtendedBluetoothDevice
import no.nordicsemi.android.meshprovisioner.table.SigNode

data class OtaDeviceBean(
    val sigNode: SigNode?,
    val otaFile: OtaFile,
    var bluetoothDevice: ExtendedBluetoothDevice?
)
