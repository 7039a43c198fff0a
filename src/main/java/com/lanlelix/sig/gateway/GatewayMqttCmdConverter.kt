/*
 * Turns JSON gateway command payloads into outgoing mesh sends through SendMessageUtil, and
 * records the reply code each forwarded command is expected to produce. gatewayReceive parses a
 * payload once into an untyped BaseGatewayCmd to read its envelope fields. If the useParams type
 * is 1, it queues the command and forwards the raw params. Otherwise it may queue the command,
 * parses the same payload again into a typed BaseGatewayCmd, and calls the SendMessageUtil method
 * chosen by cmdType and secondCmdType. getOpenCodeMap supplies the cmdType-to-receive-code table
 * that decides whether a command on the typed path joins the shared receiveCmd list. Each
 * gatewayReceive call does all of this, including the send itself, while holding the monitor of
 * receiveCmd.
 */
package com.lanlelix.sig.gateway

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.reflect.TypeToken
import com.lanlelix.sig.gateway.model.BaseGatewayCmd
import com.lanlelix.sig.gateway.model.cmd.CallSceneCmd
import com.lanlelix.sig.gateway.model.cmd.SendOnOffCmd
import com.lanlelix.sig.gateway.model.cmd.SetLightnessOrCctCmd
import com.lanlelix.sig.gateway.model.cmd.answer.ActivateEnOceanAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.AddEnOceanAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.DeleteSceneAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.DeleteSubscriptionAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.GetOrSetEmergenciesOpenCodeAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.GetPushSettingAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.GetSensorDescriptorAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.GetSensorSettingAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.LightCtlDefaultSetAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.ResetNodeAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.SendIdentifyAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.SetBpCctSettingAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.SetBpDimmingSettingAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.SetBpPanelSettingAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.SetBpSceneSettingAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.SetCurveAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.SetDefaultTransitionGlobalAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.SetEnOceanSinglePressAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.SetIsLineAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.SetLightChangeAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.SetLightSensorSettingAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.SetLoadTypeAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.SetMinMaxCctAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.SetMinMaxLightnessAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.SetMotionSensorSettingAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.SetOutManualModeAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.SetPowerOnAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.SetPublicationAddressAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.SetPushIoTypeAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.SetPushSettingAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.SetSceneAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.SetSchedulingAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.SetSensorCadenceAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.SetSubscriptionAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.SetSunriseSunsetAnswerCmd
import com.lanlelix.sig.gateway.model.cmd.answer.SetTimeRoleAnswerCmd
import com.lanlelix.sig.util.SendMessageUtil
import no.nordicsemi.android.meshprovisioner.table.MotionSensorElement
import no.nordicsemi.android.meshprovisioner.transport.BaseGatewayGenericMessage
import kotlin.jvm.JvmStatic

/**
 * Being a Kotlin object, there is one receiveCmd list and one openCodeMap per process, shared by
 * every caller of gatewayReceive and getOpenCodeMap.
 */
object GatewayMqttCmdConverter {
    /**
     * Holds commands stamped with a receiveTime and a receiveOpenCode. This file only appends to
     * it, and both appends sit inside synchronized(receiveCmd). Code elsewhere that reads or
     * removes entries would need to lock the same list object, because a plain ArrayList gives no
     * thread safety of its own.
     */
    val receiveCmd: MutableList<BaseGatewayCmd<*>> = ArrayList()


    @JvmStatic
    fun gatewayReceive(topicName: String, payload: String) {
        //收到消息检查一下对列,
        synchronized(receiveCmd) {
            // This untyped parse is used only for envelope fields such as cmdType, secondCmdType,
            // receiveOpenCode, sendAddress, keyData and params. The generic cmdBean is read again
            // further down with a TypeToken, because BaseGatewayCmd::class.java alone gives Gson
            // no type argument for it.
            val cmd =
                GsonUtils.fromJson(payload, BaseGatewayCmd::class.java)
            // The stamp is applied before the branch, so both queueing paths carry the arrival
            // time in epoch milliseconds. Commands that end up not queued are stamped too.
            cmd.receiveTime = System.currentTimeMillis()
            // Any useParams type other than 1 takes the table lookup and typed dispatch below. A
            // value of 1 queues the command, sends its params unchanged and skips the when block.
            if (cmd.getUseParamsType() != 1) {
                // On this path the receive code comes from the local table, not from the payload.
                // For example, cmdType 0x829E looks up 0x8245, and that value then replaces
                // whatever receiveOpenCode the JSON carried.
                val integer = getOpenCodeMap().get(
                    cmd.cmdType
                )
                // A cmdType with no key gives null and is handled exactly like a stored -1. For
                // example, 0x8269 has no key, so it ends up as -1 and is not queued.
                var receiveOpenCod = integer ?: -1
                // Only a code other than -1 causes queueing. The check comes before the add, so a
                // -1 value never reaches the list.
                if (receiveOpenCod != -1) {
                    LogUtils.i("添加receiveOpenCod：" + receiveOpenCod)
                    cmd.receiveOpenCode = receiveOpenCod
                    // The entry is queued before the send is attempted, so it exists even if the
                    // matching when branch sends nothing. For example, cmdType 0xF1 with
                    // secondCmdType 0x0B is queued under 0xEC, yet no inner branch matches and no
                    // message goes out.
                    receiveCmd.add(cmd)
                } else {
                    LogUtils.i("receiveOpenCod = null  or -1")
                }
            } else {
                // Here receiveOpenCode is taken from the payload as-is, with no table lookup and
                // no -1 check. The command is queued whatever value the parse left in that field.
                LogUtils.i("添加receiveOpenCod：" + cmd.receiveOpenCode)
                receiveCmd.add(cmd)
                // The envelope fields go straight into a BaseGatewayGenericMessage, so on this
                // path cmdBean is not parsed into a typed model at all.
                SendMessageUtil.sendBaseGatewayParams(
                    BaseGatewayGenericMessage(
                        cmd.sendAddress,
                        cmd.keyData,
                        cmd.cmdType,
                        cmd.params,
                        cmd.receiveOpenCode
                    )
                )
                // Returning here stops the typed dispatch below from issuing a second send for the
                // same payload.
                return
            }
            // This log is reached for every useParams type other than 1, whether or not the
            // command was queued.
            LogUtils.i("网关解析后发送:" + cmd.cmdType)

            // Each branch re-parses the whole payload with a TypeToken naming that cmdType's
            // cmdBean class; the anonymous object subclass keeps the generic argument that erasure
            // would otherwise drop. A cmdType with no branch falls into the empty else and nothing
            // is sent. Examples are 0x8202, 0x826A and 0xF3 from the table, all mapped to -1, so
            // they are also not queued.
            when (cmd.cmdType) {
                0x03 -> {
                    val baseGatewayCmd: BaseGatewayCmd<SetPublicationAddressAnswerCmd> =
                        GsonUtils.fromJson(
                            payload,
                            object :
                                TypeToken<BaseGatewayCmd<SetPublicationAddressAnswerCmd>>() {}.type
                        )
                    // A non-empty parameters list takes priority and goes to the two-argument
                    // overload. Only when parameters is null or empty are the single
                    // elementAddress, publishAddress and modelIdentifier fields used. This command
                    // is queued under 0x8019.
                    if (baseGatewayCmd.cmdBean.parameters != null && baseGatewayCmd.cmdBean
                            .parameters.isNotEmpty()
                    ) {
                        SendMessageUtil.setPublicationAddress(
                            baseGatewayCmd.cmdBean.mainAddress,
                            baseGatewayCmd.cmdBean.parameters
                        )
                    } else {
                        SendMessageUtil.setPublicationAddress(
                            baseGatewayCmd.cmdBean.mainAddress,
                            baseGatewayCmd.cmdBean.elementAddress,
                            baseGatewayCmd.cmdBean.publishAddress,
                            baseGatewayCmd.cmdBean.modelIdentifier
                        )
                    }
                }

                0x55 -> {
                    // The ? marks inside this TypeToken make no difference at runtime. Java
                    // generic types carry no Kotlin nullability, so Gson receives the same Type as
                    // the non-null form used in other branches.
                    val baseGatewayCmd: BaseGatewayCmd<SetSensorCadenceAnswerCmd> =
                        GsonUtils.fromJson(
                            payload,
                            object : TypeToken<BaseGatewayCmd<SetSensorCadenceAnswerCmd?>?>() {}.type
                        )
                    // Queued under 0x57 before this call; the cadence is given by propertyId and
                    // statusMinInterval for one elementAddress.
                    SendMessageUtil.setSensorCadence(
                        baseGatewayCmd.cmdBean.elementAddress,
                        baseGatewayCmd.cmdBean.propertyId,
                        baseGatewayCmd.cmdBean.statusMinInterval
                    )
                }

                0xc1 -> {
                    val baseGatewayCmd: BaseGatewayCmd<SetOutManualModeAnswerCmd> =
                        GsonUtils.fromJson(
                            payload,
                            object : TypeToken<BaseGatewayCmd<SetOutManualModeAnswerCmd?>?>() {}.type
                        )
                    // Queued under 0xC3. The five cmdBean fields are passed positionally, so their
                    // order must match setOutManualMode's parameter order.
                    SendMessageUtil.setOutManualMode(
                        baseGatewayCmd.cmdBean.mainUicast,
                        baseGatewayCmd.cmdBean.function,
                        baseGatewayCmd.cmdBean.endAction,
                        baseGatewayCmd.cmdBean.autoTime,
                        baseGatewayCmd.cmdBean.scenesId
                    )
                }

                0xc8 -> {
                    val baseGatewayCmd: BaseGatewayCmd<SetDefaultTransitionGlobalAnswerCmd> =
                        GsonUtils.fromJson(
                            payload,
                            object :
                                TypeToken<BaseGatewayCmd<SetDefaultTransitionGlobalAnswerCmd>>() {}.type
                        )

                    // Queued under 0xCA. The on and off transitions are each passed as a unit and
                    // step pair, in the order on unit, on step, off unit, off step.
                    SendMessageUtil.setDefaultTransitionGlobal(
                        baseGatewayCmd.cmdBean.mainUicast,
                        baseGatewayCmd.cmdBean.onTimeUnit,
                        baseGatewayCmd.cmdBean.onTimeStep,
                        baseGatewayCmd.cmdBean.offTimeUnit,
                        baseGatewayCmd.cmdBean.offTimeStep
                    )
                }

                0xcb -> {
                    val baseGatewayCmd: BaseGatewayCmd<SetLightChangeAnswerCmd> =
                        GsonUtils.fromJson(
                            payload,
                            object : TypeToken<BaseGatewayCmd<SetLightChangeAnswerCmd>>() {}.type
                        )
                    // Queued under 0x801F, the same receive code as 0x801B and 0x801C. Entries
                    // from these three cmdTypes therefore cannot be told apart by receiveOpenCode
                    // alone.
                    SendMessageUtil.setLightChangeRoom(
                        baseGatewayCmd.cmdBean.mainUicast,
                        baseGatewayCmd.cmdBean.lightAddress,
                        baseGatewayCmd.cmdBean.oldAddress,
                        baseGatewayCmd.cmdBean.newAddress,
                        baseGatewayCmd.cmdBean.devKey
                    )
                }

                0xd2 -> {
                    val baseGatewayCmd: BaseGatewayCmd<SetCurveAnswerCmd> =
                        GsonUtils.fromJson(
                            payload,
                            object : TypeToken<BaseGatewayCmd<SetCurveAnswerCmd>>() {}.type
                        )
                    // Queued under 0xD4. The payload's param value is passed on unchanged together
                    // with lightAddress.
                    SendMessageUtil.setCurve(
                        baseGatewayCmd.cmdBean.lightAddress,
                        baseGatewayCmd.cmdBean.param
                    )
                }

                0xd6 -> {
                    val baseGatewayCmd: BaseGatewayCmd<SetSceneAnswerCmd> = GsonUtils.fromJson(
                        payload,
                        object : TypeToken<BaseGatewayCmd<SetSceneAnswerCmd>>() {}.type
                    )
                    // Queued under 0xD8, with lightAddress and param forwarded unchanged.
                    SendMessageUtil.setScene(
                        baseGatewayCmd.cmdBean.lightAddress,
                        baseGatewayCmd.cmdBean.param
                    )
                }

                0xdc -> {
                    val baseGatewayCmd: BaseGatewayCmd<SetSchedulingAnswerCmd> =
                        GsonUtils.fromJson(
                            payload,
                            object : TypeToken<BaseGatewayCmd<SetSchedulingAnswerCmd>>() {}.type
                        )
                    // Queued under 0xDE, with lightAddress and param forwarded unchanged.
                    SendMessageUtil.setScheduling(
                        baseGatewayCmd.cmdBean.lightAddress,
                        baseGatewayCmd.cmdBean.param
                    )
                }

                0xe0 -> {
                    val baseGatewayCmd: BaseGatewayCmd<SetSunriseSunsetAnswerCmd> =
                        GsonUtils.fromJson(
                            payload,
                            object : TypeToken<BaseGatewayCmd<SetSunriseSunsetAnswerCmd>>() {}.type
                        )
                    // Queued under 0xE2. listSun is passed as the parsed collection, without any
                    // reshaping here.
                    SendMessageUtil.setSunriseSunset(
                        baseGatewayCmd.cmdBean.lightAddress,
                        baseGatewayCmd.cmdBean.listSun
                    )
                }

                0xe3 -> {
                    // 0xE3 and 0xE4 read nothing from cmdBean, so no typed parse is done for them.
                    // Both queue under 0xE6, which makes their entries share one receive code.
                    SendMessageUtil.getDeviceTime()
                }

                0xe4 -> {
                    SendMessageUtil.setDeviceTime()
                }

                0xe8 -> {
                    val baseGatewayCmd: BaseGatewayCmd<SetTimeRoleAnswerCmd> =
                        GsonUtils.fromJson(
                            payload,
                            object : TypeToken<BaseGatewayCmd<SetTimeRoleAnswerCmd>>() {}.type
                        )
                    // Queued under 0xea, with mainUicast and timeRole as the only inputs.
                    SendMessageUtil.setTimeRole(
                        baseGatewayCmd.cmdBean.mainUicast,
                        baseGatewayCmd.cmdBean.timeRole
                    )
                }

                0xf1 -> {
                    // Every 0xF1 command is queued under 0xEC before this inner when is reached. A
                    // secondCmdType outside 0x01 through 0x0A matches no branch and sends nothing,
                    // but its entry stays in the list.
                    when (cmd.secondCmdType) {
                        0x01 -> {
                            val baseGatewayCmd: BaseGatewayCmd<SetIsLineAnswerCmd> =
                                GsonUtils.fromJson(
                                    payload,
                                    object : TypeToken<BaseGatewayCmd<SetIsLineAnswerCmd>>() {}.type
                                )
                            // isLine and lightIndex are passed as parsed; this method does no
                            // range check on lightIndex.
                            SendMessageUtil.setIsLine(
                                baseGatewayCmd.cmdBean.mainUicast,
                                baseGatewayCmd.cmdBean.isLine,
                                baseGatewayCmd.cmdBean.lightIndex
                            )
                        }

                        0x02 -> {
                            val baseGatewayCmd: BaseGatewayCmd<SetLoadTypeAnswerCmd> =
                                GsonUtils.fromJson(
                                    payload,
                                    object : TypeToken<BaseGatewayCmd<SetLoadTypeAnswerCmd>>() {}.type
                                )
                            // The type field is forwarded together with lightIndex for the unit at
                            // mainUicast.
                            SendMessageUtil.setLoadType(
                                baseGatewayCmd.cmdBean.mainUicast,
                                baseGatewayCmd.cmdBean.type,
                                baseGatewayCmd.cmdBean.lightIndex
                            )
                        }

                        0x03 -> {
                            val baseGatewayCmd: BaseGatewayCmd<SendIdentifyAnswerCmd> =
                                GsonUtils.fromJson(
                                    payload,
                                    object : TypeToken<BaseGatewayCmd<SendIdentifyAnswerCmd>>() {}.type
                                )
                            // The only field read from the parsed cmdBean is mainUicast.
                            SendMessageUtil.sendIdentify(baseGatewayCmd.cmdBean.mainUicast)
                        }

                        0x04 -> {
                            val baseGatewayCmd: BaseGatewayCmd<SetBpSceneSettingAnswerCmd> =
                                GsonUtils.fromJson(
                                    payload,
                                    object :
                                        TypeToken<BaseGatewayCmd<SetBpSceneSettingAnswerCmd>>() {}.type
                                )
                            // The six scene values go positionally after ddt and before ctrl, so
                            // their field order must line up with setBpSceneSetting's parameters.
                            SendMessageUtil.setBpSceneSetting(
                                baseGatewayCmd.cmdBean.elementAddress,
                                baseGatewayCmd.cmdBean.ddt,
                                baseGatewayCmd.cmdBean.scene1,
                                baseGatewayCmd.cmdBean.scene2,
                                baseGatewayCmd.cmdBean.scene3,
                                baseGatewayCmd.cmdBean.scene4,
                                baseGatewayCmd.cmdBean.scene5,
                                baseGatewayCmd.cmdBean.scene6,
                                baseGatewayCmd.cmdBean.ctrl
                            )
                        }

                        0x05 -> {
                            val baseGatewayCmd: BaseGatewayCmd<SetBpPanelSettingAnswerCmd> =
                                GsonUtils.fromJson(
                                    payload,
                                    object :
                                        TypeToken<BaseGatewayCmd<SetBpPanelSettingAnswerCmd>>() {}.type
                                )
                            // The four panel options are forwarded unchanged for one
                            // elementAddress.
                            SendMessageUtil.setBpPanelSetting(
                                baseGatewayCmd.cmdBean.elementAddress,
                                baseGatewayCmd.cmdBean.beepOnOff,
                                baseGatewayCmd.cmdBean.vibrate,
                                baseGatewayCmd.cmdBean.onOffType,
                                baseGatewayCmd.cmdBean.clearTime
                            )
                        }

                        0x06 -> {
                            val baseGatewayCmd: BaseGatewayCmd<SetBpDimmingSettingAnswerCmd> =
                                GsonUtils.fromJson(
                                    payload,
                                    object :
                                        TypeToken<BaseGatewayCmd<SetBpDimmingSettingAnswerCmd>>() {}.type
                                )
                            // onDtt and ofDtt come before ctrl, level and levelDtt, in that fixed
                            // positional order.
                            SendMessageUtil.setBpDimmingSetting(
                                baseGatewayCmd.cmdBean.elementAddress,
                                baseGatewayCmd.cmdBean.onDtt,
                                baseGatewayCmd.cmdBean.ofDtt,
                                baseGatewayCmd.cmdBean.ctrl,
                                baseGatewayCmd.cmdBean.level,
                                baseGatewayCmd.cmdBean.levelDtt
                            )
                        }

                        0x07 -> {
                            val baseGatewayCmd: BaseGatewayCmd<SetBpCctSettingAnswerCmd> =
                                GsonUtils.fromJson(
                                    payload,
                                    object :
                                        TypeToken<BaseGatewayCmd<SetBpCctSettingAnswerCmd>>() {}.type
                                )
                            // This uses the same ctrl, level and levelDtt trio as the 0x06 branch,
                            // minus the two on/off timing fields.
                            SendMessageUtil.setBpCctSetting(
                                baseGatewayCmd.cmdBean.elementAddress,
                                baseGatewayCmd.cmdBean.ctrl,
                                baseGatewayCmd.cmdBean.level,
                                baseGatewayCmd.cmdBean.levelDtt
                            )
                        }

                        0x08 -> {
                            val baseGatewayCmd: BaseGatewayCmd<AddEnOceanAnswerCmd> =
                                GsonUtils.fromJson(
                                    payload,
                                    object : TypeToken<BaseGatewayCmd<AddEnOceanAnswerCmd>>() {}.type
                                )
                            // macArray and keyArray are passed as a pair for one mainUicast.
                            // Nothing here checks that their lengths agree.
                            SendMessageUtil.addEnOcean(
                                baseGatewayCmd.cmdBean.mainUicast,
                                baseGatewayCmd.cmdBean.macArray,
                                baseGatewayCmd.cmdBean.keyArray
                            )
                        }

                        0x09 -> {
                            val baseGatewayCmd: BaseGatewayCmd<ActivateEnOceanAnswerCmd> =
                                GsonUtils.fromJson(
                                    payload,
                                    object :
                                        TypeToken<BaseGatewayCmd<ActivateEnOceanAnswerCmd>>() {}.type
                                )
                            // index and ctrl are forwarded as parsed, with no bounds check in this
                            // method.
                            SendMessageUtil.activateEnOcean(
                                baseGatewayCmd.cmdBean.mainUicast,
                                baseGatewayCmd.cmdBean.index,
                                baseGatewayCmd.cmdBean.ctrl
                            )
                        }

                        0x0A -> {
                            val baseGatewayCmd: BaseGatewayCmd<SetEnOceanSinglePressAnswerCmd> =
                                GsonUtils.fromJson(
                                    payload,
                                    object :
                                        TypeToken<BaseGatewayCmd<SetEnOceanSinglePressAnswerCmd>>() {}.type
                                )
                            // The twelve values after mainUicast form four groups, A0, A1, B0 and
                            // B1, each passed as single, press and pushIndex in that order.
                            SendMessageUtil.setEnOceanSinglePress(
                                baseGatewayCmd.cmdBean.mainUicast,
                                baseGatewayCmd.cmdBean.singleA0,
                                baseGatewayCmd.cmdBean.pressA0,
                                baseGatewayCmd.cmdBean.pushIndexA0,
                                baseGatewayCmd.cmdBean.singleA1,
                                baseGatewayCmd.cmdBean.pressA1,
                                baseGatewayCmd.cmdBean.pushIndexA1,
                                baseGatewayCmd.cmdBean.singleB0,
                                baseGatewayCmd.cmdBean.pressB0,
                                baseGatewayCmd.cmdBean.pushIndexB0,
                                baseGatewayCmd.cmdBean.singleB1,
                                baseGatewayCmd.cmdBean.pressB1,
                                baseGatewayCmd.cmdBean.pushIndexB1
                            )
                        }
                    }
                }

                0xed -> {
                    val baseGatewayCmd: BaseGatewayCmd<GetPushSettingAnswerCmd> =
                        GsonUtils.fromJson(
                            payload,
                            object : TypeToken<BaseGatewayCmd<GetPushSettingAnswerCmd>>() {}.type
                        )
                    // Queued under 0xF0, which 0xEE shares. pspid is forwarded with
                    // elementAddress.
                    SendMessageUtil.getPushSetting(
                        baseGatewayCmd.cmdBean.elementAddress,
                        baseGatewayCmd.cmdBean.pspid
                    )
                }

                0xf4, 0xf5 -> {
                    val getOrSetEmergenciesOpenCodeAnswerCmd: BaseGatewayCmd<GetOrSetEmergenciesOpenCodeAnswerCmd> =
                        GsonUtils.fromJson(
                            payload,
                            object :
                                TypeToken<BaseGatewayCmd<GetOrSetEmergenciesOpenCodeAnswerCmd>>() {}.type
                        )
                    // 0xF4 and 0xF5 share this call and both queue under 0xF7. cmdType itself is
                    // not passed on, so anything that distinguishes the two must be carried in the
                    // cmdBean fields.
                    SendMessageUtil.getOrSetEmergenciesOpenCode(
                        getOrSetEmergenciesOpenCodeAnswerCmd.cmdBean.elementAddress,
                        getOrSetEmergenciesOpenCodeAnswerCmd.cmdBean.bigOpenCode,
                        getOrSetEmergenciesOpenCodeAnswerCmd.cmdBean.openCode,
                        getOrSetEmergenciesOpenCodeAnswerCmd.cmdBean.secondParam
                    )
                }

                0xce -> {
                    // 0xCE is queued under 0x5B, shared with 0x8236, before secondCmdType picks
                    // between the two sensor setting calls. Any other secondCmdType sends nothing.
                    when (cmd.secondCmdType) {
                        0x01 -> {
                            val baseGatewayCmd: BaseGatewayCmd<SetMotionSensorSettingAnswerCmd> =
                                GsonUtils.fromJson(
                                    payload,
                                    object :
                                        TypeToken<BaseGatewayCmd<SetMotionSensorSettingAnswerCmd>>() {}.type
                                )
                            val element: MotionSensorElement = baseGatewayCmd.cmdBean.motionSensorElement
                            // The whole MotionSensorElement is passed, together with propertyId
                            // and selectNodeProductVersion. No address field is read from the
                            // envelope for this call.
                            SendMessageUtil.setMotionSensorSetting(
                                baseGatewayCmd.cmdBean.propertyId,
                                element,
                                baseGatewayCmd.cmdBean.selectNodeProductVersion
                            )
                        }

                        0x02 -> {
                            val baseGatewayCmd: BaseGatewayCmd<SetLightSensorSettingAnswerCmd> =
                                GsonUtils.fromJson(
                                    payload,
                                    object :
                                        TypeToken<BaseGatewayCmd<SetLightSensorSettingAnswerCmd>>() {}.type
                                )
                            // sensorSettingPropertyIds and sendIntervalTime are forwarded with the
                            // element and property id, unchanged.
                            SendMessageUtil.setLightSensorSetting(
                                baseGatewayCmd.cmdBean.elementAddress,
                                baseGatewayCmd.cmdBean.propertyId,
                                baseGatewayCmd.cmdBean.sensorSettingPropertyIds,
                                baseGatewayCmd.cmdBean.sendIntervalTime
                            )
                        }
                    }
                }

                0xee -> {
                    // 0xEE is queued under 0xF0 first. Only secondCmdType 0x01 or 0x02 leads to a
                    // send.
                    when (cmd.secondCmdType) {
                        0x01 -> {
                            val baseGatewayCmd: BaseGatewayCmd<SetPushIoTypeAnswerCmd> =
                                GsonUtils.fromJson(
                                    payload,
                                    object :
                                        TypeToken<BaseGatewayCmd<SetPushIoTypeAnswerCmd?>?>() {}.type
                                )
                            SendMessageUtil.setPushIoType(
                                baseGatewayCmd.cmdBean.elementAddress,
                                baseGatewayCmd.cmdBean.function
                            )
                        }

                        0x02 -> {
                            val baseGatewayCmd: BaseGatewayCmd<SetPushSettingAnswerCmd> =
                                GsonUtils.fromJson(
                                    payload,
                                    object : TypeToken<BaseGatewayCmd<SetPushSettingAnswerCmd>>() {}.type
                                )
                            // The whole parsed sigPushElement is handed over, rather than
                            // individual fields.
                            SendMessageUtil.setPushSetting(
                                baseGatewayCmd.cmdBean
                                    .sigPushElement
                            )
                        }
                    }
                }

                0x8230 -> {
                    val baseGatewayCmd: BaseGatewayCmd<GetSensorDescriptorAnswerCmd> =
                        GsonUtils.fromJson(
                            payload,
                            object :
                                TypeToken<BaseGatewayCmd<GetSensorDescriptorAnswerCmd>>() {}.type
                        )
                    // Queued under 0x51. elementAddress is the only input.
                    SendMessageUtil.getSensorDescriptor(
                        baseGatewayCmd.cmdBean
                            .elementAddress
                    )
                }

                0x8236 -> {
                    val baseGatewayCmd: BaseGatewayCmd<GetSensorSettingAnswerCmd> =
                        GsonUtils.fromJson(
                            payload,
                            object :
                                TypeToken<BaseGatewayCmd<GetSensorSettingAnswerCmd>>() {}.type
                        )
                    // Queued under 0x5B, with sensorSettingPropertyIds forwarded alongside
                    // propertyId.
                    SendMessageUtil.getSensorSetting(
                        baseGatewayCmd.cmdBean.elementAddress,
                        baseGatewayCmd.cmdBean.propertyId,
                        baseGatewayCmd.cmdBean.sensorSettingPropertyIds
                    )
                }

                0x801B -> {
                    val subscription: BaseGatewayCmd<SetSubscriptionAnswerCmd> =
                        GsonUtils.fromJson(
                            payload,
                            object :
                                TypeToken<BaseGatewayCmd<SetSubscriptionAnswerCmd>>() {}.type
                        )
                    // As with publication, a non-empty parameters list wins and goes to
                    // setSendSetSubscription. Only a null or empty list falls back to the single
                    // elementAddress and publisherAddress form. The command is queued under
                    // 0x801F.
                    if (subscription.cmdBean.parameters != null && subscription.cmdBean.parameters
                            .isNotEmpty()
                    ) {
                        SendMessageUtil.setSendSetSubscription(
                            subscription.cmdBean.mainAddress,
                            subscription.cmdBean.parameters
                        )
                    } else {
                        SendMessageUtil.setSubscription(
                            subscription.cmdBean.mainAddress,
                            subscription.cmdBean.elementAddress,
                            subscription.cmdBean.publisherAddress
                        )
                    }
                }

                0x801C -> {
                    val baseGatewayCmd: BaseGatewayCmd<DeleteSubscriptionAnswerCmd> =
                        GsonUtils.fromJson(
                            payload,
                            object :
                                TypeToken<BaseGatewayCmd<DeleteSubscriptionAnswerCmd>>() {}.type
                        )
                    // This mirrors the 0x801B branch, and both queue under 0x801F. A non-empty
                    // parameters list goes to setSendDeleteSubscription; otherwise the
                    // single-address deleteSubscription is used.
                    if (baseGatewayCmd.cmdBean.parameters != null && baseGatewayCmd.cmdBean
                            .parameters.isNotEmpty()
                    ) {
                        SendMessageUtil.setSendDeleteSubscription(
                            baseGatewayCmd.cmdBean.mainAddress,
                            baseGatewayCmd.cmdBean.parameters
                        )
                    } else {
                        SendMessageUtil.deleteSubscription(
                            baseGatewayCmd.cmdBean.mainAddress,
                            baseGatewayCmd.cmdBean.elementAddress,
                            baseGatewayCmd.cmdBean.publisherAddress
                        )
                    }
                }

                0x8049 -> {
                    val baseGatewayCmd: BaseGatewayCmd<ResetNodeAnswerCmd> =
                        GsonUtils.fromJson(
                            payload,
                            object : TypeToken<BaseGatewayCmd<ResetNodeAnswerCmd>>() {}.type
                        )
                    // Queued under 0x804A, with mainUicast as the only argument.
                    SendMessageUtil.resetNode(baseGatewayCmd.cmdBean.mainUicast)
                }

                0x8203 -> {
                    val baseGatewayCmd: BaseGatewayCmd<SendOnOffCmd> =
                        GsonUtils.fromJson(
                            payload,
                            object : TypeToken<BaseGatewayCmd<SendOnOffCmd?>?>() {}.type
                        )
                    // 0x8203 maps to -1, so this send has no queue entry. roomOrUncaist and isOn
                    // are passed unchanged.
                    SendMessageUtil.sendOnOff(
                        baseGatewayCmd.cmdBean.roomOrUncaist,
                        baseGatewayCmd.cmdBean.isOn
                    )
                }

                0x8207 -> {
                    val setBrightnessorcctcmd: BaseGatewayCmd<SetLightnessOrCctCmd> =
                        GsonUtils.fromJson(
                            payload,
                            object :
                                TypeToken<BaseGatewayCmd<SetLightnessOrCctCmd?>?>() {}.type
                        )
                    // Parsed once before the inner when because both sub-types read the same
                    // SetLightnessOrCctCmd fields. The same level value feeds setLightness for
                    // 0x01 and setCct for 0x02. 0x8207 maps to -1, so neither is queued.
                    when (cmd.secondCmdType) {
                        0x01 -> {
                            SendMessageUtil.setLightness(
                                setBrightnessorcctcmd.cmdBean.roomOrUncaist,
                                setBrightnessorcctcmd.cmdBean.level,
                                setBrightnessorcctcmd.cmdBean.isNeedSaveDb
                            )
                        }

                        0x02 -> {
                            SendMessageUtil.setCct(
                                setBrightnessorcctcmd.cmdBean.roomOrUncaist,
                                setBrightnessorcctcmd.cmdBean.level,
                                setBrightnessorcctcmd.cmdBean.isNeedSaveDb
                            )
                        }
                    }
                }

                0x8213 -> {
                    val baseGatewayCmd: BaseGatewayCmd<SetPowerOnAnswerCmd> =
                        GsonUtils.fromJson(
                            payload,
                            object :
                                TypeToken<BaseGatewayCmd<SetPowerOnAnswerCmd?>?>() {}.type
                        )
                    // Queued under 0x8212. onPowerUp is forwarded for lightUicast.
                    SendMessageUtil.setPowerOnStatus(
                        baseGatewayCmd.cmdBean.lightUicast,
                        baseGatewayCmd.cmdBean.onPowerUp
                    )
                }

                0x8243 -> {
                    val baseGatewayCmd: BaseGatewayCmd<CallSceneCmd> =
                        GsonUtils.fromJson(
                            payload,
                            object : TypeToken<BaseGatewayCmd<CallSceneCmd?>?>() {}.type
                        )
                    // 0x8243 maps to -1, so nothing is queued. Only sceneId is sent, with no
                    // target address taken from the payload.
                    SendMessageUtil.callScene(baseGatewayCmd.cmdBean.sceneId)
                }

                0x825B -> {
                    val baseGatewayCmd: BaseGatewayCmd<SetMinMaxLightnessAnswerCmd> =
                        GsonUtils.fromJson(
                            payload,
                            object :
                                TypeToken<BaseGatewayCmd<SetMinMaxLightnessAnswerCmd?>?>() {}.type
                        )
                    // The arguments go max first, then min. Swapping the two fields here would
                    // invert the range silently. The command is queued under 0x8258.
                    SendMessageUtil.setMinMaxLightness(
                        baseGatewayCmd.cmdBean.lightElement,
                        baseGatewayCmd.cmdBean.maxLightness,
                        baseGatewayCmd.cmdBean.minLightness
                    )
                }

                0x8269 -> {
                    val baseGatewayCmd: BaseGatewayCmd<LightCtlDefaultSetAnswerCmd> =
                        GsonUtils.fromJson(
                            payload,
                            object :
                                TypeToken<BaseGatewayCmd<LightCtlDefaultSetAnswerCmd?>?>() {}.type
                        )
                    // 0x8269 has no table key (the table lists 0x826A), so this command is sent
                    // but not queued. light and cct are passed for lightUicast.
                    SendMessageUtil.setDefaultLightCct(
                        baseGatewayCmd.cmdBean.lightUicast,
                        baseGatewayCmd.cmdBean.light,
                        baseGatewayCmd.cmdBean.cct
                    )
                }

                0x826B -> {
                    val setMinMaxCctAnswerCmdBaseGatewayCmd: BaseGatewayCmd<SetMinMaxCctAnswerCmd> =
                        GsonUtils.fromJson(
                            payload,
                            object :
                                TypeToken<BaseGatewayCmd<SetMinMaxCctAnswerCmd>?>() {}.type
                        )
                    // Queued under 0x8263, again with maxCct ahead of minCct.
                    SendMessageUtil.setMinMaxCct(
                        setMinMaxCctAnswerCmdBaseGatewayCmd.cmdBean.lightElement,
                        setMinMaxCctAnswerCmdBaseGatewayCmd.cmdBean.maxCct,
                        setMinMaxCctAnswerCmdBaseGatewayCmd.cmdBean.minCct
                    )
                }

                0x829E -> {
                    val baseGatewayCmd: BaseGatewayCmd<DeleteSceneAnswerCmd> =
                        GsonUtils.fromJson(
                            payload,
                            object : TypeToken<BaseGatewayCmd<DeleteSceneAnswerCmd?>?>() {}.type
                        )
                    // The priority is the reverse of the address branches: a null or empty param
                    // list deletes the single sceneId, while a non-empty list goes to
                    // sendsDeleteScene and sceneId is then unused. Either way the command is
                    // queued under 0x8245.
                    if (baseGatewayCmd.cmdBean.param == null || baseGatewayCmd.cmdBean.param.isEmpty(
                        )
                    ) {
                        SendMessageUtil.deleteScene(
                            baseGatewayCmd.cmdBean.address,
                            baseGatewayCmd.cmdBean.sceneId
                        )
                    } else {
                        SendMessageUtil.sendsDeleteScene(
                            baseGatewayCmd.cmdBean.address,
                            baseGatewayCmd.cmdBean.param
                        )
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * This is the lazily filled backing table. LinkedHashMap keeps the keys in the order of the
     * put calls below. A value of -1 marks a cmdType that gatewayReceive will not queue.
     */
    private val openCodeMap: MutableMap<Int, Int> = LinkedHashMap()

    @JvmStatic
    fun getOpenCodeMap(): MutableMap<Int, Int> {
        // The map refills only when it is completely empty. A cleared map gets every entry back on
        // the next call, but removing just some keys leaves them missing. This method takes no
        // lock itself; the call from gatewayReceive runs inside synchronized(receiveCmd).
        if (openCodeMap.isEmpty()) {
            // The first four keys map to -1, so commands with them are not queued. 0x8202 also has
            // no dispatch branch, so nothing is sent for it.
            openCodeMap.put(0x8202, -1)
            openCodeMap.put(0x8243, -1)
            openCodeMap.put(0x8203, -1)
            openCodeMap.put(0x8207, -1)
            // From here on, each value is the receive code copied into receiveOpenCode. For
            // example, a 0x829E command is queued with 0x8245.
            openCodeMap.put(0x829E, 0x8245)
            openCodeMap.put(0xD6, 0xD8)
            openCodeMap.put(0xD2, 0xD4)
            openCodeMap.put(0x03, 0x8019)
            openCodeMap.put(0x8230, 0x51)
            openCodeMap.put(0x8236, 0x5B)
            // 0xCE shares 0x5B with 0x8236.
            openCodeMap.put(0xCE, 0x5B)
            // 0x801B, 0x801C and later 0xCB all map to 0x801F.
            openCodeMap.put(0x801B, 0x801F)
            openCodeMap.put(0x801C, 0x801F)
            openCodeMap.put(0xF1, 0xEC)
            openCodeMap.put(0x8213, 0x8212)
            // 0x826A maps to -1, and the dispatch branch handles 0x8269, which has no key. Both
            // cmdTypes therefore end up not queued.
            openCodeMap.put(0x826A, -1)
            openCodeMap.put(0xC1, 0xC3)
            openCodeMap.put(0x825B, 0x8258)
            openCodeMap.put(0x826B, 0x8263)

            openCodeMap.put(0xC8, 0xCA) // 设置灯默认的过渡时间和延时时间
            openCodeMap.put(0xe8, 0xea) //设置时间角色
            openCodeMap.put(0x8049, 0x804A)

            // 0xED and 0xEE share 0xF0, and 0xE3 and 0xE4 share 0xE6.
            openCodeMap.put(0xED, 0xF0)
            openCodeMap.put(0xEE, 0xF0) //设置主动上报设置
            openCodeMap.put(0xE3, 0xE6)
            openCodeMap.put(0xE4, 0xE6)

            openCodeMap.put(0xE0, 0xE2)
            openCodeMap.put(0xDC, 0xDE)

            openCodeMap.put(0xCB, 0x801F) // 设置灯的群组地址
            openCodeMap.put(0x55, 0x57) // 设置主动上报频率
            // 0xF3 maps to -1 and has no dispatch branch. On the typed path such a payload is
            // neither queued nor sent.
            openCodeMap.put(0xF3, -1)

            // 0xF4 and 0xF5 share 0xF7 and also share one dispatch branch.
            openCodeMap.put(0xF4, 0xF7)
            openCodeMap.put(0xF5, 0xF7)
        }
        // The same instance is returned on every call, whether or not this call filled it.
        return openCodeMap
    }
}
