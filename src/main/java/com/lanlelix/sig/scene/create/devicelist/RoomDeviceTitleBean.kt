/*
 * Wraps a HomeRoomBean with a mutable selection flag that starts unselected.
 */
package com.lanlelix.sig.scene.create.devicelist

import com.lanlelix.sig.bean.HomeRoomBean

data class RoomDeviceTitleBean(var isSelect: Boolean = false, var homeRoomBean: HomeRoomBean)
