/*
 * Holds project-wide constants: numeric scene and schedule ids, string keys for stored settings in
 * the pure single-mesh and global modes, and one mutable flag. @JvmStatic exposes each value to
 * Java callers as a static getter on ProjectConfig. pure_use_default_config is shared mutable
 * state, so any reader sees the last value written anywhere in the app.
 */
package com.lanlelix.sig.base

/**
 * 项目自己配置的文件
 */
object ProjectConfig {

    /**
     * 夜晚prog_id场景
     */
    @JvmStatic
    val PURE_NIGHT_SCENE_ID = 65528

    /**
     * 白天规定prog_id场景
     */
    @JvmStatic
    val PURE_DAY_SCENE_ID = 65527

    /**
     * 全局灯的 schedule开场景的 高端和低端的
     */
    @JvmStatic
    val PURE_SCHEDULE_OPEN_ID = 0xFE

    /**
     * 关场景的高端和低端
     */
    @JvmStatic
    val PURE_SCHEDULE_CLOSE_ID = 0xFD


    /**
     * 夜晚场景存储key
     */
    @JvmStatic
    val PURE_NIGHT_SCENE_KEY = "pure_night_scene"

    /**
     * 夜晚场景schedl_id
     */
    @JvmStatic
    val PURE_SCHEDULE_OPEN_KEY = "pure_schedule_open"

    /**
     * 灯的上电状态值selectedValue存储的key 日夜模式的 上电状态
     */
    @JvmStatic
    val PURE_POWER_ON_STATE_KEY = "pure_power_on_state"

    /**
     * 延时灯的存储设备地址的key 日夜模式的 定时 schedulecountdown
     */
    @JvmStatic
    val PURE_COUNT_DOWN_OUT_KEY = "pure_count_down_out"

    /**
     * 纯singlemesh模式，感应器广播的 地址+uuid+适配器地址+命令
     */
    @JvmStatic
    val PURE_SENSOR_PUBLISH_KEY = "pure_sensor_publish"

    /**
     * 纯singlemesh模式，感应器配置的 感应器的dsp
     */
    @JvmStatic
    val PURE_SENSOR_DSPID_KEY = "pure_sensor_dspis"

    /**
     * 纯singlemesh模式，感应器配置的 感应器的粘性时间和debound时间
     */
    @JvmStatic
    val PURE_SENSOR_SETTING_KEY = "pure_sensor_setting"


    //同步日升日落和规划时间到手机
    @JvmStatic
    val ALL_SYNC_SUNRISE_SUNSET_KEY = "all_sync_sunrise_sunset"

    // 全局设置的感应器出光
    @JvmStatic
    val ALL_SENSOR_PUBLISH_KEY = "all_sensor_publish_key"
    // 全局设置的感应器的dsps
    @JvmStatic
    val ALL_SENSOR_DSPID_KEY = "all_sensor_dspis"

    // 全局的scheduleTimer的场景的use
    @JvmStatic
    val ALL_SV_T1_SCENE_1 = "all_sv_t1_scene_1"
    // 全局的sv的通用感应器的粘性和debounce
    @JvmStatic
    val ALL_SV_SENSOR_SETTING_KEY = "all_sv_sensor_setting"
    // 记录选择的曲线(选择第几个)
    @JvmStatic
    val ALL_SV_T1_SCENE_1_CURVE_1 = "all_sv_t1_scene_1_curve_1"
    /**
     * Pairs with ALL_SV_T1_SCENE_1_CURVE_1, and the two strings differ only in their final digit.
     * Every key string here must stay distinct from all the others so that lookups by key do not
     * collide.
     */
    @JvmStatic
    val ALL_SV_T1_SCENE_1_CURVE_2 = "all_sv_t1_scene_1_curve_2"


    // 全局的应急blink
    @JvmStatic
    val ALL_EMERGENCY_PUBLISH_KEY = "all_emergency_publish_key"
    /**
     * Belongs to the same emergency group as ALL_EMERGENCY_PUBLISH_KEY and uses a key string of
     * its own.
     */
    @JvmStatic
    val ALL_EMERGENCY_HEALTH_KEY = "all_emergency_health_key"
    /**
     * This is the last key of the emergency group, and its string must not repeat any other key.
     */
    @JvmStatic
    val ALL_EMERGENCY_TYPE_KEY = "all_emergency_type_key"

    /**
     * 夜晚场景如果读取没数据，默认pure的使用默认初始化
     */
    @JvmStatic
    var pure_use_default_config = true
}
