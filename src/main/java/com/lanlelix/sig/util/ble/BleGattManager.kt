/*
 * Drives a single BLE GATT session. connectDevice ends any previous session, then a new
 * GattCallback takes the link through connect, MTU request, service discovery and notification
 * setup before it calls connectedAndServicesSuccess. The shared state is connectBean, the live
 * connection, and currentCallback, the only callback whose events count. writeQueue and isWriting,
 * guarded by the queue's lock, keep one characteristic write in flight, and onCharacteristicWrite
 * starts the next one. disconnect clears this state and reports the status to the session's
 * callback.
 */
package com.lanlelix.sig.util.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import com.blankj.utilcode.util.LogUtils
import com.lanlelix.sig.MyApplication
import com.lanlelix.sig.mesh.adapter.ExtendedBluetoothDevice
import java.util.LinkedList
import java.util.UUID

/**
 * Holds one GATT connection at a time: connects, raises the MTU, discovers the services, turns on
 * notifications of notifyUuid, then reports through the ConnectDeviceCallBack. Writes go out one
 * after the other to the last connected device.
 */
object BleGattManager {

    /**
     * Puts a 16-bit SIG id into the Bluetooth base UUID, so 0x1827 gives
     * 00001827-0000-1000-8000-00805f9b34fb.
     */
    private fun uuid16(value: Int): UUID = UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", value))

    // Bluetooth Mesh services and characteristics (Mesh Profile 1.0, 7.1 and 7.2)
    val MESH_PROVISIONING_UUID: UUID = uuid16(0x1827)
    val MESH_PROVISIONING_DATA_IN: UUID = uuid16(0x2ADB)
    val MESH_PROVISIONING_DATA_OUT: UUID = uuid16(0x2ADC)
    val MESH_PROXY_UUID: UUID = uuid16(0x1828)
    val MESH_PROXY_DATA_IN: UUID = uuid16(0x2ADD)
    val MESH_PROXY_DATA_OUT: UUID = uuid16(0x2ADE)

    /** A device in OTA mode advertises the Nordic Secure DFU service. */
    val MESH_OTA_ING: UUID = uuid16(0xFE59)

    /** Client Characteristic Configuration, written to turn notifications on. */
    val GATEWAY_UUID_DESC_NOTITY: UUID = uuid16(0x2902)

    // This build's own values: the devices' command characteristics and the gateway's
    // onboarding service
    val RESET_WRITE_UUID: UUID = UUID.fromString("6c610001-6e78-4c61-8e2b-5a6c78000001")
    val RESET_NOTIFY_UUID: UUID = UUID.fromString("6c610001-6e78-4c61-8e2b-5a6c78000002")
    val GATEWAY_UUID_SERVICE: UUID = UUID.fromString("6c610002-6e78-4c61-8e2b-5a6c78000000")
    val GATEWAY_UUID_CHAR_READ_NOTIFY: UUID = UUID.fromString("6c610002-6e78-4c61-8e2b-5a6c78000001")
    val GATEWAY_UUID_CHAR_WRITE: UUID = UUID.fromString("6c610002-6e78-4c61-8e2b-5a6c78000002")

    // This build's own command bytes on RESET_WRITE_UUID and their answers on RESET_NOTIFY_UUID
    val flickerCommand = byteArrayOf(0x01)
    val flickerCommandSuccess = byteArrayOf(0x01, 0x01)
    val resetCommand = byteArrayOf(0x04)
    val resetCommandSuccess = byteArrayOf(0x04, 0x01)

    /**
     * 23 is the ATT MTU every BLE link starts with. getConnectGattMtu reports it until
     * onMtuChanged succeeds.
     */
    private const val DEFAULT_MTU = 23
    /**
     * 517 is the largest MTU Android's requestMtu accepts. The peer may grant less.
     */
    private const val REQUEST_MTU = 517

    private var connectBean: GattAndConnectBean? = null
    private var currentCallback: GattCallback? = null
    private val writeQueue = LinkedList<WriteGattBean>()
    private var isWriting = false

    fun connectDevice(
        extendDevice: ExtendedBluetoothDevice,
        notifyUuid: UUID?,
        connectDeviceCallBack: BleGattImp.ConnectDeviceCallBack
    ) {
        // An earlier session's callback receives disConnected(-1).
        disconnect(-1)
        LogUtils.i("connectDevice ${extendDevice.address}")
        val callback = GattCallback(extendDevice, notifyUuid, connectDeviceCallBack)
        // This must be set before connectGatt, because bean() ignores any other callback and
        // events can arrive before connectGatt returns.
        currentCallback = callback
        val gatt = extendDevice.device.connectGatt(
            MyApplication.getInstance(), false, callback, BluetoothDevice.TRANSPORT_LE
        )
        // Creates connectBean unless an early event already did.
        callback.bean(gatt)
    }

    fun writeToLastDevice(uuid: UUID, bytes: ByteArray) {
        val bean = connectBean
        if (bean == null) {
            LogUtils.e("writeToLastDevice: no device connected")
            return
        }
        synchronized(writeQueue) {
            writeQueue.add(WriteGattBean(bean.extendDevice.device, null, uuid, bytes))
        }
        // Sends only if no write is in flight. Otherwise the item waits for the next
        // onCharacteristicWrite.
        writeNext()
    }

    /**
     * Closes the connection and reports status to its callback.
     */
    fun disconnect(status: Int) {
        // Cleared first, so late events from the closed gatt fail bean() and only close that gatt.
        currentCallback = null
        // Without a session there is nothing to report, so a repeated call does nothing.
        val bean = connectBean ?: return
        connectBean = null
        synchronized(writeQueue) {
            writeQueue.clear()
            isWriting = false
        }
        bean.bluetoothGatt.disconnect()
        bean.bluetoothGatt.close()
        bean.connectDeviceCallBack.disConnected(status)
    }

    fun getBleConnectDevice(): BluetoothDevice? = connectBean?.extendDevice?.device

    fun getConnectGattMtu(): Int = connectBean?.mtu ?: DEFAULT_MTU

    /**
     * Returns the first match across all discovered services. It returns null before discovery or
     * when no service has the uuid.
     */
    private fun findCharacteristic(gatt: BluetoothGatt, uuid: UUID): BluetoothGattCharacteristic? {
        gatt.services.forEach { service ->
            service.getCharacteristic(uuid)?.let { return it }
        }
        return null
    }

    private fun writeNext() {
        val bean = connectBean ?: return
        // The check and the poll share one lock, so only one caller can claim the next item.
        val write = synchronized(writeQueue) {
            if (isWriting || writeQueue.isEmpty()) return
            isWriting = true
            writeQueue.poll()!!
        }
        val characteristic = findCharacteristic(bean.bluetoothGatt, write.characteristicUuid)
        characteristic?.value = write.value
        // A write that cannot start never gets onCharacteristicWrite, so the flag is cleared here
        // and the next item is tried.
        if (characteristic == null || !bean.bluetoothGatt.writeCharacteristic(characteristic)) {
            LogUtils.e("write ${write.characteristicUuid} failed")
            synchronized(writeQueue) { isWriting = false }
            writeNext()
        }
    }

    /**
     * The callback of one connection; callbacks of an older connection only close their gatt.
     */
    private class GattCallback(
        val extendDevice: ExtendedBluetoothDevice,
        val notifyUuid: UUID?,
        val callBack: BleGattImp.ConnectDeviceCallBack
    ) : BluetoothGattCallback() {

        /**
         * The bean of this connection, made on the first call (callbacks may come before
         * connectGatt returns).
         */
        fun bean(gatt: BluetoothGatt): GattAndConnectBean? {
            // A superseded callback gets null, and its callers drop the event.
            if (currentCallback !== this) return null
            val bean = connectBean
            if (bean != null && bean.connectDeviceCallBack === callBack) return bean
            return GattAndConnectBean(extendDevice, gatt, notifyUuid, DEFAULT_MTU, callBack).also { connectBean = it }
        }

        private fun servicesReady(gatt: BluetoothGatt) {
            if (bean(gatt) != null) callBack.connectedAndServicesSuccess(extendDevice, gatt)
        }

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            LogUtils.i("onConnectionStateChange status:$status newState:$newState")
            if (bean(gatt) == null) {
                gatt.close()
                return
            }
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                // If the MTU request cannot be sent, discovery starts now. Otherwise onMtuChanged
                // starts it.
                if (!gatt.requestMtu(REQUEST_MTU)) gatt.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Any drop, including a failed connect, ends the session and reports its status.
                disconnect(status)
            }
        }

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            val bean = bean(gatt) ?: return
            // A failed exchange keeps the earlier MTU. Discovery runs either way.
            if (status == BluetoothGatt.GATT_SUCCESS) bean.mtu = mtu
            gatt.discoverServices()
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            if (bean(gatt) == null) return
            if (status != BluetoothGatt.GATT_SUCCESS) {
                disconnect(status)
                return
            }
            val notify = notifyUuid?.let { findCharacteristic(gatt, it) }
            val descriptor = notify?.getDescriptor(GATEWAY_UUID_DESC_NOTITY)
            // Without a notifyUuid, its characteristic or its CCC descriptor, the session counts
            // as ready without notifications.
            if (notify == null || descriptor == null) {
                servicesReady(gatt)
                return
            }
            gatt.setCharacteristicNotification(notify, true)
            descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            // If the descriptor write starts, readiness waits for onDescriptorWrite. If it can't
            // start, readiness is reported now.
            if (!gatt.writeDescriptor(descriptor)) servicesReady(gatt)
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            // Reports ready whatever the write status is.
            if (descriptor.uuid == GATEWAY_UUID_DESC_NOTITY) servicesReady(gatt)
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            if (bean(gatt) == null) return
            // Each finished write, successful or not, frees the slot for the next queued item.
            synchronized(writeQueue) { isWriting = false }
            writeNext()
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            if (bean(gatt) != null) callBack.receiveData(gatt, characteristic.value)
        }
    }
}
