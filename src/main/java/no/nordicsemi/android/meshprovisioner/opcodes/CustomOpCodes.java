/*
 * Holds int constants for a company number and for vendor message codes, grouped by feature. Most
 * groups pair a set or get code with the code of the matching state reply. Everything is static
 * and final, so the class keeps no state and is only read.
 */
package no.nordicsemi.android.meshprovisioner.opcodes;

public class CustomOpCodes {

    // 公司号
    public static final int COMPANY_NUMBER = 0x59;

    //设置、获取定时
    public static final int SET_SCHEDULING_ACKNOWLEDGED = 0xDC;
    public static final int BACK_SCHEDULING_STATE = 0xDE;

    //获取、设置、接收 定时的Sun模式参数的相关变量。
    public static final int SET_SCHEDULER_SUN_PARAMETER_ACKNOWLEDGED = 0xE0;
    public static final int BACK_SCHEDULER_SUN_PARAMETER_STATE = 0xE2;

    //Device相关的设备时间
    public static final int GET_DEVICE_TIME_ACKNOWLEDGED = 0xE3;
    public static final int SET_DEVICE_TIME_ACKNOWLEDGED = 0xE4;
    public static final int BACK_DEVICE_TIME_STATE = 0xE6;//设置device的时间后返回状态。

    //角色设置
    public static final int TIME_ROLE_SET_ACKNOWLEDGED = 0xE8;
    /**
     * In this pair the acknowledged and unacknowledged set codes differ by one (0xE8 and 0xE9).
     * The device state, push setting, LC auto and scene pairs follow the same pattern.
     */
    public static final int TIME_ROLE_SET_UNACKNOWLEDGED = 0xE9;
    public static final int BACK_TIME_ROLE_SET = 0xEA;

    //设备状态
    public static final int GET_DEVICE_STATE_ACKNOWLEDGED = 0xEB;
    /**
     * These two set codes come after the push-setting codes 0xED to 0xF0, so the device-state
     * group does not form one contiguous range with 0xEB and 0xEC.
     */
    public static final int SET_DEVICE_STATE_ACKNOWLEDGED = 0xF1;
    public static final int SET_DEVICE_STATE_UNACKNOWLEDGED = 0xF2;
    public static final int BACK_DEVICE_STATE_STATE = 0xEC;

    //推送设置
    public static final int GET_PUSH_SETTING = 0xED;
    public static final int SET_PUSH_SETTING_ACKNOWLEDGED = 0xEE;
    public static final int SET_PUSH_SETTING_UNACKNOWLEDGED = 0xEF;
    public static final int BLACK_PUSH_SETTING_STATE = 0xF0;

    //静默
    public static final int SEND_QUIETNESS = 0xF3;

    // 应急设置
    public static final int GET_EMERGENCIES_SETTING = 0xF4;
    public static final int SET_EMERGENCIES_SETTING = 0xF5;
    public static final int BACK_EMERGENCIES_SETTING = 0xF7;

    // 渐变时间、从一个到另一个时间的渐变时间
    public static final int GENERIC_DEFAULT_TRANSITION_TIME_GLOBAL_SET_ACKNOWLEDGED = 0xC8;
    public static final int BACK_GENERIC_DEFAULT_TRANSITION_TIME_GLOBAL_STATE = 0xCA;

    public static final int LIGHT_LC_AUTO_SET = 0xC1;//设置auto
    public static final int LIGHT_LC_AUTO_SET_UNACKNOWLEDGED = 0xC2;
    public static final int BACK_LC_AUTO_STATE = 0xC3;

    //更改设备房间
    public static final int SET_CHANGE_DEVICE_ROOM_ACKNOWLEDGED = 0xCB;

    // 设置节奏
    public static final int SET_RHYTHM_CURVE = 0xD2;
    //     返回节奏状态
    public static final int BACK_RHYTHM_CURVE = 0xD4;
    //     设置场景号
    public static final int SET_SCENE_ACKNOWLEDGED = 0xD6;
    public static final int SET_SCENE_UNACKNOWLEDGED = 0xD7;
    public static final int BACK_SCENE = 0xD8;

    //光感设置
    public static final int SET_PRIVATE_LIGHT_SENSOR_SETTING = 0xCE;
}
