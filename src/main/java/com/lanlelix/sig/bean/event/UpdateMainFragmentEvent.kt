package com.lanlelix.sig.bean.event

/**
 * The default is 1|2|4|8|16 = 31, which sets every flag declared below.
 */
class UpdateMainFragmentEvent(val updateFlag: Int = 0x1.or(0x1.shl(1)).or(0x1.shl(2)).or(0x1.shl(3)).or(0x1.shl(4))) {
    companion object {
        val UPDATE_HOME_FRAGMENT = 1 // 0b00000001, bit 0
        val UPDATE_GROUP_FRAGMENT = 2 // 0b00000010, bit 1
        val UPDATE_SCENE_FRAGMENT = 4 // 0b00000100, bit 2
        val UPDATE_DEVICE_FRAGMENT = 8 // 0b00001000, bit 3
        val UPDATE_SETTING_FRAGMENT = 16 // 0b00010000, bit 4
    }
}
