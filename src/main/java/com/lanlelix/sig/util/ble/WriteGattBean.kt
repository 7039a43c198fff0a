/*
 * Describes one GATT write: target device, optional service UUID, characteristic UUID and payload
 * bytes.
 */
package com.lanlelix.sig.util.ble

import android.bluetooth.BluetoothDevice
import java.util.UUID

data class WriteGattBean(
  val device: BluetoothDevice,
  val serviceUuid: UUID?,
  val characteristicUuid: UUID,
  val value: ByteArray
)
