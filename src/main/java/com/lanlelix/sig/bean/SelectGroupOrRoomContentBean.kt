package com.lanlelix.sig.bean

/**
 * 选择group和room
 */
class SelectGroupOrRoomContentBean(
    val publisherOrLightName: String,
    val address: Int,
    val nodeCount: Int = 0
)
