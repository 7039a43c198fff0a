/*
 * Holds a named batch of mesh messages with a sent flag, parcels it, and reports whether every
 * message succeeded. The Parcel constructor reads the fields back in writeToParcel order.
 */
package com.lanlelix.sig.bean

import android.os.Parcel
import android.os.Parcelable

import no.nordicsemi.android.meshprovisioner.transport.MeshMessage

data class SendOrderBean(
    var showName: String,
    var isSendAlready: Boolean,
    var messageList: ArrayList<MeshMessage>
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        parcel.createTypedArrayList(MeshMessage.CREATOR) ?: arrayListOf()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(showName)
        // The Boolean is stored as one byte, 1 or 0, and the constructor treats any nonzero byte
        // as true.
        parcel.writeByte(if (isSendAlready) 1 else 0)
        parcel.writeTypedList(messageList)
    }

    /**
     * True for an empty list. Otherwise, any message whose successSendNum isn't exactly 1, say 0
     * or 2, makes it false.
     */
    val isAllSuccess: Boolean get() {
        if (messageList.isEmpty()) {
            return true
        }
        for (message in messageList) {
            if (message.successSendNum != 1) {
                return false
            }
        }
        return true
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SendOrderBean> {
        override fun createFromParcel(parcel: Parcel): SendOrderBean {
            return SendOrderBean(parcel)
        }

        override fun newArray(size: Int): Array<SendOrderBean?> {
            return arrayOfNulls(size)
        }
    }

}
