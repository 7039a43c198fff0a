/*
 * Describes one gateway and makes it Parcelable so it can be passed between Android components.
 * writeToParcel and the Parcel constructor must handle the eight fields in the same order and with
 * matching types, or the values read back shift into the wrong fields. CREATOR rebuilds each
 * instance through that constructor.
 */
package com.lanlelix.sig.protocol

import android.bluetooth.BluetoothDevice
import android.os.Parcel
import android.os.Parcelable
import com.lanlelix.sig.R

data class GatewayDeviceInfo(val companyId: Int,
                             var gatewayName: String,
                             val gatewayType:Int,
                             val mac: String,
                             val device: BluetoothDevice? = null,
                             var rssi: Int = -50,
                             val version: Int = 0x01,
                             val bigImgResId: Int = R.mipmap.gateway_hbgw01) : Parcelable {
    /**
     * A null string read from the parcel becomes an empty string, so gatewayName and mac are never
     * null after a round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readParcelable(BluetoothDevice::class.java.classLoader),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(companyId)
        parcel.writeString(gatewayName)
        parcel.writeInt(gatewayType)
        parcel.writeString(mac)
        parcel.writeParcelable(device, flags)
        parcel.writeInt(rssi)
        parcel.writeInt(version)
        parcel.writeInt(bigImgResId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GatewayDeviceInfo> {
        override fun createFromParcel(parcel: Parcel): GatewayDeviceInfo {
            return GatewayDeviceInfo(parcel)
        }

        /**
         * Returns an all-null array of the requested size for the Parcelable framework to fill.
         */
        override fun newArray(size: Int): Array<GatewayDeviceInfo?> {
            return arrayOfNulls(size)
        }
    }
}
