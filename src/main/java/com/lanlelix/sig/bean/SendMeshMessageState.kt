package com.lanlelix.sig.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Because meshMessage is a ByteArray, the generated equals and hashCode compare it by array
 * reference, not by content.
 */
data class SendMeshMessageState (
    val meshMessage: ByteArray, // 消息数据
    val successBackCode: Int, // 成功回调内容，下发某条消息，收到设备响应该success内容，则判定该消息成功。
    var stateCode: Int, // 下发状态 -1 : 下发中，0 : 下发成功，1：下发失败
    val onlyId: Int = -2, // 该消息的唯一id  只有在下发显示进度中才会用到这个字段，用于校验本次发送的内容，上次成功返回的内容 是否是这次下发内容的响应。
    val operationType: Int = 1, // 下发类型  只有在下发显示进度中才会用到这个字段 1 : ResponseUtils status 设备响应  2:用于 sig模型下 light ctl 的响应。
) : Parcelable {
    // operationType is parcelled after onlyId
    constructor(parcel: Parcel) : this(
        parcel.createByteArray() ?: ByteArray(0),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    /**
     * Write order must match the Parcel constructor: message, then successBackCode, stateCode,
     * onlyId and operationType.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(meshMessage)
        parcel.writeInt(successBackCode)
        parcel.writeInt(stateCode)
        parcel.writeInt(onlyId)
        parcel.writeInt(operationType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SendMeshMessageState> {
        override fun createFromParcel(parcel: Parcel): SendMeshMessageState {
            return SendMeshMessageState(parcel)
        }

        override fun newArray(size: Int): Array<SendMeshMessageState?> {
            return arrayOfNulls(size)
        }
    }
}
