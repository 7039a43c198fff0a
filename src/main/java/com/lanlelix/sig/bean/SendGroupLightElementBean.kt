/*
 * Carries one element's add or remove request for a group light model, along with its outcome,
 * across Android Parcel boundaries. The Parcel constructor reads the fields back in the same order
 * writeToParcel writes them, and CREATOR builds instances through that constructor.
 */
package com.lanlelix.sig.bean

import android.os.Parcel
import android.os.Parcelable

data class SendGroupLightElementBean(
    val nodeName:String,//模型所属元素的节点名称
    val mainUnicast: Int, // 当前设备主unicast地址
    val unicast: Int, // 模型所属元素的id
    val isHasCCt: Int, // 是否支持CCT
    var operationType: Int, //操作类型 1：添加 2：删除
    var state:Int = 2,//本次添加的状态 0：添加中 1：添加成功 2：添加失败
    var successNumber:Int = 0 //该模型在这个元素下的第几个，如果是成功添加，则配合该字段，在Model中记录。
): Parcelable {
    /**
     * Reads the fields in writeToParcel order. A null name becomes an empty string, and state and
     * successNumber are read from the parcel rather than taking their defaults.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nodeName)
        parcel.writeInt(mainUnicast)
        parcel.writeInt(unicast)
        parcel.writeInt(isHasCCt)
        parcel.writeInt(operationType)
        parcel.writeInt(state)
        parcel.writeInt(successNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SendGroupLightElementBean> {
        override fun createFromParcel(parcel: Parcel): SendGroupLightElementBean {
            return SendGroupLightElementBean(parcel)
        }

        override fun newArray(size: Int): Array<SendGroupLightElementBean?> {
            return arrayOfNulls(size)
        }
    }
}
