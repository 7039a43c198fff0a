/*
 * Bundles one BLE connection's state: the extended device, its replaceable GATT handle, an
 * optional notify UUID, an MTU value and the connect callback.
 */
package com.lanlelix.sig.util.ble

import android.bluetooth.BluetoothGatt
import com.lanlelix.sig.mesh.adapter.ExtendedBluetoothDevice
import java.util.UUID

data class GattAndConnectBean(
  val extendDevice: ExtendedBluetoothDevice,
  var bluetoothGatt: BluetoothGatt,
  val notifyUuid: UUID? = null,
  var mtu: Int, var connectDeviceCallBack: BleGattImp.ConnectDeviceCallBack
)
