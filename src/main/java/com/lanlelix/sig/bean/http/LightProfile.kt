/*
 * Holds one light's settings as a mutable data class made only of Int fields, with defaults for an
 * unconfigured light.
 */
package com.lanlelix.sig.bean.http

import com.lanlelix.sig.util.DbDataUtil

/**
 * The defaults set powerOnLightness to minLightness (10) and powerOnCCT to minCCT (2700), so a new
 * profile powers on inside its own limits.
 */
data class LightProfile(
    var isLinear:Int = 0,
    var loadTypeTail: Int = 0,
    var loadType10V: Int = 1,
    var loadTypeDali: Int = 1,
    var onOff:Int = 0,
    var lightness:Int = 0,
    var cct:Int = 0,
    var maxLightness:Int = 100,
    var minLightness:Int = 10,
    var tempMaxLightness:Int = 0, //峰时用
    var tempMinLightness:Int = 0, //峰时用
    var maxCCT:Int = 6500,
    var minCCT:Int = 2700,
    var powerOnStatus:Int = 2, //开灯上电状态 0Off，1On，2Memory
    var powerOnLightness:Int = 10,
    var powerOnCCT:Int = 2700, //开机上电色温
    var clearManualType:Int = 2, //取消手动模式 0 Manual 1 Disable 2 Unconfig
    var clearManualEndAction:Int = 0,
    var clearManualEndTime:Int = 0,//每10秒一个点
    //0 geo 1 photo 2 地理上电，3 照度上电 4 峰时
    var clearManualEndSceneId:Int = DbDataUtil.K10Lightness_SceneID
)
