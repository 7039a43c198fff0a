/*
 * Turns the phone's default Bluetooth adapter on or off and reports its state, builds the
 * manufacturer data block that describes this gateway, and maps an RSSI reading to one of four
 * signal icons. Each adapter method first fetches the default adapter and, when there is none,
 * shows a short toast instead of acting. The string fields hold three-digit command codes and
 * one-digit result codes.
 */
package com.lanlelix.sig.util

import android.bluetooth.BluetoothAdapter
import android.text.TextUtils

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.ToastUtils
import com.lanlelix.sig.R
import com.lanlelix.sig.protocol.GatewayDeviceManager

import java.nio.ByteBuffer
import java.nio.ByteOrder

import kotlin.jvm.JvmStatic

object BluetoothUtil {
    val BLE_SSID_CMD = "001"
    val BLE_PSD_CMD = "002"
    val BLE_CONNECT_BACK_CMD = "003"
    val BLE_SUBSCRIPTION_CMD = "004"
    val BLE_QUERY_NETWORK_CMD = "005"
    val BLE_STOP_SCAN_WIFI = "006"
    val BLE_CMD_RESULT_SEARCHING = "0"//搜索附近的wifi
    val BLE_CMD_RESULT_CONNECT_SUCCESS = "1"//成功
    val BLE_CMD_RESULT_TIMEOUT = "2"//连接wifi超时
    val BLE_CMD_RESULT_CONNECT_FAIL = "3"//连接wifi失败

    @JvmStatic
    fun enableBle() {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter == null) {
            ToastUtils.showShort("phone no support bluetooth")
            return
        }
        if (!bluetoothAdapter.isEnabled) {
            // enable() only starts switching the adapter on, so it may still be off when this
            // returns.
            bluetoothAdapter.enable()
        }
    }

    @JvmStatic
    fun disableBle() {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter == null) {
            ToastUtils.showShort("phone no support bluetooth")
            return
        }
        if (bluetoothAdapter.isEnabled) {
            bluetoothAdapter.disable()
        }
    }

    @JvmStatic
    fun isEnable(): Boolean {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter == null) {
            ToastUtils.showShort("phone no support bluetooth")
            return false
        }
        return bluetoothAdapter.isEnabled
    }

    val gatewayManufacturerData: ByteArray
        get() {
            // The block is 9 bytes, little-endian: 1 byte of gateway type, 2 bytes of version (its
            // low 16 bits), then the six MAC octets in reverse, last octet first.
            val buffer = ByteBuffer.allocate(9).order(ByteOrder.LITTLE_ENDIAN)
            val info = GatewayDeviceManager.getGatewayInfo()
            buffer.put(info.gatewayType.toByte())
            buffer.putShort(info.version.toShort())
            val address = DeviceUtils.getMacAddress()
            val macAddress = address.uppercase()
            // With an empty MAC the last six bytes stay zero, because array() returns the whole
            // backing array.
            if (!TextUtils.isEmpty(macAddress)) {
                val mac = macAddress.split(":")
                buffer.put(ConvertUtils.hexString2Bytes(mac[5]))
                buffer.put(ConvertUtils.hexString2Bytes(mac[4]))
                buffer.put(ConvertUtils.hexString2Bytes(mac[3]))
                buffer.put(ConvertUtils.hexString2Bytes(mac[2]))
                buffer.put(ConvertUtils.hexString2Bytes(mac[1]))
                buffer.put(ConvertUtils.hexString2Bytes(mac[0]))
            }
            val manufacturerData: ByteArray = buffer.array()
            return manufacturerData
        }

    fun getRssiImageByRssi(rssi: Int): Int {
        // Bounds are strict: -58 gives rssi4, -59 and -65 give rssi3, and anything at -79 or below
        // gives rssi1.
        return if (rssi > -59) {
            R.mipmap.rssi4
        } else if (rssi > -69) {
            R.mipmap.rssi3
        } else if (rssi > -79) {
            R.mipmap.rssi2
        } else {
            R.mipmap.rssi1
        }
    }
}
