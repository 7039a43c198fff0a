/*
 * Holds one scanned mesh node's advertised fields and passes it between Android components as a
 * Parcelable. Several read-only properties derive their values from DeviceManager by companyID and
 * deviceType. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.lanlelix.sig.protocol.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.lanlelix.sig.protocol.DeviceManager
import com.lanlelix.sig.util.BluetoothUtil

data class MeshProvisionNode(
    var hasProvisioned: Boolean = false, private var name: String = "un know",
    var rssi: Int = -100, var companyID: Int = 0, var deviceType: Int = 0,
    var version: Int = 0, var hardwareVersion: Int = 0, var meshNodeIdentify: String = ""
) : Parcelable {
    /**
     * Reads fields in the exact order writeToParcel writes them; a null string becomes empty,
     * which makes deviceName look the name up again.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(), parcel.readString() ?: "", parcel.readInt(),
        parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readString() ?: ""
    )

    var deviceName: String get() {
        // The lookup result is stored in name, so later reads and parceling reuse it; the default
        // name is not empty and skips the lookup.
        if (TextUtils.isEmpty(name)) {
            name = DeviceManager.getDeviceWithDeviceType(companyID, deviceType).deviceName
        }
        return name ;
    }
        set(deviceName) {
            name = deviceName
        }

    val rssiImage: Int get() {
        return BluetoothUtil.getRssiImageByRssi(rssi)
    }

    val deviceSmallImage: Int get() {
        return DeviceManager.getDeviceWithDeviceType(companyID, deviceType).bigImgResId
    }

    val deviceBigImage: Int get() {
        return DeviceManager.getDeviceWithDeviceType(companyID, deviceType).bigImgResId
    }

    val macAddress: String get() {
        return meshNodeIdentify
    }

    val innerTestInfo: String get() {
        return "Mac:" + meshNodeIdentify + " 厂商:" + companyID + " 类型:" + deviceType + " 硬件:" + hardwareVersion + " 软件:" + version
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Stored as 1 or 0 and read back as true for any nonzero byte.
        parcel.writeByte((if (hasProvisioned) 1 else 0).toByte())
        parcel.writeString(name)
        parcel.writeInt(rssi)
        parcel.writeInt(companyID)
        parcel.writeInt(deviceType)
        parcel.writeInt(version)
        parcel.writeInt(hardwareVersion)
        parcel.writeString(meshNodeIdentify)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this object through the static CREATOR field that the companion's name
     * produces.
     */
    companion object CREATOR : Parcelable.Creator<MeshProvisionNode> {
        override fun createFromParcel(parcel: Parcel): MeshProvisionNode {
            return MeshProvisionNode(parcel)
        }

        override fun newArray(size: Int): Array<MeshProvisionNode?> {
            return arrayOfNulls(size)
        }
    }
}
