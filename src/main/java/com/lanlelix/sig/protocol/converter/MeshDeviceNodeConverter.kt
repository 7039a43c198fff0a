/*
 * Turns a Bluetooth LE scan result into either an unprovisioned mesh node or a gateway description
 * by reading the first manufacturer-specific data entry of its scan record. Both parsers take that
 * entry's key as the company ID and treat its byte array as a fixed little-endian layout. Each
 * reverses a six-byte span into an uppercase hex identifier. The node parser returns null when the
 * data is missing or short, while the gateway parser falls back to
 * GatewayDeviceManager.getGatewayInfo() whenever the data is absent or unreadable.
 */
package com.lanlelix.sig.protocol.converter

import android.bluetooth.le.ScanResult
import com.blankj.utilcode.util.LogUtils
import com.lanlelix.sig.protocol.DeviceManager
import com.lanlelix.sig.protocol.GatewayDeviceInfo
import com.lanlelix.sig.protocol.GatewayDeviceManager
import com.lanlelix.sig.protocol.model.MeshProvisionNode
import com.lanlelix.sig.util.HexUtils
import java.util.Locale

object MeshDeviceNodeConverter {
    @JvmStatic
    fun parseMeshUnprovisionNode(scanResult: ScanResult): MeshProvisionNode? {
        // The !! throws if the scan result carries no scan record, so callers must pass results
        // that have one.
        val record = scanResult.scanRecord!!
        val bytesArray = record.manufacturerSpecificData ?: return null
        if (bytesArray.size() < 1) return null

        val meshDeviceNode = MeshProvisionNode()
        meshDeviceNode.rssi = scanResult.rssi
        // Only the first manufacturer entry is read, and its key becomes companyID.
        val key = bytesArray.keyAt(0)
        val bytes = bytesArray[key]
        if (bytes != null && bytes.size >= 12) {
            // Little-endian pair: bytes 0x34, 0x12 give (0x12 shl 8) + 0x34 = 0x1234; only the low
            // byte is masked.
            val deviceType: Int = (bytes[1].toInt() shl 8) + (bytes[0].toInt() and 0xFF)
            val hardwareVersion: Int = bytes[2].toInt()
            val version: Int = (bytes[4].toInt() shl 8) + (bytes[3].toInt() and 0xFF)

            meshDeviceNode.companyID = key
            meshDeviceNode.deviceType = deviceType
            meshDeviceNode.hardwareVersion = hardwareVersion
            meshDeviceNode.version = version
            meshDeviceNode.deviceName =
                DeviceManager.getDeviceWithDeviceType(
                    meshDeviceNode.companyID, deviceType
                ).deviceName

            // Bytes 6..11 hold the node identifier, least significant byte first
            var uuidStr: String =
                HexUtils.byteToHexString(bytes[11]) +
                        HexUtils.byteToHexString(bytes[10]) +
                        HexUtils.byteToHexString(bytes[9]) +
                        HexUtils.byteToHexString(bytes[8]) +
                        HexUtils.byteToHexString(bytes[7]) +
                        HexUtils.byteToHexString(bytes[6])
            uuidStr = uuidStr.uppercase(Locale.getDefault())
            meshDeviceNode.meshNodeIdentify = uuidStr
            return meshDeviceNode
        } else {
            // Reached when the entry is null or holds fewer than 12 bytes, and the caller then
            // gets null.
            LogUtils.i("bytes.size!=12" + "  mac:" + scanResult.device.address)
            return null
        }
    }

    @JvmStatic
    fun parseGatewayScanResult(scanResult: ScanResult): GatewayDeviceInfo {
        val scanRecord = scanResult.scanRecord!!
        val sparseArray = scanRecord.manufacturerSpecificData
        if (sparseArray != null) {
            try {
                if (sparseArray.size() > 0) {
                    val key = sparseArray.keyAt(0)
                    val bytes = sparseArray[key]
                    // Indexes up to 8 are read without a length check; a short or null array
                    // throws and is caught below, ending in the fallback.
                    val deviceType = bytes[0].toInt()
                    val firmwareVersion: Int = (bytes[2].toInt() shl 8) + (bytes[1].toInt() and 0xFF)
                    var gatewayId: String =
                        HexUtils.byteToHexString(bytes[8]) +
                                HexUtils.byteToHexString(bytes[7]) +
                                HexUtils.byteToHexString(bytes[6]) +
                                HexUtils.byteToHexString(bytes[5]) +
                                HexUtils.byteToHexString(bytes[4]) +
                                HexUtils.byteToHexString(bytes[3])
                    gatewayId = gatewayId.uppercase(Locale.getDefault())

                    return GatewayDeviceInfo(
                        key, "HBGW01", deviceType, gatewayId, scanResult.device, scanResult.rssi,
                        firmwareVersion
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Fallback for an empty map or a parse failure.
            return GatewayDeviceManager.getGatewayInfo()
        } else {
            return GatewayDeviceManager.getGatewayInfo()
        }
    }
}
