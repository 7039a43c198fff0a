/*
 * Parcelable record of a node name, its unicast address and a mutable state that defaults to 2.
 * The Parcel constructor reads string, int, int in the order writeToParcel writes them, so both
 * must change together; a null name read back becomes an empty string.
 */
package com.lanlelix.sig.bean

import android.os.Parcel
import android.os.Parcelable

data class SendSchedulingOrderBean(
    val nodeName: String,
    var unicast: Int,
    var state: Int = 2
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SendSchedulingOrderBean> {
        override fun createFromParcel(parcel: Parcel): SendSchedulingOrderBean {
            return SendSchedulingOrderBean(parcel)
        }

        override fun newArray(size: Int): Array<SendSchedulingOrderBean?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nodeName)
        parcel.writeInt(unicast)
        parcel.writeInt(state)
    }

    override fun describeContents(): Int {
        return 0
    }
}
