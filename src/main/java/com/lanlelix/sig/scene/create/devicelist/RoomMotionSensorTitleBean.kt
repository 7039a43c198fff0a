/*
 * Pairs a room's motion sensor data with a mutable selection flag.
 */
package com.lanlelix.sig.scene.create.devicelist

import com.lanlelix.sig.bean.HomeRoomMotionSensorBean

data class RoomMotionSensorTitleBean(
    var isSelect: Boolean = false,
    var homeRoomBean: HomeRoomMotionSensorBean
)
