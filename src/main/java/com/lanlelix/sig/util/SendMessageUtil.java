/*
 * Builds command payloads for lights, sensors, scenes, schedules, curves and other device
 * settings, and sends each one by one of two routes. Most public senders check MQTTManager's
 * connect event. When one is present, the command is wrapped in a BaseGatewayCmd, turned into JSON
 * by GsonUtils and published to the gateway. Otherwise a mesh message is built and passed, with a
 * destination address, to the mesh manager API. Many senders have a get... twin that returns the
 * message with its destination set through setUncaist, often with a ONE_KEY_* tag, so
 * sendMeshMessage(MeshMessage) can send it later. Shared helpers scale 0–100 % lightness and
 * 2000–8000 K CCT into 16-bit values.
 */
package com.lanlelix.sig.util;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.MyApplication;
import com.lanlelix.sig.R;
import com.lanlelix.sig.bean.SunriseSunsetTime;
import com.lanlelix.sig.dfu.NeedDfuDeviceActivity;
import com.lanlelix.sig.gateway.model.BaseGatewayCmd;
import com.lanlelix.sig.gateway.model.cmd.CallSceneCmd;
import com.lanlelix.sig.gateway.model.cmd.SendOnOffCmd;
import com.lanlelix.sig.gateway.model.cmd.SetLightnessOrCctCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.ActivateEnOceanAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.AddEnOceanAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.DeleteSceneAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.DeleteSubscriptionAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.GetDeviceTimeAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.GetOrSetEmergenciesOpenCodeAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.GetPushSettingAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.GetSensorAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.GetSensorDescriptorAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.GetSensorSettingAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.LightCtlDefaultSetAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.ResetNodeAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.SendIdentifyAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.SetBpCctSettingAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.SetBpDimmingSettingAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.SetBpPanelSettingAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.SetBpSceneSettingAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.SetCurveAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.SetDefaultTransitionGlobalAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.SetDeviceTimeAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.SetEnOceanSinglePressAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.SetHealthPeriodAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.SetIsLineAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.SetLightChangeAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.SetLightSensorSettingAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.SetLoadTypeAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.SetMinMaxCctAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.SetMinMaxLightnessAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.SetMotionSensorSettingAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.SetOutManualModeAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.SetPowerOnAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.SetPublicationAddressAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.SetPushIoTypeAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.SetPushSettingAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.SetSceneAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.SetSchedulingAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.SetSensorCadenceAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.SetSubscriptionAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.SetSunriseSunsetAnswerCmd;
import com.lanlelix.sig.gateway.model.cmd.answer.SetTimeRoleAnswerCmd;
import com.lanlelix.sig.gateway.mqtt.MQTTManager;
import com.lanlelix.sig.util.ble.BleGattManager;
import com.galrabex.novel.rx.SchedulerTransformer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.table.LightElement;
import no.nordicsemi.android.meshprovisioner.table.MotionSensorElement;
import no.nordicsemi.android.meshprovisioner.table.SigPublisher;
import no.nordicsemi.android.meshprovisioner.table.SigPushElement;
import no.nordicsemi.android.meshprovisioner.table.SigScene;
import no.nordicsemi.android.meshprovisioner.table.SigSchedule;
import no.nordicsemi.android.meshprovisioner.table.SigThythm;
import no.nordicsemi.android.meshprovisioner.table.bean.SceneLightElement;
import no.nordicsemi.android.meshprovisioner.table.bean.SceneTime;
import no.nordicsemi.android.meshprovisioner.table.bean.ThythmPoint;
import no.nordicsemi.android.meshprovisioner.transport.BaseGatewayGenericMessage;
import no.nordicsemi.android.meshprovisioner.transport.ConfigAppKeyAdd;
import no.nordicsemi.android.meshprovisioner.transport.ConfigCompositionDataGet;
import no.nordicsemi.android.meshprovisioner.transport.ConfigModelPublicationSet;
import no.nordicsemi.android.meshprovisioner.transport.ConfigModelSubscriptionAdd;
import no.nordicsemi.android.meshprovisioner.transport.ConfigModelSubscriptionDelete;
import no.nordicsemi.android.meshprovisioner.transport.ConfigNodeReset;
import no.nordicsemi.android.meshprovisioner.transport.GenericLevelSetUnacknowledged;
import no.nordicsemi.android.meshprovisioner.transport.GenericOnOffSetUnacknowledged;
import no.nordicsemi.android.meshprovisioner.transport.GenericOnPowerUpSet;
import no.nordicsemi.android.meshprovisioner.transport.HealthPeriodSet;
import no.nordicsemi.android.meshprovisioner.transport.LightCtlDefaultSet;
import no.nordicsemi.android.meshprovisioner.transport.LightCtlRangeSet;
import no.nordicsemi.android.meshprovisioner.transport.LightLightnessRangeSet;
import no.nordicsemi.android.meshprovisioner.transport.MeshMessage;
import no.nordicsemi.android.meshprovisioner.transport.ProxyConfigAddAddressToFilter;
import no.nordicsemi.android.meshprovisioner.transport.ProxyConfigSetFilterType;
import no.nordicsemi.android.meshprovisioner.transport.SceneDelete;
import no.nordicsemi.android.meshprovisioner.transport.SceneRecallUnacknowledged;
import no.nordicsemi.android.meshprovisioner.transport.SensorCadenceSet;
import no.nordicsemi.android.meshprovisioner.transport.SensorDescriptorGet;
import no.nordicsemi.android.meshprovisioner.transport.SensorGet;
import no.nordicsemi.android.meshprovisioner.transport.SensorSettingGet;
import no.nordicsemi.android.meshprovisioner.transport.VendorModelMessageAcked;
import no.nordicsemi.android.meshprovisioner.transport.VendorModelMessageUnacked;
import no.nordicsemi.android.meshprovisioner.utils.AddressArray;
import no.nordicsemi.android.meshprovisioner.utils.ProxyFilterType;

public class SendMessageUtil {

    /**
     * These are public non-final ints, unlike the constants further down, so any code may reassign
     * them at runtime. Every value here fits in one byte; the largest is 0xFD.
     */
    public static int EMERGENCY_MODE_SETTING = 1;
    public static int EMERGENCY_CURRENT_MODE = 2;
    public static int EMERGENCY_BAN_MODE_SETTING = 15;
    public static int EMERGENCY_BATTERY_STATUS_CHECK = 0x18;
    public static int EMERGENCY_EXTEND_EMERGENCY_TIME = 0x0B;
    public static int EMERGENCY_DEVICE_TYPE = 0x1A;
    public static int EMERGENCY_DEVICE_STATUS = 0x16;
    public static int EMERGENCY_EXTEND_EMERGENCY_TIME_QUERY = 0x0C;

    public static int EMERGENCY_SELF_CHECK_SETTING_QUERY = 0xFC;
    public static int EMERGENCY_SELF_CHECK_SETTING = 0xFB;
    public static int EMERGENCY_LOG = 0xFD;

    public static final long SEND_INTERVAL_TIME = 10;
    public static final long SEND_SIG_MESH_TIME = 150;
    /**
     * This is the all-nodes address 0xFFFF. sendQuietness and outQuietness broadcast their
     * unacknowledged vendor messages to it.
     */
    public static final int BROADCAST_ADDRESS = 0xFFFF;
    /**
     * Several values here equal the leading 16-bit field of vendor payloads built below. 4 leads
     * getSetIsLineMessage, 8 leads getSetLoadTypeMessage, 10 (0x000A) leads sendIdentify, 11
     * (0x000B) leads getDeviceCompileTime and 16 (0x0010) leads getDevicePowerConsumption.
     */
    public static final int DEVICE_STATE_CURRENT = 1;
    public static final int DEVICE_STATE_SCENE_LUX = 2;
    public static final int DEVICE_STATE_ADC = 3;
    public static final int DEVICE_STATE_DALI_CHANGE = 4;
    public static final int DEVICE_STATE_LOAD_TYPE = 8;
    public static final int DEVICE_STATE_IDENTIFY = 10;
    public static final int DEVICE_STATE_GET_COMPILE_TIME = 11;
    public static final int DEVICE_STATE_POWER_CONSUMPTION = 16;

    /**
     * These are fixed group destinations. ALL_TIME_ADDRESS is where getDeviceTime and
     * setDeviceTime send, and it is the publish address setTimeRole assigns for a nonzero role.
     * ALL_SCENE_ADDRESS is where callScene sends scene recalls on the mesh path.
     */
    public static final int ALL_TIME_ADDRESS = 0xFEFF;
    public static final int ALL_SCENE_ADDRESS = 0xFEFB;
    public static final int ALL_LIGHTNESS_ADDRESS = 0xFEFD;
    /**
     * These tags are stored on built messages through setOneKeyType. For example, ONE_KEY_POWER_UP
     * goes on getSetPowerOnStatus and ONE_KEY_MOTION_SENSOR_SETTING goes on both
     * getSetMotionSensorSetting overloads. getSetLoadTypeMessage and getSetPublicationAddress take
     * their tag from the caller instead, and their direct senders pass -1.
     */
    public static final int ONE_KEY_IS_LINE = 1;
    public static final int ONE_KEY_0_10V = 2;
    public static final int ONE_KEY_DALI = 3;
    public static final int ONE_KEY_MAX_MIN_LIGHT = 4;
    public static final int ONE_KEY_MAX_MIN_CCT = 5;
    public static final int ONE_KEY_POWER_UP = 6;
    public static final int ONE_KEY_DEFAULT_LIGHT_CCT = 7;
    public static final int ONE_KEY_OUT_MANUAL_MODE = 8;
    public static final int ONE_KEY_MOTION_SENSOR_CONTROL_OBJECT = 9;
    public static final int ONE_KEY_MOTION_SENSOR_DSPID = 10;
    public static final int ONE_KEY_MOTION_SENSOR_SETTING = 11;

    public static final int MESH_SUCCESS_DEFAULT_CODE = 0;
    /**
     * Looks up the stored sequence number of the current network by its nid and returns it. The
     * result is the transaction id for the unacknowledged on/off, level and scene-recall messages.
     * A current network must be set, because getCurrentSigNetwork() is dereferenced without a
     * check.
     */
    public static int getTid() {
        return MeshNetworkDb.getSigNetworkDbTransfer().selectSequenceNumberByNid(AppGlobalData.getCurrentSigNetwork().getNid());
    }

    // ============================OTA相关的发送方法=========================

    /**
     * 生成进入OTA模式的指令
     *
     * @param otaDeviceType
     */
    public static byte[] getEnterBytes(int otaDeviceType) {
        // Builds two bytes: command 0x05, then the device type cut to one byte. For example, type
        // 3 gives 05 03. Nothing is sent here.
        ByteBuffer byteBuffer = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put((byte) 0x05);
        byteBuffer.put((byte) otaDeviceType);
        return byteBuffer.array();
    }

    /**
     * Packs three little-endian 16-bit fields after command byte 0x02. min and max keep their low
     * 14 bits and get bit 14 set. timeout is multiplied by 100, cut to 14 bits and gets bit 15
     * set. Example: min 6, max 12, timeout 5 give 0x4006, 0x400C and 500|0x8000 = 0x81F4, so the
     * bytes are 02 06 40 0C 40 F4 81. They go to the reset write characteristic of the last
     * connected device.
     */
    public static void changeConnectionSpeed(int min, int max, int timeout) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(7).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put((byte) 0x02);
        byteBuffer.putShort((short) ((min & 0x3FFF) | (0x01 << 14)));
        byteBuffer.putShort((short) ((max & 0x3FFF) | (0x01 << 14)));
        // The mask is applied after multiplying. Timeout 163 gives 16300, which fits in 0x3FFF;
        // from 164 upward (16400) the high bits are cut off.
        byteBuffer.putShort((short) ((timeout * 100 & 0x3FFF) | (0x01 << 15)));
        BleGattManager.INSTANCE.writeToLastDevice(BleGattManager.INSTANCE.getRESET_WRITE_UUID(), byteBuffer.array());

    }

    /**
     * Writes command 0x07 and then the 32-bit little-endian sequence number held by
     * NeedDfuDeviceActivity's companion. For example, 0x00001234 becomes 07 34 12 00 00. A zero
     * sequence number counts as unset: nothing is written and an error is logged.
     */
    public static void setSeqNum() {
        if (NeedDfuDeviceActivity.Companion.getSequenceNo() != 0) {
            LogUtils.i("设置SeqNum:" + NeedDfuDeviceActivity.Companion.getSequenceNo());
            ByteBuffer byteBuffer = ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.put((byte) 0x07);
            byteBuffer.putInt(NeedDfuDeviceActivity.Companion.getSequenceNo());
            BleGattManager.INSTANCE.writeToLastDevice(BleGattManager.INSTANCE.getRESET_WRITE_UUID(), byteBuffer.array());

        } else {
            LogUtils.e("设置SeqNum == 0");
        }
    }

    // ============================OTA相关的发送方法结束=========================

    public static void sendMeshMessage(MeshMessage meshMessage) {
        // Sends a message made by one of the get... builders to the address the builder stored
        // with setUncaist. There is no gateway branch here, so the message goes over the mesh
        // connection even when the gateway is connected.
        MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(meshMessage.getUncaist(), meshMessage);
    }

    public static void sendOnOff(final int roomId, boolean onOff) {
        // On the gateway path, the room id and flag go out as JSON and no transaction id is read.
        // On the mesh path, an unacknowledged Generic OnOff Set carrying getTid() is sent straight
        // to roomId; the arguments 7, 0 and 0 are passed as they stand.
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SendOnOffCmd(roomId, onOff))));
        } else {
            GenericOnOffSetUnacknowledged meshMessage = new GenericOnOffSetUnacknowledged(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), onOff, getTid(), 7, 0, 0);
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(roomId, meshMessage);
        }


    }

    public static void callScene(final int sceneId) {
        // On the mesh path the recall is not sent to a room. It goes to ALL_SCENE_ADDRESS with
        // sceneId and a transaction id from getTid().
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new CallSceneCmd(sceneId))));
        } else {
            SceneRecallUnacknowledged meshMessage = new SceneRecallUnacknowledged(
                    AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 7, 0, 0, sceneId, getTid());
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(ALL_SCENE_ADDRESS, meshMessage);
        }
    }

    /**
     * 设置brightness
     *
     * @param address      对单独灯发送的时候是唯一单播，对房间/组发送的时候是房间/组发布地址
     * @param lightness   0~100
     * @param isCmdModify 当前命令是否保存亮度
     */

    public static void setLightness(final int address, int lightness, boolean isCmdModify) {
        // The gateway path forwards the raw value as BaseGatewayCmd type 1 without clamping. Only
        // the mesh path clamps to 0–100 and converts through getSendLightness.
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SetLightnessOrCctCmd(address, lightness, isCmdModify), 1)));
        } else {
            lightness = Math.max(0, lightness);
            lightness = Math.min(100, lightness);
            // Generic Level is a signed 16-bit state, so getSendLightness shifts 0–100 onto the
            // signed range. 100 becomes 32767, 50 becomes 0 and 0 becomes −32767.
            short sendLightness = getSendLightness(lightness);
            GenericLevelSetUnacknowledged meshMessage = new GenericLevelSetUnacknowledged(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 3, 0, 0, sendLightness, getTid());
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(address, meshMessage);
            // With isCmdModify, the local database is updated on an IO thread after the send,
            // using the clamped value. If address is a room id in the publisher table, every light
            // at that room's publish address gets the new lightness and is marked on. Otherwise
            // the light element with that unicast is updated. If neither exists, nothing changes.
            if (isCmdModify) {
                final int lightness_final = lightness ;
                SchedulerTransformer.runIoThread().subscribe(long1 -> {
                    SigPublisher sigPublisher = MeshNetworkDb.getSigPublisherDbTransfer().selectByNidAndRoomId(AppGlobalData.getCurrentSigNetwork().getNid(), address);
                    if (sigPublisher != null) {
                        MeshNetworkDb.getLightElementDbTransfer().updateLight(AppGlobalData.getCurrentSigNetwork().getNid(), sigPublisher.getPublishAddress(), lightness_final);
                        MeshNetworkDb.getLightElementDbTransfer().updateOnOff(AppGlobalData.getCurrentSigNetwork().getNid(), sigPublisher.getPublishAddress(), true);
                    } else {
                        final LightElement lightElement = MeshNetworkDb.getLightElementDbTransfer().selectByNidAndUnicast(AppGlobalData.getCurrentSigNetwork().getNid(), address);
                        if (lightElement != null) {
                            lightElement.setLightness(lightness_final);
                            lightElement.setOnOff(1);
                            MeshNetworkDb.getLightElementDbTransfer().update(lightElement).subscribe();
                        }
                    }
                });

            }
        }


    }

    /**
     * Follows the same two-path pattern as setLightness, with the gateway command marked type 2.
     * The mesh message is addressed to address + 1, the element after the given one, but the
     * database update below still looks up address itself.
     */
    public static void setCct(final int address, int cct, boolean isCmdModify) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SetLightnessOrCctCmd(address, cct, isCmdModify), 2)));
        } else {
            LogUtils.i("setCct:" + (address + 1));
            // CCT is clamped to 2000–8000 K before scaling. getSendCct maps 2000 to −32767, 5000
            // to 0 and 8000 to 32767.
            cct = Math.max(2000, cct);
            cct = Math.min(8000, cct);
            short sendCct = getSendCct(cct);
            GenericLevelSetUnacknowledged meshMessage = new GenericLevelSetUnacknowledged(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 3, 0, 0, sendCct, getTid());
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage((address + 1), meshMessage);
            if (isCmdModify) {
                final int cct_final = cct;
                SchedulerTransformer.runIoThread().subscribe(long1 -> {
                    SigPublisher sigPublisher = MeshNetworkDb.getSigPublisherDbTransfer().selectByNidAndRoomId(AppGlobalData.getCurrentSigNetwork().getNid(), address);
                    if (sigPublisher != null) {
                        MeshNetworkDb.getLightElementDbTransfer().updateCct(AppGlobalData.getCurrentSigNetwork().getNid(), sigPublisher.getPublishAddress(), cct_final);
                        MeshNetworkDb.getLightElementDbTransfer().updateOnOff(AppGlobalData.getCurrentSigNetwork().getNid(), sigPublisher.getPublishAddress(), true);
                    } else {
                        final LightElement lightElement = MeshNetworkDb.getLightElementDbTransfer().selectByNidAndUnicast(AppGlobalData.getCurrentSigNetwork().getNid(), address);
                        if (lightElement != null) {
                            lightElement.setCct(cct_final);
                            lightElement.setOnOff(1);
                            MeshNetworkDb.getLightElementDbTransfer().update(lightElement).subscribe();
                        }
                    }
                });

            }
        }


    }

    /**
     * Builds a 7-byte type-1 scene payload: scene id (2 bytes), type (1), then lightness and CCT
     * (2 each). Unlike getSendSetScene, it uses the signed level helpers getSendLightness and
     * getSendCct, so 100 % is written as 32767 rather than 0xFFFF. Only scene type 1 produces a
     * buffer, so callers must pass a type-1 scene.
     */
    public static byte[] getSvBasicSendSetScene(SigScene sigScene, int light, int cct) {
        ByteBuffer byteBuffer = null;
        switch (sigScene.getSceneType()) {
            case 1:
                byteBuffer = ByteBuffer.allocate(7).order(ByteOrder.LITTLE_ENDIAN);
                byteBuffer.putShort((short) sigScene.getSceneId());
                byteBuffer.put((byte) sigScene.getSceneType());
                byteBuffer.putShort(getSendLightness(light));
                byteBuffer.putShort(getSendCct(cct));

                break;
        }
        return byteBuffer.array();
    }

    /**
     * Builds the vendor payload for one device's share of a scene. Lightness and CCT come from the
     * scene entry whose elementId equals solidUnicast. An entry stored as off sends lightness 0,
     * and if no entry matches, both values stay 0. Both use the unsigned scene scale: 0–100 maps
     * to 0–65535, and 2000–8000 K maps to 0–65535. All layouts are little-endian and start with
     * the 16-bit scene id and the type byte; the rest depends on getSceneType, which ranges from 1
     * to 7.
     */
    public static byte[] getSendSetScene(SigScene sigScene, int solidUnicast) {
        // Sensor priority is capped at 1 on the passed SigScene object itself, so the caller's
        // scene is changed as well.
        if (sigScene.getSensorPriority() > 1) {
            sigScene.setSensorPriority(1);
        }
        short light = 0;
        short cct = 0;
        for (SceneLightElement sceneLightElement : sigScene.getLights()) {
            if (sceneLightElement.getElementId() == solidUnicast) {
                // Example: an entry with onOff 1, lightness 50 and CCT 5000 gives 32767 (0x7FFF)
                // for both values. With onOff 0, lightness is sent as 0 whatever value is stored.
                light = getSceneSendLightness(sceneLightElement.getOnOff() == 1 ? sceneLightElement.getLightness() : 0);
                cct = getSceneSendCct(sceneLightElement.getCct());
                LogUtils.i("setScene -> sendLight:" + light + "  sendCct:" + cct);
                break;
            }
        }
        ByteBuffer byteBuffer = null;
        switch (sigScene.getSceneType()) {
            // Type 1 takes 7 bytes: id, type, lightness, CCT.
            case 1:
                byteBuffer = ByteBuffer.allocate(7).order(ByteOrder.LITTLE_ENDIAN);
                byteBuffer.putShort((short) sigScene.getSceneId());
                byteBuffer.put((byte) sigScene.getSceneType());
                byteBuffer.putShort(light);
                byteBuffer.putShort(cct);
                break;
            // Type 2 takes 16 bytes: id, type, sensor address, lux min, lux max, an on-delay byte
            // and an off-delay byte built by mergeTimeUnitStepByte, a flags byte, lightness, CCT.
            case 2:
                byteBuffer = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
                byteBuffer.putShort((short) sigScene.getSceneId());
                byteBuffer.put((byte) sigScene.getSceneType());
                byteBuffer.putShort((short) sigScene.getSensorAddress());
                byteBuffer.putShort((short) sigScene.getLuxMin());
                byteBuffer.putShort((short) sigScene.getLuxMax());
                byteBuffer.put(TimeStringUtil.mergeTimeUnitStepByte(sigScene.getOnDelayTimeUnit(), sigScene.getOnDelayTimeSteps()));
                byteBuffer.put(TimeStringUtil.mergeTimeUnitStepByte(sigScene.getOffDelayTimeUnit(), sigScene.getOffDelayTimeSteps()));
                // The flags byte holds allLighting in the low bits, luxOnEnable at bit 2,
                // luxOffEnable at bit 3 and sensor priority from bit 4. Example: allLighting 1,
                // luxOn 1, luxOff 0, priority 1 give 1|4|0 = 5, then 0x10|5 = 0x15. Types 3, 4 and
                // 6 build the same byte.
                int rst = sigScene.getAllLighting() | sigScene.getLuxOnEnable() << 2 | sigScene.getLuxOffEnable() << 3;
                byteBuffer.put((byte) (sigScene.getSensorPriority() << 4 | rst));
                byteBuffer.putShort(light);
                byteBuffer.putShort(cct);
                break;
            // Type 3 takes 23 bytes: id, type, sensor address, on and off delay, the 16-bit
            // lux-off value, speed, two curve points, flags, lightness, CCT. In each curve point,
            // x is written as given and y is scaled with getSceneSendLightness.
            case 3:
                byteBuffer = ByteBuffer.allocate(23).order(ByteOrder.LITTLE_ENDIAN);
                byteBuffer.putShort((short) sigScene.getSceneId());
                byteBuffer.put((byte) sigScene.getSceneType());
                byteBuffer.putShort((short) sigScene.getSensorAddress());
                // These time bytes are packed inline, with the unit in the top two bits and the
                // steps in the low six. For example, unit 1 and 10 steps give 0x40|0x0A = 0x4A.
                // Steps above 63 keep only their low six bits.
                byteBuffer.put((byte) ((sigScene.getOnDelayTimeUnit() << 6) | (sigScene.getOnDelayTimeSteps() & 63)));
                byteBuffer.put((byte) ((sigScene.getOffDelayTimeUnit() << 6) | (sigScene.getOffDelayTimeSteps() & 63)));
                byteBuffer.putShort((short) sigScene.getLuxOffValue());
                byteBuffer.put((byte) ((sigScene.getSpeedTimeUnit() << 6) | (sigScene.getSpeedTimeSteps() & 63)));
                byteBuffer.putShort((short) sigScene.getCurveX1());
                byteBuffer.putShort(getSceneSendLightness(sigScene.getCurveY1()));
                byteBuffer.putShort((short) sigScene.getCurveX2());
                byteBuffer.putShort(getSceneSendLightness(sigScene.getCurveY2()));
                int rsts = sigScene.getAllLighting() | sigScene.getLuxOnEnable() << 2 | sigScene.getLuxOffEnable() << 3;

                byteBuffer.put((byte) (sigScene.getSensorPriority() << 4 | rsts));
                byteBuffer.putShort(light);
                byteBuffer.putShort(cct);
                break;
            // Type 4 takes 16 bytes: id, type, lux, sensor address, on, off and speed time bytes,
            // delta lux, flags, lightness, CCT. Lux comes before the sensor address here, the
            // reverse of type 2.
            case 4:
                byteBuffer = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
                byteBuffer.putShort((short) sigScene.getSceneId());
                byteBuffer.put((byte) sigScene.getSceneType());
                byteBuffer.putShort((short) sigScene.getLux());
                byteBuffer.putShort((short) sigScene.getSensorAddress());
                byteBuffer.put((byte) (((sigScene.getOnDelayTimeUnit() << 6) | (sigScene.getOnDelayTimeSteps() & 63))));
                byteBuffer.put((byte) (((sigScene.getOffDelayTimeUnit() << 6) | (sigScene.getOffDelayTimeSteps() & 63))));
                byteBuffer.put((byte) ((sigScene.getSpeedTimeUnit() << 6) | (sigScene.getSpeedTimeSteps() & 63)));
                byteBuffer.put((byte) sigScene.getDeltaLux());
                int rsts2 = sigScene.getAllLighting() | sigScene.getLuxOnEnable() << 2 | sigScene.getLuxOffEnable() << 3;
                byteBuffer.put((byte) ((sigScene.getSensorPriority() << 4) | rsts2));
                byteBuffer.putShort(light);
                byteBuffer.putShort(cct);
                break;
            // Type 5 takes 11 bytes: id, type, two 16-bit rhythm ids, lightness, CCT.
            case 5:
                byteBuffer = ByteBuffer.allocate(11).order(ByteOrder.LITTLE_ENDIAN);
                byteBuffer.putShort((short) sigScene.getSceneId());
                byteBuffer.put((byte) sigScene.getSceneType());
                byteBuffer.putShort((short) sigScene.getRhythmId());
                byteBuffer.putShort((short) sigScene.getRhythmId2());
                byteBuffer.putShort(light);
                byteBuffer.putShort(cct);
                break;
            // Type 6 takes 18 bytes: the two rhythm ids of type 5, then the sensor fields of type
            // 4 (sensor address, on, off and speed time bytes, delta lux, flags), then lightness
            // and CCT.
            case 6:
                byteBuffer = ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN);
                byteBuffer.putShort((short) sigScene.getSceneId());
                byteBuffer.put((byte) sigScene.getSceneType());
                byteBuffer.putShort((short) sigScene.getRhythmId());
                byteBuffer.putShort((short) sigScene.getRhythmId2());
                byteBuffer.putShort((short) sigScene.getSensorAddress());
                byteBuffer.put((byte) ((sigScene.getOnDelayTimeUnit() << 6) | (sigScene.getOnDelayTimeSteps() & 63)));
                byteBuffer.put((byte) ((sigScene.getOffDelayTimeUnit() << 6) | (sigScene.getOffDelayTimeSteps() & 63)));
                byteBuffer.put((byte) ((sigScene.getSpeedTimeUnit() << 6) | (sigScene.getSpeedTimeSteps() & 63)));
                byteBuffer.put((byte) sigScene.getDeltaLux());
                int rsts3 = sigScene.getAllLighting() | sigScene.getLuxOnEnable() << 2 | sigScene.getLuxOffEnable() << 3;
                byteBuffer.put((byte) ((sigScene.getSensorPriority() << 4) | rsts3));
                byteBuffer.putShort(light);
                byteBuffer.putShort(cct);
                break;
            // Type 7 lists time slots: id, type, a one-byte count, then a 16-bit time and a 16-bit
            // scene id for each slot, in the order SortUtil.sortSceneTime returns. The size is 4
            // header bytes plus 4 per slot, so 3 slots take 16 bytes. No lightness or CCT is
            // written for this type.
            case 7:
                byteBuffer = ByteBuffer.allocate(sigScene.getTimeScenes().size() * 4 + 1 + 3).order(ByteOrder.LITTLE_ENDIAN);
                byteBuffer.putShort((short) sigScene.getSceneId());
                byteBuffer.put((byte) sigScene.getSceneType());
                byteBuffer.put((byte) sigScene.getTimeScenes().size());
                for (SceneTime sceneTime : SortUtil.sortSceneTime(sigScene.getTimeScenes())) {
                    byteBuffer.putShort((short) sceneTime.getTime());
                    byteBuffer.putShort((short) sceneTime.getTimeSceneId());
                }
                break;
        }
        return byteBuffer.array();
    }

    /**
     * 生成设置场景的消息
     *
     * @param sigScene
     * @param solidUnicast
     */
    public static MeshMessage getSetSendSetScene(SigScene sigScene, int solidUnicast) {
        // Wraps the payload from getSendSetScene in an acknowledged vendor message (0x1100, 0x59,
        // 0xD6, 0xD8, passed as they stand). solidUnicast both selects the scene entry and becomes
        // the message's destination.
        VendorModelMessageAcked vendorModelMessageAcked = new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x1100, 0x59, 0xD6, 0xD8,
                getSendSetScene(sigScene, solidUnicast));
        vendorModelMessageAcked.setUncaist(solidUnicast);
        return vendorModelMessageAcked;
    }
    /**
     * Builds the same scene message and sends it straight to unicat over the mesh. This overload
     * has no gateway branch.
     */
    public static void setScene(int unicat,SigScene sigScene) {
        VendorModelMessageAcked vendorModelMessageAcked = new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x1100, 0x59, 0xD6, 0xD8,
                getSendSetScene(sigScene, unicat));
        sendBaseVendorModelMessageAcked(unicat, vendorModelMessageAcked);
    }
    /**
     * Takes a payload that is already built, such as one from getSendSetScene. It either hands the
     * bytes to the gateway unchanged or wraps them in the same vendor message as
     * getSetSendSetScene.
     */
    public static void setScene(int address, byte[] parameters) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SetSceneAnswerCmd(address, parameters))));
        } else {
            VendorModelMessageAcked vendorModelMessageAcked = new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x1100, 0x59, 0xD6, 0xD8,
                    parameters);
            sendBaseVendorModelMessageAcked(address, vendorModelMessageAcked);
        }

    }

    /**
     * A null message is dropped without sending or logging.
     */
    public static void sendBaseVendorModelMessageAcked(int uncaist, VendorModelMessageAcked vendorModelMessageAcked) {
        if (vendorModelMessageAcked == null) {
            return;
        }
        MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(uncaist, vendorModelMessageAcked);
    }

    /**
     * Maps 0–100 % onto the signed level range: value = 65535 × l / 100 − 32768, truncated toward
     * zero. So 100 gives 32767, 50 gives −0.5 and then 0, and 0 gives −32768. −32768 (0x8000) is
     * then replaced by −32767 (0x8001), so the result is never below −32767.
     */
    private static short getSendLightness(int lightness) {
        lightness = Math.max(0, lightness);
        lightness = Math.min(100, lightness);
        short sendLightness = (short) ((65535 * (0.01 * lightness)) - 32768);
        LogUtils.i("原始getSendLightness:" + lightness);
        LogUtils.i("getSendLightness:" + (sendLightness == 0 ? 1 : sendLightness));
        if (sendLightness == (short) 0x8000) {
            sendLightness = (short) 0x8001;
        }
        return sendLightness;
    }

    /**
     * Applies the same signed mapping to CCT after clamping to 2000–8000 K: value = 65535 × (cct −
     * 2000) / 6000 − 32768. So 2000 gives −32768, which is replaced by −32767; 5000 gives 0; and
     * 8000 gives 32767.
     */
    private static short getSendCct(int cct) {
        cct = Math.max(2000, cct);
        cct = Math.min(8000, cct);
        short sendCct = (short) ((65535 * ((cct - 2000) / 6000.0)) - 32768);
        LogUtils.i("原始getSendCct:" + cct);
        LogUtils.i("getSendCct:" + (sendCct == 0 ? 1 : sendCct));
        if (sendCct == (short) 0x8000) {
            sendCct = (short) 0x8001;
        }
        return sendCct;
    }

    /**
     * This is the unsigned scale used inside scene and curve payloads: 65535 × l / 100, truncated,
     * with no offset subtracted. 100 gives 65535, which as a short is −1 but is written as the
     * bytes FF FF. 50 gives 32767 and 1 gives 655.
     */
    private static short getSceneSendLightness(int lightness) {
        lightness = Math.max(0, lightness);
        lightness = Math.min(100, lightness);
        short sendLightness = (short) ((65535 * (0.01 * lightness)));
        LogUtils.i("原始getSendLightness:" + lightness);
        LogUtils.i("getSendLightness:" + sendLightness);
        return sendLightness;
    }

    /**
     * This is the unsigned CCT scale for scenes and curves: 65535 × (cct − 2000) / 6000 after
     * clamping. So 2000 gives 0, 5000 gives 32767 and 8000 gives 65535 (bytes FF FF). For 6500,
     * 0.75 × 65535 = 49151.25, which truncates to 49151.
     */
    private static short getSceneSendCct(int cct) {
        cct = Math.max(2000, cct);
        cct = Math.min(8000, cct);
        short sendCct = (short) (65535 * ((cct - 2000) / 6000.0));
        LogUtils.i("原始getSendCct:" + cct);
        LogUtils.i("getSendCct:" + sendCct);
        return sendCct;
    }

    /**
     * Sends a prebuilt curve payload, such as one from getSendSetCurve, either to the gateway or
     * as an acknowledged vendor message 0xD2. This sender passes -1 in the last opcode slot, where
     * getSetCurve passes 0xD4.
     */
    public static void setCurve(int unicat, byte[] parameters) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SetCurveAnswerCmd(unicat, parameters))));
        } else {
            VendorModelMessageAcked vendorModelMessageAcked = new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x1100, 0x59, 0xD2, -1,
                    parameters);
            sendBaseVendorModelMessageAcked(unicat, vendorModelMessageAcked);
        }
    }

    /**
     * Builds the curve message for one device and stores solidUnicast as its destination.
     * getSendSetCurve returns null for a null rhythm or one with no points.
     */
    public static MeshMessage getSetCurve(int solidUnicast, SigThythm sigSetThythm, int valueType) {
        VendorModelMessageAcked vendorModelMessageAcked = new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x1100, 0x59, 0xD2, 0xD4,
                getSendSetCurve(sigSetThythm, valueType));
        vendorModelMessageAcked.setUncaist(solidUnicast);
        return vendorModelMessageAcked;
    }

    /**
     * Encodes a curve as a 16-bit header followed by four bytes per point, so n points take 2 + 4n
     * bytes. Returns null when the rhythm is null, or its point list is null or empty.
     */
    public static byte[] getSendSetCurve(SigThythm sigThythm, int valueType) {
        if (sigThythm == null) {
            return null;
        }
        List<ThythmPoint> thythmPoints = sigThythm.getValues();
        if (thythmPoints == null || thythmPoints.isEmpty()) {
            return null;
        }
        short min = 4;
        short head = 0;
        short rhythmId = (short) sigThythm.getRhythmId();
        // The header holds 4 in the low nibble, the type from bit 4 and the rhythm id from bit 6.
        // The id is shifted left 10 and then arithmetically right 4 on an int, a net shift of 6.
        // Example: type 1 and id 3 give 4 | 16 | 192 = 212 (0xD4).
        head = min;
        head |= sigThythm.getType() << 4;
        head = (short) (head | rhythmId << 10 >> 4);
        ByteBuffer valueByteBuffer = ByteBuffer.allocate(2 + thythmPoints.size() * 4).order(ByteOrder.LITTLE_ENDIAN);
        valueByteBuffer.putShort(head);
        for (ThythmPoint thythmPoint : thythmPoints) {
            // Each point's time word has bit 0 set and the time from bit 5 upward. For example,
            // time 10 gives 1 | 320 = 321 (0x0141).
            short time = 0;
            time |= 1;
            time |= (short) (thythmPoint.getTime() << 5);
            valueByteBuffer.putShort(time);
            short value = 0;
            // valueType selects how the value is encoded. 1 writes the raw value, 2 scales it as
            // 0–100 lightness and 3 scales it as 2000–8000 K CCT. Any other valueType writes 0.
            switch (valueType) {
                case 1:
                    value = (short) (thythmPoint.getValue());
                    break;
                case 2:
                    value = getSceneSendLightness(thythmPoint.getValue());
                    break;
                case 3:
                    value = getSceneSendCct(thythmPoint.getValue());
                    break;
            }
            valueByteBuffer.putShort(value);
        }
        return valueByteBuffer.array();
    }

    /**
     * Deletes a scene using prebuilt parameters. The mesh side uses opcode (0x82 << 8) | 0x45 =
     * 0x8245. The gateway command gets scene number -1 along with the bytes, the reverse of
     * deleteScene, which sends the number and null bytes.
     */
    public static void sendsDeleteScene(int unicat, byte[] paramsers) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new DeleteSceneAnswerCmd(unicat, -1, paramsers))));
        } else {
            SceneDelete sceneDelete = new SceneDelete(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), paramsers, ((0x82 << 8) | 0x45));
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(unicat, sceneDelete);
        }

    }

    /**
     * 删除场景
     *
     * @param unicat
     * @param sceneNum 要删除的场景ID
     */
    public static void deleteScene(int unicat, final int sceneNum) {
        // Either hands sceneNum to the gateway or sends a 0x8245 Scene Delete for it to unicat.
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new DeleteSceneAnswerCmd(unicat, sceneNum, null))));
        } else {
            SceneDelete sceneDelete = new SceneDelete(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), sceneNum, ((0x82 << 8) | 0x45));
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(unicat, sceneDelete);
        }

    }

    public static byte[] getSendDeleteScene(final int sceneNum) {
        // Builds a SceneDelete only to read its encoded parameter bytes, which sendsDeleteScene
        // can send later. No message is sent here.
        SceneDelete sceneDelete = new SceneDelete(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), sceneNum, ((0x82 << 8) | 0x45));
        return sceneDelete.mParameters;
    }

    /**
     * 设置模型的发布地址
     *
     * @param unicat
     * @param elementAddress
     * @param publishTtl        发布周期的步数
     * @param publishResolution 发布周期的分辨率
     * @param publishAddress
     * @param modelIdentifier
     */
    public static void setPublicationAddress(int unicat, int elementAddress, int publishTtl, int publishResolution, int publishAddress, int modelIdentifier) {
        // The gateway command carries only the element, publish address and model. publishTtl and
        // publishResolution reach the device only on the mesh path.
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SetPublicationAddressAnswerCmd(unicat, elementAddress, publishAddress, modelIdentifier, null))));
        } else {
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(unicat, getSetPublicationAddress(unicat, elementAddress, publishTtl, publishResolution, publishAddress, modelIdentifier, -1));
        }
    }

    /**
     * Builds Config Model Publication Set for elementAddress and modelIdentifier. The fixed
     * arguments 0, false, AppGlobalData.DEFAULT_TTL, 0, 0 and 0x8019 are passed as they stand. Per
     * the javadoc above, publishTtl is the step count and publishResolution the resolution of the
     * publish period. oneKeyType is stored on the message.
     */
    public static MeshMessage getSetPublicationAddress(int unicat, int elementAddress, int publishTtl, int publishResolution, int publishAddress, int modelIdentifier, int oneKeyType) {
        return new ConfigModelPublicationSet(unicat, elementAddress,
                publishAddress, 0, false, AppGlobalData.DEFAULT_TTL, publishTtl,
                publishResolution, 0, 0, modelIdentifier, 0x8019, oneKeyType);
    }

    /**
     * This shorthand publishes with both period steps and resolution set to 0.
     */
    public static void setPublicationAddress(int unicat, int elementAddress, int publishAddress, int modelIdentifier) {
        setPublicationAddress(unicat, elementAddress, 0, 0, publishAddress, modelIdentifier);
    }

    /**
     * Sends prebuilt parameters, such as those from getPublicationAddressBytes. The gateway gets
     * -1 for the element, the publish address and the model.
     */
    public static void setPublicationAddress(int unicat, byte[] parameters) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SetPublicationAddressAnswerCmd(unicat, -1, -1, -1, parameters))));
        } else {
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(unicat, new ConfigModelPublicationSet(parameters, 0x8019));
        }
    }

    /**
     * Returns only the encoded parameters, with -1 as the node address because nothing is sent.
     * The argument order differs from getSetPublicationAddress: here modelIdentifier comes before
     * publishResolution and publishTtl.
     */
    public static byte[] getPublicationAddressBytes(int elementAddress, int publishAddress, int modelIdentifier, int publishResolution, int publishTtl) {
        return new ConfigModelPublicationSet(-1, elementAddress,
                publishAddress, 0, false, AppGlobalData.DEFAULT_TTL, publishTtl,
                publishResolution, 0, 0, modelIdentifier, 0x8019, -1).mParameters;
    }

    public static void getSensorDescriptor(int uncaist) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new GetSensorDescriptorAnswerCmd(uncaist))));
        } else {
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(uncaist, getGetSensorDescriptor(uncaist));
        }
    }

    public static MeshMessage getGetSensorDescriptor(int uncaist) {
        // 0x51 is passed as it stands. The message is tagged ONE_KEY_MOTION_SENSOR_DSPID and
        // addressed to uncaist, ready for sendMeshMessage(MeshMessage).
        SensorDescriptorGet messageAcked = new SensorDescriptorGet(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x51);
        messageAcked.setOneKeyType(ONE_KEY_MOTION_SENSOR_DSPID);
        messageAcked.setUncaist(uncaist);
        return messageAcked;
    }

    public static void getSensorSetting(int uncaist, int propertyId, int sensorSettingPropertyId) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new GetSensorSettingAnswerCmd(uncaist, propertyId, sensorSettingPropertyId))));
        } else {
            // Asks for the single setting named by propertyId and sensorSettingPropertyId; 0x5B is
            // passed as it stands.
            SensorSettingGet messageAcked = new SensorSettingGet(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), propertyId, sensorSettingPropertyId, 0x5B);
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(uncaist, messageAcked);
        }
    }

    public static void getSensor(int uncaist) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new GetSensorAnswerCmd(uncaist))));
        } else {
            SensorGet messageAcked = new SensorGet(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes());
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(uncaist, messageAcked);
        }
    }

    /**
     * The mesh path takes its destination from motionSensorElement.getUnicast(). The gateway
     * command is marked type 1 and carries the whole element and the version.
     */
    public static void setMotionSensorSetting(int motionSensorSettingPropertyId, MotionSensorElement motionSensorElement, int version) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SetMotionSensorSettingAnswerCmd(motionSensorSettingPropertyId, motionSensorElement, version), 1)));
        } else {
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(motionSensorElement.getUnicast(), getSetMotionSensorSetting(motionSensorSettingPropertyId, motionSensorElement, version));

        }

    }

    public static MeshMessage getSetMotionSensorSetting(int motionSensorSettingPropertyId, MotionSensorElement motionSensorElement, int version) {
        // The payload is 18 bytes, or 19 when version 14 or later adds a sensor-lock time byte at
        // the end. Layout: property id (2 bytes), the constant 1 (2), four time bytes for T1
        // fade-on, T1, T1 fade-off and T2, four 16-bit scene ids, a flags byte and the corridor
        // byte.
        ByteBuffer byteBuffer = ByteBuffer.allocate(version >= 14 ? 19 : 18).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putShort((short) motionSensorSettingPropertyId);
        byteBuffer.putShort((short) 01);
        // The two fade times use mergeTimeUnitStepByte, while the T1, T2 and lock durations use
        // mergeTimeUnitStepByteRemovePoint.
        byteBuffer.put(TimeStringUtil.mergeTimeUnitStepByte(motionSensorElement.getT1FadeOnTimeUnit(), motionSensorElement.getT1FadeOnTimeSteps()));
        byteBuffer.put(TimeStringUtil.mergeTimeUnitStepByteRemovePoint(motionSensorElement.getT1TimeUnit(), motionSensorElement.getT1TimeSteps()));
        byteBuffer.put(TimeStringUtil.mergeTimeUnitStepByte(motionSensorElement.getT1FadeOffTimeUnit(), motionSensorElement.getT1FadeOffTimeSteps()));
        byteBuffer.put(TimeStringUtil.mergeTimeUnitStepByteRemovePoint(motionSensorElement.getT2TimeUnit(), motionSensorElement.getT2TimeSteps()));
        byteBuffer.putShort((short) motionSensorElement.getT1Scene1());
        byteBuffer.putShort((short) motionSensorElement.getT1Scene2());
        byteBuffer.putShort((short) motionSensorElement.getT2Scene1());
        byteBuffer.putShort((short) motionSensorElement.getT2Scene2());
        // Flags: autoType in bit 0, manualClear in bit 1, activeType in bits 2–4 and hfRange in
        // bits 5–7, each masked to its width. Example: auto 1, manual 0, active 2, hf 3 give 1 | 8
        // | 96 = 105 (0x69).
        int object = 0;
        object |= (motionSensorElement.getAutoType() & 1);
        object |= (motionSensorElement.getManualClear() & 1) << 1;
        object |= (motionSensorElement.getActiveType() & 7) << 2;
        object |= (motionSensorElement.getHfRange() & 7) << 5;
        byteBuffer.put((byte) object);
        byteBuffer.put((byte) motionSensorElement.getCorridorEnable());
        if (version >= 14) {
            byteBuffer.put(TimeStringUtil.mergeTimeUnitStepByteRemovePoint(motionSensorElement.getSensorLockTimeUnit(), motionSensorElement.getSensorLockTimeSteps()));
        }
        // Sent as vendor 0xCE with 0x5B, the same pair getSetLightSensorSetting uses, and tagged
        // ONE_KEY_MOTION_SENSOR_SETTING.
        VendorModelMessageAcked vendorModelMessageAcked = new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(),
                0x1100, 0x59, 0xCE, 0x5B, byteBuffer.array());
        vendorModelMessageAcked.setUncaist(motionSensorElement.getUnicast());
        vendorModelMessageAcked.setOneKeyType(ONE_KEY_MOTION_SENSOR_SETTING);
        return vendorModelMessageAcked;
    }


    /**
     * Builds the same 18- or 19-byte payload as the overload above, from separate values instead
     * of a MotionSensorElement, and sets uncaist as the destination. The sensor-lock arguments are
     * ignored when version is below 14.
     */
    public static MeshMessage getSetMotionSensorSetting(int uncaist, int motionSensorSettingPropertyId, int t1FadeOnTimeUnit, int t1FadeOnTimeSteps, int t1TimeUnit, int t1TimeSteps, int t1FadeOffTimeUnit, int t1FadeOffTimeSteps
            , int t2TimeUnit, int t2TimeSteps, int t1Scene1, int t1Scene2, int t2Scene1, int t2Scene2, int autoType, int manualClear, int activeType, int hfRange, int corridorEnable, int sensorLockTimeUnit, int sensorLockTimeSteps, int version) {

        ByteBuffer byteBuffer = ByteBuffer.allocate(version >= 14 ? 19 : 18).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putShort((short) motionSensorSettingPropertyId);
        byteBuffer.putShort((short) 01);
        byteBuffer.put(TimeStringUtil.mergeTimeUnitStepByte(t1FadeOnTimeUnit, t1FadeOnTimeSteps));
        byteBuffer.put(TimeStringUtil.mergeTimeUnitStepByteRemovePoint(t1TimeUnit, t1TimeSteps));
        byteBuffer.put(TimeStringUtil.mergeTimeUnitStepByte(t1FadeOffTimeUnit, t1FadeOffTimeSteps));
        byteBuffer.put(TimeStringUtil.mergeTimeUnitStepByteRemovePoint(t2TimeUnit, t2TimeSteps));
        byteBuffer.putShort((short) t1Scene1);
        byteBuffer.putShort((short) t1Scene2);
        byteBuffer.putShort((short) t2Scene1);
        byteBuffer.putShort((short) t2Scene2);
        int object = 0;
        object |= autoType & 1;
        object |= (manualClear & 1) << 1;
        object |= (activeType & 7) << 2;
        object |= (hfRange & 7) << 5;
        byteBuffer.put((byte) object);
        byteBuffer.put((byte) corridorEnable);
        if (version >= 14) {
            byteBuffer.put(TimeStringUtil.mergeTimeUnitStepByteRemovePoint(sensorLockTimeUnit, sensorLockTimeSteps));
        }
        VendorModelMessageAcked vendorModelMessageAcked = new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(),
                0x1100, 0x59, 0xCE, 0x5B, byteBuffer.array());
        vendorModelMessageAcked.setOneKeyType(ONE_KEY_MOTION_SENSOR_SETTING);
        vendorModelMessageAcked.setUncaist(uncaist);
        return vendorModelMessageAcked;


    }

    /**
     * 添加订阅地址
     *
     * @param unicat
     * @param elementUnicast 待添加的指定模型的元素地址
     * @param addr           a group address or a virtual address
     */
    public static void setSubscription(int unicat, int elementUnicast, int addr) {
        // The gateway gets the node, the element and the address. The mesh path sends a Config
        // Model Subscription Add for elementUnicast to node unicat, with the fixed values 0x1002
        // and 0x801F passed as they stand.
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SetSubscriptionAnswerCmd(unicat, elementUnicast, addr, null))));
        } else {
            ConfigModelSubscriptionAdd configModelSubscriptionAdd = new ConfigModelSubscriptionAdd(elementUnicast,
                    addr, 0x1002, 0x801F);
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(unicat, configModelSubscriptionAdd);
        }
    }

    /**
     * 添加订阅地址
     *
     * @param unicat
     * @param elementUnicast 待添加的指定模型的元素地址
     * @param addr           a group address or a virtual address
     */
    public static MeshMessage getSetSubscriptionMessage(int unicat, int elementUnicast, int addr) {
        // Builds the same subscription message without sending it and stores unicat as its
        // destination.
        ConfigModelSubscriptionAdd configModelSubscriptionAdd = new ConfigModelSubscriptionAdd(elementUnicast,
                addr, 0x1002, 0x801F);
        configModelSubscriptionAdd.setUncaist(unicat);
        return configModelSubscriptionAdd;
    }

    public static void setSendSetSubscription(int unicat, byte[] parameters) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SetSubscriptionAnswerCmd(unicat, -1, -1, parameters))));
        } else {
            // The parameter-array constructor takes the two fixed values in the opposite order to
            // the address-based one: 0x801F first, then 0x1002.
            ConfigModelSubscriptionAdd configModelSubscriptionAdd = new ConfigModelSubscriptionAdd(parameters, 0x801F, 0x1002);
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(unicat, configModelSubscriptionAdd);
        }
    }

    /**
     * Returns only the encoded parameters, which setSendSetSubscription or the gateway can use
     * later.
     */
    public static byte[] getSendSetSubscription(int elementUnicat, int addr) {
        return new ConfigModelSubscriptionAdd(elementUnicat,
                addr, 0x1002, 0x801F).mParameters;
    }

    /**
     * 删除订阅
     *
     * @param unicat
     * @param elementUnicast 待删除的指定模型的地址
     * @param subscriptionAddr
     */
    public static void deleteSubscription(int unicat, int elementUnicast, int subscriptionAddr) {
        // Mirrors setSubscription using ConfigModelSubscriptionDelete, with the same fixed values
        // 0x1002 and 0x801F.
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new DeleteSubscriptionAnswerCmd(unicat, elementUnicast, subscriptionAddr, null))));
        } else {
            ConfigModelSubscriptionDelete configModelSubscriptionDelete = new ConfigModelSubscriptionDelete(elementUnicast,
                    subscriptionAddr, 0x1002, 0x801F);
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(unicat, configModelSubscriptionDelete);
        }
    }

    public static void setSendDeleteSubscription(int unicat, byte[] parameters) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new DeleteSubscriptionAnswerCmd(unicat, -1, -1, parameters))));
        } else {
            // As with the add message, the parameter-array constructor takes 0x801F before 0x1002.
            ConfigModelSubscriptionDelete configModelSubscriptionDelete = new ConfigModelSubscriptionDelete(parameters, 0x801F, 0x1002);
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(unicat, configModelSubscriptionDelete);
        }
    }

    public static byte[] getSendDeleteSubscription(int elementUnicat, int addr) {
        return new ConfigModelSubscriptionDelete(elementUnicat,
                addr, 0x1002, 0x801F).mParameters;
    }

    /**
     * 设置linear模式
     *
     * @param unicat
     * @param result
     * @param address
     */
    public static void setIsLine(int unicat, int result, int address) {
        // The gateway command is type 1. The mesh message comes from getSetIsLineMessage.
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SetIsLineAnswerCmd(unicat, result, address), 1)));
        } else {
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(unicat, getSetIsLineMessage(unicat, result, address));

        }

    }

    public static MeshMessage getSetIsLineMessage(int unicat, int result, int address) {
        // The payload is 4 bytes: 0x0004, the address byte and the result byte. It is sent as
        // vendor 0xF1 with 0xEC and tagged ONE_KEY_IS_LINE. For example, address 1 and result 2
        // give 04 00 01 02.
        ByteBuffer byteBuffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putShort((short) 0x0004);
        byteBuffer.put((byte) address);
        byteBuffer.put((byte) result);
        VendorModelMessageAcked vendorModelMessageAcked = new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x0000,
                0x59, 0xF1, 0xEC, byteBuffer.array());
        vendorModelMessageAcked.setUncaist(unicat);
        vendorModelMessageAcked.setOneKeyType(ONE_KEY_IS_LINE);
        return vendorModelMessageAcked;
    }

    /**
     * 设置负载类型
     *
     * @param unicat   地址
     * @param loadType
     */
    public static void setLoadType(int unicat, int loadType, int address) {
        // The gateway command is type 2. The direct mesh path passes -1 as oneKeyType.
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SetLoadTypeAnswerCmd(unicat, loadType, address), 2)));
        } else {
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(unicat, getSetLoadTypeMessage(unicat, loadType, address, -1));
        }
    }

    public static MeshMessage getSetLoadTypeMessage(int unicat, int loadType, int address, int oneKeyType) {
        // Same 4-byte shape as getSetIsLineMessage, but led by 0x0008. For example, address 1 and
        // load type 3 give 08 00 01 03.
        ByteBuffer byteBuffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putShort((short) 0x0008);
        byteBuffer.put((byte) address);
        byteBuffer.put((byte) loadType);
        VendorModelMessageAcked vendorModelMessageAcked = new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x0000,
                0x59, 0xF1, 0xEC, byteBuffer.array());
        vendorModelMessageAcked.setUncaist(unicat);
        vendorModelMessageAcked.setOneKeyType(oneKeyType);
        return vendorModelMessageAcked;
    }

    /**
     * 发送identify指令
     *
     * @param unicat
     */

    public static void sendIdentify(int unicat) {
        // The gateway command is type 3. The mesh payload is 0x000A followed by 0x03, sent on 0xF1
        // with -1 in the last opcode slot.
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SendIdentifyAnswerCmd(unicat), 3)));
        } else {
            ByteBuffer byteBuffer = ByteBuffer.allocate(3).order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.putShort((short) 0x000A);
            byteBuffer.put((byte) 0x03);
            VendorModelMessageAcked vendorModelMessageAcked = new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x0000,
                    0x59, 0xF1, -1, byteBuffer.array());
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(unicat, vendorModelMessageAcked);
        }

    }

    /**
     * This is mesh only, with no gateway branch. The payload is 0x0010 plus one address byte, on
     * vendor 0xEB with -1 in the last opcode slot.
     */
    public static void getDevicePowerConsumption(int unicat, int address) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(3).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putShort((short) 0x0010);
        byteBuffer.put((byte) address);
        VendorModelMessageAcked vendorModelMessageAcked = new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x0000,
                0x59, 0xEB, -1, byteBuffer.array());
        MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(unicat, vendorModelMessageAcked);
    }

    /**
     * Also mesh only: the payload is just the two bytes 0x000B, on 0xEB. The destination is both
     * passed and stored on the message.
     */
    public static void getDeviceCompileTime(int unicat) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putShort((short) 0x000B);
        VendorModelMessageAcked vendorModelMessageAcked = new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x0000,
                0x59, 0xEB, -1, byteBuffer.array());
        vendorModelMessageAcked.setUncaist(unicat);
        MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(unicat, vendorModelMessageAcked);
    }

    /**
     * 设置上电状态
     *
     * @param unicat
     * @param onPowerUpState
     */
    public static void setPowerOnStatus(int unicat, int onPowerUpState) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SetPowerOnAnswerCmd(unicat, onPowerUpState))));
        } else {
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(unicat, getSetPowerOnStatus(unicat, onPowerUpState));
        }
    }

    public static MeshMessage getSetPowerOnStatus(int unicat, int onPowerUpState) {
        // Uses opcode (0x82 << 8) | 0x12 = 0x8212 and the tag ONE_KEY_POWER_UP. onPowerUpState is
        // passed through without checks.
        GenericOnPowerUpSet onPowerUpSet = new GenericOnPowerUpSet(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(),
                onPowerUpState, ((0x82 << 8) | 0x12));
        onPowerUpSet.setUncaist(unicat);
        onPowerUpSet.setOneKeyType(ONE_KEY_POWER_UP);
        return onPowerUpSet;
    }

    /**
     * The first argument serves as the destination on the mesh path and is the address handed to
     * the gateway command.
     */
    public static void setDefaultLightCct(int solidCct, int defaultLightness, int defaultCct) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new LightCtlDefaultSetAnswerCmd(solidCct, defaultLightness, defaultCct))));
        } else {
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(solidCct, getSetDefaultLightCct(solidCct, defaultLightness, defaultCct));
        }
    }

    public static MeshMessage getSetDefaultLightCct(int solidCct, int defaultLightness, int defaultCct) {
        // Converts without clamping. Lightness 0–100 becomes 0–65535 through
        // getSigMaxMinLightValue, and CCT 2000–8000 becomes 0–65535 through getSigMaxMinCctValue;
        // for example, 50 % and 5000 K both give 32767. The opcode is 0x8268.
        LightCtlDefaultSet lightCtlDefaultSet = new LightCtlDefaultSet(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(),
                getSigMaxMinLightValue(defaultLightness), getSigMaxMinCctValue(defaultCct), ((0x82 << 8) | 0x68));
        lightCtlDefaultSet.setUncaist(solidCct);
        lightCtlDefaultSet.setOneKeyType(ONE_KEY_DEFAULT_LIGHT_CCT);
        return lightCtlDefaultSet;
    }

    /**
     * @param unicat
     * @param function
     * @param outType    为2时附带场景
     * @param lastSecond
     * @param scene
     */
    public static void setOutManualMode(int unicat, int function, int outType, int lastSecond, int scene) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SetOutManualModeAnswerCmd(unicat, function, outType, lastSecond, scene))));
        } else {
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(unicat, getSetOutManualMode(unicat, function, outType, lastSecond, scene));
        }
    }

    /**
     * The payload is 3 bytes, or 5 when outType is 2 and a 16-bit scene id is appended. The first
     * byte has function in the low nibble and outType from bit 4, followed by lastSecond as 16
     * bits. Example: function 1, outType 2, 300 s, scene 5 give 21 2C 01 05 00.
     */
    public static MeshMessage getSetOutManualMode(int unicat, int function, int outType, int lastSecond, int scene) {
        int length = 3;
        if (outType == 2) {
            length = 5;
        }
        ByteBuffer byteBuffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put((byte) (function | (outType << 4)));
        byteBuffer.putShort((short) lastSecond);
        if (length == 5) {
            byteBuffer.putShort((short) scene);
        }
        VendorModelMessageAcked vendorModelMessageAcked = new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x0000,
                0x59, 0xC1, 0xC3, byteBuffer.array());
        vendorModelMessageAcked.setUncaist(unicat);
        vendorModelMessageAcked.setOneKeyType(ONE_KEY_OUT_MANUAL_MODE);
        return vendorModelMessageAcked;
    }

    /**
     * 范围是0~100
     *
     * @param unicat
     * @param defaultMaxLightness
     * @param defaultMinLightness
     */
    public static void setMinMaxLightness(int unicat, int defaultMaxLightness, int defaultMinLightness) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SetMinMaxLightnessAnswerCmd(unicat, defaultMaxLightness, defaultMinLightness))));
        } else {
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(unicat, getSetMinMaxLightnessMessage(unicat, defaultMaxLightness, defaultMinLightness));
        }
    }

    public static MeshMessage getSetMinMaxLightnessMessage(int unicat, int defaultMaxLightness, int defaultMinLightness) {
        // Both limits are clamped to 0–100, and a minimum above the maximum is lowered to it. For
        // example, max 80 and min 90 become 80 each, and each is sent as 80/100 × 65535 = 52428.
        // The opcode is 0x8258.
        defaultMaxLightness = Math.max(0, defaultMaxLightness);
        defaultMaxLightness = Math.min(100, defaultMaxLightness);
        defaultMinLightness = Math.max(0, defaultMinLightness);
        defaultMinLightness = Math.min(100, defaultMinLightness);
        if (defaultMinLightness > defaultMaxLightness) {
            defaultMinLightness = defaultMaxLightness;
        }
        LightLightnessRangeSet lightLightnessRangeSet = new LightLightnessRangeSet(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(),
                getSigMaxMinLightValue(defaultMaxLightness), getSigMaxMinLightValue(defaultMinLightness), ((0x82 << 8) | 0x58));
        lightLightnessRangeSet.setUncaist(unicat);
        lightLightnessRangeSet.setOneKeyType(ONE_KEY_MAX_MIN_LIGHT);
        return lightLightnessRangeSet;
    }

    /**
     * Reverses getSigMaxMinLightValue, truncating: 32767 gives 49.99 and then 49, and 65535 gives
     * 100.
     */
    public static int getUseMaxMinLightnessFromSig(int lightness) {
        return (int) (lightness / 65535.0 * 100);
    }

    /**
     * 范围是2000~8000
     *
     * @param unicat
     * @param defaultMaxLightness
     * @param defaultMinLightness
     */
    public static void setMinMaxCct(int unicat, int defaultMaxLightness, int defaultMinLightness) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SetMinMaxCctAnswerCmd(unicat, defaultMaxLightness, defaultMinLightness))));
        } else {
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(unicat, getSetMinMaxCct(unicat, defaultMaxLightness, defaultMinLightness));
        }
    }

    public static MeshMessage getSetMinMaxCct(int unicat, int defaultMaxLightness, int defaultMinLightness) {
        // Despite their names, the two values are CCTs. Each is clamped to 2000–8000 K, the
        // minimum is lowered to the maximum when larger, and both are scaled by
        // getSigMaxMinCctValue; for example, 6500 gives 49151. The opcode is 0x8263.
        defaultMaxLightness = Math.max(2000, defaultMaxLightness);
        defaultMaxLightness = Math.min(8000, defaultMaxLightness);
        defaultMinLightness = Math.max(2000, defaultMinLightness);
        defaultMinLightness = Math.min(8000, defaultMinLightness);
        if (defaultMinLightness > defaultMaxLightness) {
            defaultMinLightness = defaultMaxLightness;
        }
        LightCtlRangeSet lightCtlRangeSet = new LightCtlRangeSet(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(),
                getSigMaxMinCctValue(defaultMaxLightness), getSigMaxMinCctValue(defaultMinLightness), ((0x82 << 8) | 0x63));
        lightCtlRangeSet.setUncaist(unicat);
        lightCtlRangeSet.setOneKeyType(ONE_KEY_MAX_MIN_CCT);
        return lightCtlRangeSet;
    }

    /**
     * Computes (cct − 2000) / 6000 × 65535, truncated. The result is unsigned: 0 at 2000 K and
     * 65535 at 8000 K. No clamping is done here.
     */
    private static int getSigMaxMinCctValue(int defaultMaxLightness) {
        return (int) ((defaultMaxLightness - 2000) / (6000.0) * 65535);
    }

    /**
     * Scales a 0–65535 value back to 0–6000; for example, 32767 gives 2999. The 2000 K offset
     * removed by getSigMaxMinCctValue is not added back here.
     */
    public static int getUseMaxCctFromSig(int cct) {
        return (int) (cct / 65535.0 * 6000);
    }

    /**
     * Computes l / 100 × 65535, truncated: 100 gives 65535 and 1 gives 655. No clamping is done
     * here.
     */
    private static int getSigMaxMinLightValue(int defaultMaxLightness) {
        return (int) (defaultMaxLightness / (100.0) * 65535);
    }

    public static void setDefaultTransitionGlobal(int unicast, int defaultOnTimeUnit, int defaultOnTimeStep, int defaultOffTimeUnit, int defaultOffTimeStep) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SetDefaultTransitionGlobalAnswerCmd(unicast, defaultOnTimeUnit, defaultOnTimeStep, defaultOffTimeUnit, defaultOffTimeStep))));
        } else {
            // Writes two time bytes from mergeTimeUnitStepByte, the default on-transition first
            // and then the off-transition, on vendor 0xC8 with 0xCA.
            ByteBuffer byteBuffer = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.put(TimeStringUtil.mergeTimeUnitStepByte(defaultOnTimeUnit, defaultOnTimeStep));
            byteBuffer.put(TimeStringUtil.mergeTimeUnitStepByte(defaultOffTimeUnit, defaultOffTimeStep));
            VendorModelMessageAcked vendorModelMessageAcked = new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x0000, 0x59,
                    0xC8, 0xCA, byteBuffer.array());
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(unicast, vendorModelMessageAcked);
        }

    }

    /**
     * Any nonzero role becomes 2. First, Time model 0x1200 on element unicat gets a publication
     * with period steps 3 and resolution 30. For role 0 it publishes to the unassigned address 0;
     * for role 2 it publishes to ALL_TIME_ADDRESS. That call chooses gateway or mesh on its own,
     * and the one-byte role message then follows by the same check.
     */
    public static void setTimeRole(int unicat, int startHoursHidden) {
        if (startHoursHidden != 0) startHoursHidden = 2;
        if (startHoursHidden == 0) {
            setPublicationAddress(unicat, unicat, 3, 30, 0, 0x1200);
        } else {
            setPublicationAddress(unicat, unicat, 3, 30, ALL_TIME_ADDRESS, 0x1200);
        }

        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SetTimeRoleAnswerCmd(unicat, startHoursHidden))));
        } else {
            ByteBuffer byteBuffer = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.put((byte) startHoursHidden);
            VendorModelMessageAcked vendorModelMessageAcked = new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x0000, 0x59,
                    0xE8, 0xEA, byteBuffer.array());
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(unicat, vendorModelMessageAcked);
        }
    }

    /**
     * Builds only the role message, mapping nonzero to 2. Unlike setTimeRole, it leaves the
     * publication address unchanged.
     */
    public static MeshMessage getSetTimeRole(int unicat, int startHoursHidden) {
        if (startHoursHidden != 0) startHoursHidden = 2;
        ByteBuffer byteBuffer = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put((byte) startHoursHidden);
        return new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x0000, 0x59, 0xE8, 0xEA, byteBuffer.array())
                .setUncaist(unicat);
    }

    public static void resetNode(int uncaist) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new ResetNodeAnswerCmd(uncaist))));
        } else {
            // Sends Config Node Reset with opcode (0x80 << 8) | 0x4A = 0x804A. It carries no app
            // key.
            ConfigNodeReset configNodeReset = new ConfigNodeReset(((0x80 << 8) | 0x4A));
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(uncaist, configNodeReset);
        }
    }

    public static void getPushSetting(int uncaist, int pushAddress) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new GetPushSettingAnswerCmd(uncaist, pushAddress))));
        } else {
            // The payload is just the 16-bit pushAddress, on vendor 0xED with 0xF0 and 0x0001 as
            // the first argument.
            ByteBuffer byteBuffer = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.putShort((short) pushAddress);
            VendorModelMessageAcked vendorModelMessageAcked = new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x0001,
                    0x59, 0xED, 0xF0, byteBuffer.array());
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(uncaist, vendorModelMessageAcked);
        }

    }

    /**
     * The gateway command is type 1. The mesh payload is 0x0001 then one byte, so pushAddress is
     * cut to 8 bits here, although getPushSetting sends it as 16 bits.
     */
    public static void setPushIoType(int uncaist, int pushAddress) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SetPushIoTypeAnswerCmd(uncaist, pushAddress), 1)));
        } else {
            ByteBuffer byteBuffer = ByteBuffer.allocate(3).order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.putShort((short) 1);
            byteBuffer.put((byte) pushAddress);
            VendorModelMessageAcked vendorModelMessageAcked = new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x0001,
                    0x59, 0xEE, 0xF0, byteBuffer.array());
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(uncaist, vendorModelMessageAcked);
        }

    }

    /**
     * Builds the same 3-byte message as the mesh path of setPushIoType and addresses it to
     * uncaist.
     */
    public static MeshMessage getSetPushIoType(int uncaist, int pushAddress) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(3).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putShort((short) 1);
        byteBuffer.put((byte) pushAddress);
        VendorModelMessageAcked vendorModelMessageAcked = new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x0001,
                0x59, 0xEE, 0xF0, byteBuffer.array());
        vendorModelMessageAcked.setUncaist(uncaist);
        return vendorModelMessageAcked;
    }

    /**
     * The gateway command is type 2. The mesh layout depends on getFunction(): 1 selects the
     * 14-byte layout led by 0x0002, and any other value selects the 15-byte layout led by 3.
     * getSetPushSetting builds the same bytes.
     */
    public static void setPushSetting(SigPushElement sigPushElement) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SetPushSettingAnswerCmd(sigPushElement), 2)));
        } else {
            ByteBuffer byteBuffer = null;
            if (sigPushElement.getFunction() == 1) {
                byteBuffer = ByteBuffer.allocate(14).order(ByteOrder.LITTLE_ENDIAN);
                byteBuffer.putShort((short) 0x0002);
                byteBuffer.put(TimeStringUtil.mergeTimeUnitStepByte(sigPushElement.getOnTransitionTimeUnit(), sigPushElement.getOnTransitionTimeSteps()));
                byteBuffer.put(TimeStringUtil.mergeTimeUnitStepByte(sigPushElement.getOffTransitionTimeUnit(), sigPushElement.getOffTransitionTimeSteps()));
                byteBuffer.put(TimeStringUtil.mergeTimeUnitStepByte(sigPushElement.getSceneTransitionTimeUnit(), sigPushElement.getSceneTransitionTimeSteps()));

                // Click and double-click functions share one byte, click in the low nibble and
                // double-click from bit 4; for example, 3 and 5 give 0x53. After it come the
                // 16-bit click and double-click values, the press byte, a 16-bit delta level and
                // its transition-time byte.
                byteBuffer.put((byte) ((sigPushElement.getClickFunction() & 0x0F) | (sigPushElement.getDoubleClickFunction() << 4)));
                byteBuffer.putShort((short) sigPushElement.getClick());
                byteBuffer.putShort((short) sigPushElement.getDoubleClick());
                byteBuffer.put((byte) (sigPushElement.getPress()));
                byteBuffer.putShort((short) sigPushElement.getDeltaLevel());
                byteBuffer.put(TimeStringUtil.mergeTimeUnitStepByte(sigPushElement.getDeltaTransitionTimeUnit(), sigPushElement.getDeltaTransitionTimeSteps()));

            } else {
                // The 15-byte layout is: 0x0003, the T1 fade-on, T1, T1 fade-off and T2 time
                // bytes, four 16-bit scene ids, and a byte with autoType in bit 0 and manualClear
                // in bit 1. All four times use mergeTimeUnitStepByte, whereas
                // getSetMotionSensorSetting uses the RemovePoint variant for T1 and T2.
                byteBuffer = ByteBuffer.allocate(15).order(ByteOrder.LITTLE_ENDIAN);
                byteBuffer.putShort((short) 3);
                byteBuffer.put(TimeStringUtil.mergeTimeUnitStepByte(sigPushElement.getT1FadeOnTimeUnit(), sigPushElement.getT1FadeOnTimeSteps()));
                byteBuffer.put(TimeStringUtil.mergeTimeUnitStepByte(sigPushElement.getT1TimeUnit(), sigPushElement.getT1TimeSteps()));
                byteBuffer.put(TimeStringUtil.mergeTimeUnitStepByte(sigPushElement.getT1FadeOffTimeUnit(), sigPushElement.getT1FadeOffTimeSteps()));
                byteBuffer.put(TimeStringUtil.mergeTimeUnitStepByte(sigPushElement.getT2TimeUnit(), sigPushElement.getT2TimeSteps()));
                byteBuffer.putShort((short) sigPushElement.getT1Scene1());
                byteBuffer.putShort((short) sigPushElement.getT1Scene2());
                byteBuffer.putShort((short) sigPushElement.getT2Scene1());
                byteBuffer.putShort((short) sigPushElement.getT2Scene2());
                byteBuffer.put((byte) (sigPushElement.getAutoType() | sigPushElement.getManualClear() << 1));
            }

            VendorModelMessageAcked vendorModelMessageAcked = new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x0001, 0x59, 0xEE, 0xF0, byteBuffer.array());
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(sigPushElement.getUnicast(), vendorModelMessageAcked);
        }
    }

    /**
     * Builds the same payloads as the mesh path of setPushSetting and returns them with the
     * element's unicast as the destination instead of sending them.
     */
    public static MeshMessage getSetPushSetting(SigPushElement sigPushElement) {

            ByteBuffer byteBuffer = null;
            if (sigPushElement.getFunction() == 1) {
                byteBuffer = ByteBuffer.allocate(14).order(ByteOrder.LITTLE_ENDIAN);
                byteBuffer.putShort((short) 0x0002);
                byteBuffer.put(TimeStringUtil.mergeTimeUnitStepByte(sigPushElement.getOnTransitionTimeUnit(), sigPushElement.getOnTransitionTimeSteps()));
                byteBuffer.put(TimeStringUtil.mergeTimeUnitStepByte(sigPushElement.getOffTransitionTimeUnit(), sigPushElement.getOffTransitionTimeSteps()));
                byteBuffer.put(TimeStringUtil.mergeTimeUnitStepByte(sigPushElement.getSceneTransitionTimeUnit(), sigPushElement.getSceneTransitionTimeSteps()));

                byteBuffer.put((byte) ((sigPushElement.getClickFunction() & 0x0F) | (sigPushElement.getDoubleClickFunction() << 4)));
                byteBuffer.putShort((short) sigPushElement.getClick());
                byteBuffer.putShort((short) sigPushElement.getDoubleClick());
                byteBuffer.put((byte) (sigPushElement.getPress()));
                byteBuffer.putShort((short) sigPushElement.getDeltaLevel());
                byteBuffer.put(TimeStringUtil.mergeTimeUnitStepByte(sigPushElement.getDeltaTransitionTimeUnit(), sigPushElement.getDeltaTransitionTimeSteps()));

            } else {
                byteBuffer = ByteBuffer.allocate(15).order(ByteOrder.LITTLE_ENDIAN);
                byteBuffer.putShort((short) 3);
                byteBuffer.put(TimeStringUtil.mergeTimeUnitStepByte(sigPushElement.getT1FadeOnTimeUnit(), sigPushElement.getT1FadeOnTimeSteps()));
                byteBuffer.put(TimeStringUtil.mergeTimeUnitStepByte(sigPushElement.getT1TimeUnit(), sigPushElement.getT1TimeSteps()));
                byteBuffer.put(TimeStringUtil.mergeTimeUnitStepByte(sigPushElement.getT1FadeOffTimeUnit(), sigPushElement.getT1FadeOffTimeSteps()));
                byteBuffer.put(TimeStringUtil.mergeTimeUnitStepByte(sigPushElement.getT2TimeUnit(), sigPushElement.getT2TimeSteps()));
                byteBuffer.putShort((short) sigPushElement.getT1Scene1());
                byteBuffer.putShort((short) sigPushElement.getT1Scene2());
                byteBuffer.putShort((short) sigPushElement.getT2Scene1());
                byteBuffer.putShort((short) sigPushElement.getT2Scene2());
                byteBuffer.put((byte) (sigPushElement.getAutoType() | sigPushElement.getManualClear() << 1));
            }

        VendorModelMessageAcked vendorModelMessageAcked = new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x0001, 0x59, 0xEE, 0xF0, byteBuffer.array());
        vendorModelMessageAcked.setUncaist(sigPushElement.getUnicast());
        return vendorModelMessageAcked;
    }

    public static void getDeviceTime() {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new GetDeviceTimeAnswerCmd())));
        } else {
            // The payload is empty, on vendor 0xE3 with 0xE6. TTL is set to 1 through setSendTtl,
            // and the message goes to ALL_TIME_ADDRESS rather than to one node.
            VendorModelMessageAcked vendorModelMessageAcked = new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x0001, 0x59, 0xE3, 0xE6, new byte[0]);
            vendorModelMessageAcked.setSendTtl(1);
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(ALL_TIME_ADDRESS, vendorModelMessageAcked);
        }

    }

    // 设置设备时间
    public static void setDeviceTime() {
        // The mesh path sends the message from getSetDeviceTime to ALL_TIME_ADDRESS.
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SetDeviceTimeAnswerCmd())));
        } else {
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(ALL_TIME_ADDRESS,
                    getSetDeviceTime());
        }

    }

    // 设置设备时间
    public static MeshMessage getSetDeviceTime() {
        // Returns null when no network is current. Otherwise it writes the low 32 bits of
        // TimeStringUtil.getTimeAddTimeZone() little-endian, followed by the byte 2; for example,
        // 0x12345678 gives 78 56 34 12 02. Bits above 31 are dropped.
        if(AppGlobalData.getCurrentSigNetwork()==null)return null;
        long time = TimeStringUtil.getTimeAddTimeZone();
        ByteBuffer byteBuffer = ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put((byte) (time & 0xFF));
        byteBuffer.put((byte) ((time >> 8) & 0xFF));
        byteBuffer.put((byte) ((time >> 16) & 0xFF));
        byteBuffer.put((byte) ((time >> 24) & 0xFF));
        byteBuffer.put((byte) (2));

        return new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x0000, 0x59, 0xE4, 0xE6, byteBuffer.array())
                .setUncaist(ALL_TIME_ADDRESS);
    }

    public static void setSunriseSunset(int lightAddress, List<SunriseSunsetTime> list) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SetSunriseSunsetAnswerCmd(lightAddress, list))));
        } else {
            // The mesh path needs exactly 12 entries, each written as a 16-bit sunrise and then a
            // 16-bit sunset, filling 48 bytes. A null list or any other count shows the
            // HY_InitFail toast and sends nothing. The gateway path above forwards the list
            // without this check.
            if (list == null || list.size() != 12) {
                ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_InitFail));
                return;
            }
            ByteBuffer byteBuffer = ByteBuffer.allocate(48).order(ByteOrder.LITTLE_ENDIAN);
            for (SunriseSunsetTime sunriseSunsetTime : list) {
                byteBuffer.putShort(sunriseSunsetTime.getSunrise());
                byteBuffer.putShort(sunriseSunsetTime.getSunset());
            }

            // The first argument here is 0x1207, with 0xE0 and 0xE2.
            VendorModelMessageAcked vendorModelMessageAcked = new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x1207, 0x59, 0xE0, 0xE2, byteBuffer.array());
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(lightAddress, vendorModelMessageAcked);
        }

    }

    /**
     * Applies the same 12-entry check and builds the same 48-byte payload, but returns null for a
     * bad list. It passes -1 where setSunriseSunset passes 0xE2.
     */
    public static MeshMessage getSetSunriseSunset(int lightAddress, List<SunriseSunsetTime> list) {
        if (list == null || list.size() != 12) {
            ToastUtils.showShort(MyApplication.getInstance().getString(R.string.HY_InitFail));
            return null;
        }
        ByteBuffer byteBuffer = ByteBuffer.allocate(48).order(ByteOrder.LITTLE_ENDIAN);
        for (SunriseSunsetTime sunriseSunsetTime : list) {
            byteBuffer.putShort(sunriseSunsetTime.getSunrise());
            byteBuffer.putShort(sunriseSunsetTime.getSunset());
        }

        return new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x1207, 0x59, 0xE0, -1, byteBuffer.array())
                .setUncaist(lightAddress);
    }

    // ============================NordicMesh SDK相关的发送方法===========================
    public static void getCompositionData(int unicastAddress) {
        // Mesh only: sends Config Composition Data Get with -1 as its argument.
        ConfigCompositionDataGet configCompositionDataGet = new ConfigCompositionDataGet(-1);
        MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(unicastAddress, configCompositionDataGet);
    }

    // 发送 config appkey add
    public static void configAppKeyAdd(int unicast) {
        // Adds the current network's app key, together with its net key, on node unicast, with
        // 0x8003 passed as it stands. Mesh only.
        ConfigAppKeyAdd configAppKeyAdd = new ConfigAppKeyAdd(AppGlobalData.getCurrentSigNetwork().getNetKey(),
                AppGlobalData.getCurrentSigNetwork().getAppKey(), 0x8003);

        MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(unicast,
                configAppKeyAdd);
    }

    /**
     * Sends the buffer's whole backing array, whatever its position or limit.
     */
    public static void setScheduling(int lightElementAddress, ByteBuffer resultParams) {
        setScheduling(lightElementAddress, resultParams.array());
    }

    public static void setScheduling(int lightElementAddress, byte[] parameters) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SetSchedulingAnswerCmd(lightElementAddress, parameters))));
        } else {

            // Wraps the schedule bytes in vendor 0xDC with 0xDE and 0x1100 as the first argument.
            VendorModelMessageAcked vendorModelMessageAcked = new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(),
                    0x1100, 0x59, 0xDC, 0xDE, parameters);

            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(lightElementAddress, vendorModelMessageAcked);
        }
    }

    /**
     * 生成设置定时的参数
     *
     * @param sigSchedule
     */
    public static byte[] getSendSetScheduling(SigSchedule sigSchedule) {
        // Returns the 11 bytes packed by getSchedulingSend.
        return getSchedulingSend(sigSchedule).array();

    }

    /**
     * Packs a schedule into 11 bytes whose fields cross byte boundaries. A schedule with a nonzero
     * sun type has its second cleared first, on the passed object itself.
     */
    public static ByteBuffer getSchedulingSend(SigSchedule sigSchedule) {
        if (sigSchedule.getSunType() != 0) {
            sigSchedule.setSecond(0);
        }
        ByteBuffer scheduleBuffer = ByteBuffer.allocate(11).order(ByteOrder.LITTLE_ENDIAN);
        // Byte 0 is the schedule id. Byte 1 holds the year plus month bit 0 in bit 7. Byte 2 holds
        // month bits 1–8. Byte 3 is month >> 9 ORed with the day shifted left 3.
        scheduleBuffer.put((byte) sigSchedule.getScheduleId());
        scheduleBuffer.put((byte) (sigSchedule.getYear() | ((sigSchedule.getMonth() & 0x01) << 7)));
        scheduleBuffer.put((byte) ((sigSchedule.getMonth() >> 1) & 0xFF));
        scheduleBuffer.put((byte) ((sigSchedule.getMonth() >> 9) | (sigSchedule.getDay() << 3)));
        // Byte 4 is the hour plus the low 3 bits of minute at bits 5–7. Byte 5 is minute >> 3 plus
        // the low 5 bits of second at bits 3–7. Byte 6 is day-of-week from bit 1, with second bit
        // 5 in bit 0. Example 08:45:40: byte 4 is 8 | 5<<5 = 0xA8, byte 5 is 5 | 8<<3 = 0x45, and
        // bit 0 of byte 6 is set because 40 ≥ 32.
        scheduleBuffer.put((byte) (sigSchedule.getHour() | ((sigSchedule.getMinute() & 7) << 5)));
        scheduleBuffer.put((byte) ((sigSchedule.getMinute() >> 3) | ((sigSchedule.getSecond() & 31) << 3)));
        scheduleBuffer.put((byte) ((sigSchedule.getDayOfWeek() << 1) | ((sigSchedule.getSecond() >> 5) & 1)));
        byte timeUnitStep = TimeStringUtil.mergeTimeUnitStepByte(sigSchedule.getTransitionTimeUnit(), sigSchedule.getTransitionTimeSteps());
        // An inactive schedule sends action 0x0F instead of its stored action. The merged
        // transition-time byte is split: its low nibble goes into byte 7 above the action, and its
        // high nibble into the low nibble of byte 8. The high nibble of byte 8 holds scene bits
        // 0–3, and byte 9 holds scene bits 4–11.
        int action = sigSchedule.getIsActive() == 1 ? sigSchedule.getAction() : 0x0F;
        scheduleBuffer.put((byte) (action | (timeUnitStep & 0x0F) << 4));
        scheduleBuffer.put((byte) (((timeUnitStep >> 4) & 0x0F) | ((sigSchedule.getSceneNumber() & 0x0F) << 4)));
        scheduleBuffer.put((byte) ((sigSchedule.getSceneNumber() >> 4) & 0xff));
        // Byte 10 holds scene bits 12 and up, sensorEnable at bit 4, sunDirection at bit 5 and
        // sunType from bit 6.
        int rst = (sigSchedule.getSceneNumber() >> 12) | sigSchedule.getSensorEnable() << 4 | sigSchedule.getSunDirection() << 5;
        scheduleBuffer.put((byte) ((sigSchedule.getSunType() << 6) | rst));
        return scheduleBuffer;


    }

    /**
     * Wraps the same 11 schedule bytes in the 0xDC/0xDE vendor message and addresses it to unicat.
     */
    public static MeshMessage getSchedulingSendMeshMessage(int unicat, SigSchedule sigSchedule) {
        VendorModelMessageAcked vendorModelMessageAcked = new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x1100, 0x59, 0xDC, 0xDE,
                getSchedulingSend(sigSchedule).array());
        vendorModelMessageAcked.setUncaist(unicat);
        return vendorModelMessageAcked;
    }

    public static void setLightChangeRoom(int gatewayUnicat, int currentAddress, int oldRoomAddress, int nowRoomAddress, final byte[] macDevKey) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SetLightChangeAnswerCmd(gatewayUnicat, currentAddress,
                    oldRoomAddress, nowRoomAddress, macDevKey))));
        } else {
            // The payload is four 16-bit fields: the current address, the old room address, the
            // new room address and the fixed 0x1002. The message is built with the caller's
            // macDevKey instead of the network app key, through a constructor that takes the extra
            // arguments 0x0000, 0x0000, 0x59, 0xCB, 0x801F. It is sent to gatewayUnicat.
            ByteBuffer byteBuffer = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.putShort((short) currentAddress);
            byteBuffer.putShort((short) oldRoomAddress);
            byteBuffer.putShort((short) nowRoomAddress);
            byteBuffer.putShort((short) 0x1002);
            VendorModelMessageAcked vendorModelMessageAcked = new VendorModelMessageAcked(macDevKey, 0x0000,
                    0x0000, 0x59, 0xCB, 0x801F, byteBuffer.array());
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(gatewayUnicat, vendorModelMessageAcked);

        }

    }

    public static void setLightSensorSetting(int sensorAddress, int lightSensorSettingPropertyId, int sensorSettingPropertyIds, int sensitive) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            // The gateway command is type 2. The mesh message comes from getSetLightSensorSetting
            // and goes to sensorAddress.
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SetLightSensorSettingAnswerCmd(sensorAddress, lightSensorSettingPropertyId, sensorSettingPropertyIds, sensitive), 2)));
        } else {
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(sensorAddress,
                    getSetLightSensorSetting(sensorAddress, lightSensorSettingPropertyId, sensorSettingPropertyIds, sensitive));
        }

    }

    public static MeshMessage getSetLightSensorSetting(int sensorAddress, int lightSensorSettingPropertyId, int sensorSettingPropertyIds, int sensitive) {


        // The payload is 9 bytes: the two property ids, two 16-bit zeros and the sensitivity byte.
        // It uses the same 0xCE/0x5B vendor pair as the motion-sensor settings.
        ByteBuffer byteBuffer = ByteBuffer.allocate(9).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putShort((short) lightSensorSettingPropertyId);
        byteBuffer.putShort((short) sensorSettingPropertyIds);
        byteBuffer.putShort((short) 0);
        byteBuffer.putShort((short) 0);
        byteBuffer.put((byte) sensitive);
        VendorModelMessageAcked vendorModelMessageAcked = new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x1100,
                0x59, 0xCE, 0x5B, byteBuffer.array());
        vendorModelMessageAcked.setUncaist(sensorAddress);
        return vendorModelMessageAcked;

    }

    public static void setSensorCadence(int sensorAddress, int lightSensorPeriodPropertyId, int statusMinInterval) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SetSensorCadenceAnswerCmd(sensorAddress, lightSensorPeriodPropertyId, statusMinInterval))));
        } else {
            // Sensor Cadence Set for lightSensorPeriodPropertyId with statusMinInterval; 0x57 is
            // passed as it stands. getSetSensorCadence builds the same message without sending it.
            SensorCadenceSet sensorCadenceSet = new SensorCadenceSet(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), lightSensorPeriodPropertyId, statusMinInterval, 0x57);
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(sensorAddress, sensorCadenceSet);
        }
    }

    public static MeshMessage getSetSensorCadence(int sensorAddress, int lightSensorPeriodPropertyId, int statusMinInterval) {
        SensorCadenceSet sensorCadenceSet = new SensorCadenceSet(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), lightSensorPeriodPropertyId, statusMinInterval, 0x57);
        sensorCadenceSet.setUncaist(sensorAddress);
        return sensorCadenceSet;
    }

    /**
     * 设置健康周期
     *
     * @param address
     * @param fastNum
     */
    public static void setHealthPeriod(int address, int fastNum) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SetHealthPeriodAnswerCmd(address, fastNum))));
        } else {
            // Health Period Set carries fastNum with opcode (0x80 << 8) | 0x37 = 0x8037.
            HealthPeriodSet healthPeriodSet = new HealthPeriodSet(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), fastNum, ((0x80 << 8) | 0x37));
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(address, healthPeriodSet);
        }
    }

    /**
     * The four setBp... senders share one shape: a 16-bit sub-command, then the fields, on vendor
     * 0xF1 with 0xEC and 0x1100 as the first argument. Their gateway commands are types 4, 5, 6
     * and 7.
     */
    public static void setBpSceneSetting(int address, int ddt, int scene1, int scene2, int scene3, int scene4, int scene5, int scene6, int freeScrollMode) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SetBpSceneSettingAnswerCmd(address, ddt, scene1, scene2, scene3, scene4, scene5, scene6, freeScrollMode), 4)));
        } else {
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(address,
                    getSetBpSceneSetting(address, ddt, scene1, scene2, scene3, scene4, scene5, scene6, freeScrollMode));
        }
    }

    public static MeshMessage getSetBpSceneSetting(int address, int ddt, int scene1, int scene2, int scene3, int scene4, int scene5, int scene6, int freeScrollMode) {
        // The payload is 16 bytes: sub-command 0x07, the ddt byte, six 16-bit scene ids and the
        // free-scroll byte.
        ByteBuffer byteBuffer = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putShort((short) 0x07);
        byteBuffer.put((byte) ddt);
        byteBuffer.putShort((short) scene1);
        byteBuffer.putShort((short) scene2);
        byteBuffer.putShort((short) scene3);
        byteBuffer.putShort((short) scene4);
        byteBuffer.putShort((short) scene5);
        byteBuffer.putShort((short) scene6);
        byteBuffer.put((byte) freeScrollMode);
        return new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x1100, 0x59, 0xF1, 0xEC, byteBuffer.array())
                .setUncaist(address);

    }

    public static void setBpPanelSetting(int address, int beepOnOff, int vibrateOnOff, int doPushDoPushStatus, int isClearLbStatus) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SetBpPanelSettingAnswerCmd(address, beepOnOff, vibrateOnOff, doPushDoPushStatus, isClearLbStatus), 5)));
        } else {
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(address,
                    getSetBpPanelSetting(address, beepOnOff, vibrateOnOff, doPushDoPushStatus, isClearLbStatus));
        }
    }

    public static MeshMessage getSetBpPanelSetting(int address, int beepOnOff, int vibrateOnOff, int doPushDoPushStatus, int isClearLbStatus) {
        // The payload is 7 bytes: 0x09, the beep, vibrate and push-status bytes, then
        // isClearLbStatus as 16 bits.
        ByteBuffer byteBuffer = ByteBuffer.allocate(7).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putShort((short) 0x09);
        byteBuffer.put((byte) beepOnOff);
        byteBuffer.put((byte) vibrateOnOff);
        byteBuffer.put((byte) doPushDoPushStatus);
        byteBuffer.putShort((short) isClearLbStatus);
        return new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x1100, 0x59, 0xF1, 0xEC, byteBuffer.array())
                .setUncaist(address);

    }

    public static void setBpDimmingSetting(int address, int incDir, int decDir, int dimSwitch, int freeMode, int waitTime) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SetBpDimmingSettingAnswerCmd(address, incDir, decDir, dimSwitch, freeMode, waitTime), 6)));
        } else {
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(address,
                    getSetBpDimmingSetting(address, incDir, decDir, dimSwitch, freeMode, waitTime));
        }
    }

    public static MeshMessage getSetBpDimmingSetting(int address, int incDir, int decDir, int dimSwitch, int freeMode, int waitTime) {
        // The payload is 8 bytes: 0x05, incDir, decDir and dimSwitch as single bytes, freeMode as
        // 16 bits and waitTime as one byte.
        ByteBuffer byteBuffer = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putShort((short) 0x05);
        byteBuffer.put((byte) incDir);
        byteBuffer.put((byte) decDir);
        byteBuffer.put((byte) dimSwitch);
        byteBuffer.putShort((short) freeMode);
        byteBuffer.put((byte) waitTime);
        return new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x1100, 0x59, 0xF1, 0xEC, byteBuffer.array())
                .setUncaist(address);

    }

    public static void setBpCctSetting(int address, int ctrl, int level, int levelDtt) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SetBpCctSettingAnswerCmd(address, ctrl, level, levelDtt), 7)));
        } else {
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(address,
                    getSetBpCctSetting(address, ctrl, level, levelDtt));
        }
    }

    public static MeshMessage getSetBpCctSetting(int address, int ctrl, int level, int levelDtt) {
        // The payload is 6 bytes: 0x06, the ctrl byte, the 16-bit level and the levelDtt byte.
        ByteBuffer byteBuffer = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putShort((short) 0x06);
        byteBuffer.put((byte) ctrl);
        byteBuffer.putShort((short) level);
        byteBuffer.put((byte) levelDtt);
        return new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x1100, 0x59, 0xF1, 0xEC, byteBuffer.array())
                .setUncaist(address);

    }

    /**
     * Broadcasts the unacknowledged vendor message 0xF3 with the bytes 01 92 to every node. There
     * is no gateway branch.
     */
    public static void sendQuietness() {
        ByteBuffer byteBuffer = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put((byte) 0x01);
        byteBuffer.put((byte) 0x92);
        VendorModelMessageUnacked vendorModelMessageAcked = new VendorModelMessageUnacked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x1100, 0x59, 0xF3, byteBuffer.array());
        MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(BROADCAST_ADDRESS, vendorModelMessageAcked);
    }

    /**
     * Sends the single byte 00 on the same 0xF3 opcode and broadcast address as sendQuietness.
     */
    public static void outQuietness() {
        ByteBuffer byteBuffer = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put((byte) 0x00);
        VendorModelMessageUnacked vendorModelMessageAcked = new VendorModelMessageUnacked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x1100, 0x59, 0xF3, byteBuffer.array());
        MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(BROADCAST_ADDRESS, vendorModelMessageAcked);
    }

    public static void addEnOcean(int unicat, byte[] macArr, byte[] keyArr) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            // The gateway command is type 8 and carries the raw mac and key arrays.
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new AddEnOceanAnswerCmd(unicat, macArr, keyArr), 8)));
        } else {
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(unicat, getAddEnOcean(unicat, macArr, keyArr));
        }
    }

    public static MeshMessage getAddEnOcean(int unicat, byte[] macArr, byte[] keyArr) {
        LogUtils.i("getAddEnOcean macArray:" + macArr.length);
        LogUtils.i("getAddEnOcean keyArray:" + keyArr.length);
        // The payload is 24 bytes: 0x000C, then macArr and keyArr back to back. The two arrays
        // must total at most 22 bytes: more throws BufferOverflowException, and fewer leave zero
        // bytes at the end.
        ByteBuffer byteBuffer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putShort((short) 0x000C);
        byteBuffer.put(macArr);
        byteBuffer.put(keyArr);
        VendorModelMessageAcked vendorModelMessageAcked = new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x0000,
                0x59, 0xF1, 0xEC, byteBuffer.array());
        vendorModelMessageAcked.setUncaist(unicat);
        return vendorModelMessageAcked;
    }

    public static void activateEnOcean(int unicat, int selectDeviceType, int deviceCount) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new ActivateEnOceanAnswerCmd(unicat, selectDeviceType, deviceCount), 9)));
        } else {
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(unicat, getActivateEnOcean(unicat, selectDeviceType, deviceCount));
        }
    }

    public static MeshMessage getActivateEnOcean(int unicat, int selectDeviceType, int deviceCount) {
        // The payload is 3 bytes: 0x000E, then a byte with selectDeviceType in the low nibble and
        // deviceCount from bit 4. For example, type 2 and count 3 give 0x32.
        ByteBuffer byteBuffer = ByteBuffer.allocate(3).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putShort((short) 0x0E);
        byteBuffer.put((byte) ((selectDeviceType & 0x0f) | (deviceCount << 4)));
        VendorModelMessageAcked vendorModelMessageAcked = new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x0000,
                0x59, 0xF1, 0xEC, byteBuffer.array());
        vendorModelMessageAcked.setUncaist(unicat);
        return vendorModelMessageAcked;
    }

    public static void setEnOceanSinglePress(int unicat, int a01IsSingle, int a01Count, int a01RemoteControl,
                                             int a02IsSingle, int a02Count, int a02RemoteControl,
                                             int b01IsSingle, int b01Count, int b01RemoteControl,
                                             int b02IsSingle, int b02Count, int b02RemoteControl) {
        // The gateway command is type 10. The mesh message comes from getSetEnOceanSinglePress.
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new SetEnOceanSinglePressAnswerCmd(unicat, a01IsSingle,
                    a01Count, a01RemoteControl,
                    a02IsSingle, a02Count, a02RemoteControl,
                    b01IsSingle, b01Count, b01RemoteControl,
                    b02IsSingle, b02Count, b02RemoteControl), 10)));
        } else {
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(unicat, getSetEnOceanSinglePress(unicat, a01IsSingle,
                    a01Count, a01RemoteControl,
                    a02IsSingle, a02Count, a02RemoteControl,
                    b01IsSingle, b01Count, b01RemoteControl,
                    b02IsSingle, b02Count, b02RemoteControl));
        }
    }

    public static MeshMessage getSetEnOceanSinglePress(int unicat, int a01IsSingle, int a01Count, int a01RemoteControl,
                                                       int a02IsSingle, int a02Count, int a02RemoteControl,
                                                       int b01IsSingle, int b01Count, int b01RemoteControl,
                                                       int b02IsSingle, int b02Count, int b02RemoteControl) {
        // The payload is 6 bytes: 0x000F, then one byte for each of a01, a02, b01 and b02. Each
        // byte holds isSingle in the low bits, count from bit 4 and remote control from bit 6. For
        // example, single 1, count 2 and remote 1 give 1 | 32 | 64 = 0x61. Count must stay below 4
        // to fit in bits 4–5.
        ByteBuffer byteBuffer = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putShort((short) 0x0F);
        byteBuffer.put((byte) (a01IsSingle | (a01Count << 4) | (a01RemoteControl << 6)));
        byteBuffer.put((byte) ((a02Count << 4) | a02IsSingle | (a02RemoteControl << 6)));
        byteBuffer.put((byte) ((b01Count << 4) | b01IsSingle | (b01RemoteControl << 6)));
        byteBuffer.put((byte) ((b02Count << 4) | b02IsSingle | (b02RemoteControl << 6)));
        VendorModelMessageAcked vendorModelMessageAcked = new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x0000,
                0x59, 0xF1, 0xEC, byteBuffer.array());
        vendorModelMessageAcked.setUncaist(unicat);
        return vendorModelMessageAcked;
    }

    public static void sendBaseGatewayParams(BaseGatewayGenericMessage baseGatewayGenericMessage) {
        // Sends to the address the message carries in getSendAddress(), over the mesh only.
        MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(baseGatewayGenericMessage.getSendAddress(), baseGatewayGenericMessage);
    }

    public static void sendWhiteModel() {
        // Sends Proxy Filter Set Type with filter type 0, using destination 0.
        ProxyFilterType proxyFilterType = new ProxyFilterType(0);
        ProxyConfigSetFilterType proxyConfigSetFilterType = new ProxyConfigSetFilterType(proxyFilterType);
        MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(0, proxyConfigSetFilterType);
    }

    public static void proxyConfigAddAddressToFilter(ArrayList<AddressArray> addressArrays) {
        // Adds the given addresses to the proxy filter, also with destination 0.
        ProxyConfigAddAddressToFilter proxyConfigAddAddressToFilter = new ProxyConfigAddAddressToFilter(addressArrays);
        MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(0, proxyConfigAddAddressToFilter);
    }

    /**
     * The get variants use header 244 (0xF4) and the set variant uses 245 (0xF5). All three end in
     * getOrSetEmergenciesOpenCode.
     */
    public static void getEmergenciesOpenCode(int address, int command) {
        getEmergenciesOpenCode(address, command, null);
    }

    public static void getEmergenciesOpenCode(int address, int command, byte[] params) {
        getOrSetEmergenciesOpenCode(address, 244, command, params);
    }

    public static void setEmergenciesOpenCode(int address, int command, byte[] params) {
        getOrSetEmergenciesOpenCode(address, 245, command, params);
    }

    /**
     * The header goes into the vendor opcode slot that other senders fill with constants such as
     * 0xF1, with 0xF7 after it. The gateway receives the header, the command and the params
     * unchanged.
     */
    public static void getOrSetEmergenciesOpenCode(int address, int header, int command, byte[] params) {
        if (MQTTManager.getInstance().getConnectMqttEvent() != null) {
            MQTTManager.getInstance().appPublish(GsonUtils.toJson(new BaseGatewayCmd(new GetOrSetEmergenciesOpenCodeAnswerCmd(address, header, command, params == null ? null : params))));
        } else {
            // The payload is the command byte followed by params, if any, so its length is
            // params.length + 1. For example, command 0x18 with null params gives the single byte
            // 18.
            int param = params == null ? 0 : params.length;
            ByteBuffer byteBuffer = ByteBuffer.allocate(param + 1).order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.put((byte) command);
            if (params != null) {
                byteBuffer.put(params);
            }
            VendorModelMessageAcked vendorModelMessageAcked = new VendorModelMessageAcked(AppGlobalData.getCurrentSigNetwork().getAppKeyBytes(), 0x0000,
                    0x59, header, 0xF7, byteBuffer.array());
            MyApplication.getInstance().getNrfMeshRepository().getMeshManagerApi().sendMeshMessage(address, vendorModelMessageAcked);
        }
    }
}
