/*
 * Integer codes for gateway commands, grouped into families: device-state settings, light-sensor
 * settings, push settings, generic level and base command types. The same numbers 1 and 2 appear
 * in several families, so a code has meaning only together with the command that carries it.
 */
package com.lanlelix.sig.gateway.model.cmd;

/**
 * Holds only static constants and is never instantiated in this code.
 */
public class GatewayCmdCode {
    //设置设备的是否再线状态 0：不在线 1：在线
    public static final int SET_DEVICE_STATE_IS_LINE = 1;

    //设置设备的负载的状态 1：强电 2：弱电 3：测控
    public static final int SET_DEVICE_STATE_LOAD_TYPE = 2;

    //设置识别时间
    public static final int SET_DEVICE_STATE_IDENTIFY = 3;

    //设置某个场景
    public static final int SET_DEVICE_STATE_BP_SCENE = 4;

    //控制BP键盘
    public static final int SET_DEVICE_STATE_BP_PANEL_SETTING = 5;

    //设置BP dimming value
    public static final int SET_DEVICE_STATE_BP_DIMMING_SETTING = 6;

    //设置BP cct value
    public static final int SET_DEVICE_STATE_BP_CCT_SETTING = 7;

    //添加EnOcean开关
    public static final int SET_DEVICE_STATE_ADD_EN_OCEAN = 8;

    /**
     * Declared before its neighbour but valued 10, one above the activate code 9, so declaration
     * order is not value order.
     */
    public static final int SET_DEVICE_STATE_SET_EN_OCEAN_SINGLE_PRESS = 10;

    public static final int SET_DEVICE_STATE_ACTIVATE_EN_OCEAN = 9;

    //Motion 1 光照 2
    public static final int SET_PRIVATE_LIGHT_SENSOR_SETTING_MOTION = 1;
    public static final int SET_PRIVATE_LIGHT_SENSOR_SETTING_LIGHT = 2;

    /**
     * These two codes, like the generic level pair below, reuse 1 and 2 from the sensor family.
     */
    public static final int SET_PUSH_SETTING_ACKNOWLEDGED_IO_TYPE = 1;
    public static final int SET_PUSH_SETTING_ACKNOWLEDGED_SETTING = 2;

    public static final int GENERIC_LEVEL_SET_LIGHT = 1;
    public static final int GENERIC_LEVEL_SET_CCT = 2;

    //加载用户信息
    public static final int BASE_CMD_TYPE_LOGIN = 1;
    //刷新网络
    public static final int BASE_CMD_TYPE_REFRESH_NET = 2;
    //解绑网络
    public static final int BASE_CMD_TYPE_UN_BIND_NETWORK = 3;
    //刷新网络在线人数
    public static final int BASE_CMD_TYPE_ONLINE_NUM = 4;
}
