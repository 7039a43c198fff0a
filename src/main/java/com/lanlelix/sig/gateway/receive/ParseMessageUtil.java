/*
 * Turns mesh replies into typed receive objects chosen by opcode, either from a live MeshMessage
 * or from JSON text sent by a gateway. Both methods use the same opcode-to-class table, except
 * that opcodes 4 and 5 (health fault) appear only in parseMessage. Any opcode not listed is logged
 * as an error and falls back to a plain BaseReceiveMessage, so callers must check the runtime type
 * before casting. The subclasses shown here parse their parameters in their MeshMessage
 * constructors, so objects from parseMessage come back already decoded.
 */
package com.lanlelix.sig.gateway.receive;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;

import no.nordicsemi.android.meshprovisioner.transport.MeshMessage;

public class ParseMessageUtil {
    /**
     * The opcode is read from meshMessage.mMessage, so a null meshMessage or a null mMessage
     * throws NullPointerException before any case is tried; the constructor of each returned
     * subclass shown here runs parseStatusParameters.
     */
    public static BaseReceiveMessage parseMessage(final MeshMessage meshMessage) {
        switch (meshMessage.mMessage.getOpCode()) {
            /*心跳*/
            case 4:
            // Case 4 falls through, so opcodes 4 and 5 both produce a HealthFaultReceive.
            case 5:
                return new HealthFaultReceive(meshMessage);

            /*传感器回执*/
            case 81:
                return new SensorDescriptorReceive(meshMessage);
            case 82:
                return new SensorReceive(meshMessage);
            case 87:
                return new SensorCadenceReceive(meshMessage);

            /*传感器设置*/
            case 91:
                return new SensorSettingReceive(meshMessage);

            /*自动模式*/
            case 195:
                return new BackLcAutoReceive(meshMessage);

            /*过渡时间和延时*/
            case 202:
                return new BackTransitionTimeGlobalReceive(meshMessage);

            case 212:
                return new CurveBackReceive(meshMessage);

            /*场景的类型*/
            case 216:
                return new BackSceneReceive(meshMessage);

            //时间服务的类型
            case 222:
                return new BackSchedulingReceive(meshMessage);
            case 226:
                //Sunrise and Sunset Status
                return new SunriseSunsetReceive(meshMessage);
            case 230:
                return new DeviceTimeSettingReceive(meshMessage);
            case 234:
                return new TimeRoleReceive(meshMessage);

            /**
             * device初始化
             */
            case 236:
                return new BackDeviceReceive(meshMessage);

            case 240:
                return new PushSettingReceive(meshMessage);
            case 247:
                return new GetEmergenciesOpenCodeReceive(meshMessage);
            case 32793:
                return new ConfigModelPublicationReceive(meshMessage);
            case 32799:
                return new ConfigModelSubscriptReceive(meshMessage);

            /*心跳周期*/
            case 32823:
                return new HealthPeriodReceive(meshMessage);

            case 32842:
                return new ConfigNodeResetReceive(meshMessage);

            /*上电*/
            case 33298:
                return new GenericOnPowerUpSetReceive(meshMessage);

            case 33349:
                return new SceneRegisterReceive(meshMessage);
            case 33368:
                return new LightLightnessRangeReceive(meshMessage);
            case 33379:
                return new LightCtlRangeReceive(meshMessage);
            case 33384:
                return new LightCtlDefaultSetReceive(meshMessage);

            default:
                LogUtils.e("找不到对应返回的类型 直接返回原数据不解析");

                // The unmatched message is still wrapped rather than dropped, so the caller always
                // gets a non-null result whose opcode it can inspect.
                return new BaseReceiveMessage(meshMessage);  //default base
        }

    }

    /**
     * The JSON is deserialized twice: first as BaseReceiveMessage only to learn the opcode, then
     * again as the matching subclass. Gson does not call the MeshMessage constructors, so
     * parseStatusParameters does not run on this path, and subclass fields hold only what the JSON
     * carries. If the first pass yields null, getOpCode throws NullPointerException. Opcodes 4 and
     * 5 are absent here and go to the default case.
     */
    public static BaseReceiveMessage appParseMessageFromGateway(final String messageInfo) {
        BaseReceiveMessage baseMessage = GsonUtils.fromJson(messageInfo, BaseReceiveMessage.class);
        switch (baseMessage.getOpCode()) {
            /*传感器回执*/
            case 81:
                return GsonUtils.fromJson(messageInfo, SensorDescriptorReceive.class);
            case 82:
                return GsonUtils.fromJson(messageInfo, SensorReceive.class);
            case 87:
                return GsonUtils.fromJson(messageInfo, SensorCadenceReceive.class);

            /*传感器设置*/
            case 91:
                return GsonUtils.fromJson(messageInfo, SensorSettingReceive.class);

            /*自动模式*/
            case 195:
                return GsonUtils.fromJson(messageInfo, BackLcAutoReceive.class);

            /*过渡时间和延时*/
            case 202:
                return GsonUtils.fromJson(messageInfo, BackTransitionTimeGlobalReceive.class);

            case 212:
                return GsonUtils.fromJson(messageInfo, CurveBackReceive.class);

            /*场景的类型*/
            case 216:
                return GsonUtils.fromJson(messageInfo, BackSceneReceive.class);

            //时间服务的类型
            case 222:
                return GsonUtils.fromJson(messageInfo, BackSchedulingReceive.class);
            case 226:
                //Sunrise and Sunset Status
                return GsonUtils.fromJson(messageInfo, SunriseSunsetReceive.class);
            case 230:
                return GsonUtils.fromJson(messageInfo, DeviceTimeSettingReceive.class);
            case 234:
                return GsonUtils.fromJson(messageInfo, TimeRoleReceive.class);

            /**
             * device初始化
             */
            case 236:
                return GsonUtils.fromJson(messageInfo, BackDeviceReceive.class);

            case 240:
                return GsonUtils.fromJson(messageInfo, PushSettingReceive.class);
            case 247:
                return GsonUtils.fromJson(messageInfo, GetEmergenciesOpenCodeReceive.class);
            case 32793:
                return GsonUtils.fromJson(messageInfo, ConfigModelPublicationReceive.class);
            case 32799:
                return GsonUtils.fromJson(messageInfo, ConfigModelSubscriptReceive.class);

            /*心跳周期*/
            case 32823:
                return GsonUtils.fromJson(messageInfo, HealthPeriodReceive.class);

            case 32842:
                return GsonUtils.fromJson(messageInfo, ConfigNodeResetReceive.class);

            /*上电*/
            case 33298:
                return GsonUtils.fromJson(messageInfo, GenericOnPowerUpSetReceive.class);

            case 33349:
                return GsonUtils.fromJson(messageInfo, SceneRegisterReceive.class);
            case 33368:
                return GsonUtils.fromJson(messageInfo, LightLightnessRangeReceive.class);
            case 33379:
                return GsonUtils.fromJson(messageInfo, LightCtlRangeReceive.class);
            case 33384:
                return GsonUtils.fromJson(messageInfo, LightCtlDefaultSetReceive.class);
            default:
                LogUtils.e("网关返回openCode找不到对应返回的类型 Base");

                // Reuses the first-pass object instead of parsing the JSON a third time.
                return baseMessage;  //default base
        }
    }
}
