/*
 * Describes one mesh send target: a display name, a destination address and a list of per-message
 * records whose stateCode values use the companion's codes. isAllSuccess and isNormalSendBean read
 * those codes to judge the outcome and find the next waiting message. Parcel reads and writes must
 * keep the same field order.
 */
package com.lanlelix.sig.bean

import android.os.Parcel
import android.os.Parcelable

class SendSceneOrderBean(
    val showName: String,
    var sendAddress: Int,
    val sendMeshMessageState: ArrayList<SendMeshMessageState>
) : Parcelable {
    /**
     * The companion acts as the Parcelable CREATOR and also holds the stateCode and jump-type Int
     * constants.
     */
    companion object CREATOR : Parcelable.Creator<SendSceneOrderBean> {

        //默认状态为00
        val SEND_DEFAULT_CODE = 0
        //发送成功为01
        val SEND_SUCCESS_CODE = 1
        //发送中为02
        val SEND_SENDING_CODE = 2
        //列表满为03
        val SEND_SCENE_FULL_CODE = 3
        //发送失败为04
        val SEND_FAILURE_CODE = 4
        //健康-第一个作息发送中为05
        val SEND_FIRST_RHYTHM_SENDING_CODE = 5
        //健康-第一个作息发送失败为06
        val SEND_FIRST_RHYTHM_FAILURE_CODE = 6
        //健康-第一个作息列表满为07
        val SEND_FIRST_RHYTHM_FULL_CODE = 7
        //健康-第二个作息发送中为08
        val SEND_SECOND_RHYTHM_SENDING_CODE = 8
        //健康-第二个作息列表失败为09
        val SEND_SECOND_RHYTHM_FAILURE_CODE = 9
        //健康-第二个作息列表满为10
        val SEND_SECOND_RHYTHM_FULL_CODE = 10
        //scheduler列表满为11
        val SEND_SCHEDULER_FULL_CODE = 11
        //组中同步cct-发送中为12
        val SEND_GROUP_CCT_SENDING_CODE = 12
        //组中同步cct-发送失败为13
        val SEND_GROUP_CCT_FAILURE_CODE = 13

        //按照Scene发送中的委托序列 设置scene为1
        val SEND_JUMP_TYPE_SET_SCENE = 1

        //按照Scene发送中的委托序列 删除scene为2
        val SEND_JUMP_TYPE_DELETE_SCENE = 2

        //按照group发送中的委托序列 设置3
        val SEND_JUMP_TYPE_SET_GROUP = 3

        //按照Scheduling发送中的委托序列 设置6
        val SEND_JUMP_TYPE_SET_SCHEDULER = 6

        //按照删除scheduler发送中的委托序列 设置7
        val SEND_JUMP_TYPE_DELETE_SCHEDULER = 7
        override fun createFromParcel(parcel: Parcel): SendSceneOrderBean {
            return SendSceneOrderBean(parcel)
        }

        override fun newArray(size: Int): Array<SendSceneOrderBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * True when the list is empty or every entry has SEND_SUCCESS_CODE; any other code, including
     * default or sending, gives false.
     */
    val isAllSuccess: Boolean get() {
        if (sendMeshMessageState.isEmpty())
            return true;
        sendMeshMessageState.forEach {
            if (it.stateCode != SEND_SUCCESS_CODE) {
                return false
            }
        }
        return true
    }

    /**
     * Walks entries in order and returns the index of the first entry still at SEND_DEFAULT_CODE,
     * provided every entry before it succeeded. It returns -1 for an empty list, for any earlier
     * entry in another state, or when all entries succeeded. For states [1,1,0,4] it returns 2;
     * for [1,4,0] it returns -1.
     */
    fun isNormalSendBean(): Int {
        if (sendMeshMessageState.isEmpty())
            return -1;
        sendMeshMessageState.forEachIndexed { index, it ->
            if (it.stateCode == SEND_DEFAULT_CODE || it.stateCode == SEND_SUCCESS_CODE) {
                //正常scene
                if (it.stateCode == SEND_DEFAULT_CODE)
                    return index
            } else {
                return -1
            }
        }
        return -1
    }

    /**
     * Reads name, address and list in writeToParcel order; a null name becomes "" and a null list
     * an empty list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.createTypedArrayList(SendMeshMessageState.CREATOR) ?: arrayListOf()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(showName)
        parcel.writeInt(sendAddress)
        parcel.writeTypedList(sendMeshMessageState)
    }

    override fun describeContents(): Int {
        return 0
    }
}
