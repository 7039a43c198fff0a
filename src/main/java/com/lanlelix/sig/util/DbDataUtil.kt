/*
 * Moves mesh network data between three forms: the server's NetInfo results, the local
 * MeshNetworkDb tables, and mesh messages that push stored settings back to a device.
 * insertSigNetwork rebuilds the local tables from server results on an IO scheduler and reports
 * back on the UI thread. getHomeRoomList, getSceneName and getControlName read those tables for
 * display, and getHomeRoomList also prunes publisher subscriptions that no longer match a light.
 * deleteNode removes a node's dependent rows, then fixes room and group publishers, then deletes
 * the node itself. Several methods dereference AppGlobalData.currentSigNetwork with !!, so a
 * current network must be set before they are called.
 */
package com.lanlelix.sig.util

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.MyApplication
import com.lanlelix.sig.R
import com.lanlelix.sig.base.ProjectConfig
import com.lanlelix.sig.bean.HomeRoomBean
import com.lanlelix.sig.bean.SVSimpleJsonBean
import com.lanlelix.sig.bean.SendOrderBean
import com.lanlelix.sig.bean.event.UpdateNetMenuEvent
import com.lanlelix.sig.bean.http.NetInfo
import com.lanlelix.sig.protocol.DeviceManager
import com.lanlelix.sig.rx.SimpleErrorMaybeObserver
import com.galrabex.novel.rx.RxBus
import com.galrabex.novel.rx.SchedulerTransformer

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import kotlin.jvm.JvmStatic
import kotlin.math.log2

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.EmergencyElement
import no.nordicsemi.android.meshprovisioner.table.EnOcean
import no.nordicsemi.android.meshprovisioner.table.FaultLog
import no.nordicsemi.android.meshprovisioner.table.LightElement
import no.nordicsemi.android.meshprovisioner.table.LightSensorElement
import no.nordicsemi.android.meshprovisioner.table.MotionSensorElement
import no.nordicsemi.android.meshprovisioner.table.SigBpElement
import no.nordicsemi.android.meshprovisioner.table.SigNetwork
import no.nordicsemi.android.meshprovisioner.table.SigNode
import no.nordicsemi.android.meshprovisioner.table.SigPublisher
import no.nordicsemi.android.meshprovisioner.table.SigPushElement
import no.nordicsemi.android.meshprovisioner.table.SigScene
import no.nordicsemi.android.meshprovisioner.table.SigSchedule
import no.nordicsemi.android.meshprovisioner.table.SigThythm
import no.nordicsemi.android.meshprovisioner.table.bean.SceneLightElement
import no.nordicsemi.android.meshprovisioner.table.bean.SceneTime
import no.nordicsemi.android.meshprovisioner.table.bean.SigSubscriptions
import no.nordicsemi.android.meshprovisioner.table.bean.ThythmPoint
import no.nordicsemi.android.meshprovisioner.transport.MeshMessage

/**
 * 数据库工具类
 */
object DbDataUtil {

    //加载数据
    @JvmStatic
    fun getHomeRoomList(
        publishers: MutableList<SigPublisher>,
        isNeedShowNullGroup: Boolean = false
    ): List<HomeRoomBean> {
        // One HomeRoomBean is built per publisher that passes the filter at the end of the loop,
        // in the order of the input list. Publishers with publishType 1 are handled as rooms and
        // all other types as subscription-based groups; getControlName uses the same split.
        val homeRoomList = ArrayList<HomeRoomBean>()

        publishers.forEach {
            val deviceCount: Int
            val lightList = ArrayList<LightElement>()

            // The room branch counts lights by the publisher's own nid, but lists them by the
            // current network's nid. For a room, both the count and the list come from the light
            // table rather than from the publisher's subscriptions.
            if (it.publishType == 1) {
                val lightCount = MeshNetworkDb.getLightElementDbTransfer().selectCountByNidAndRoomId(
                    it.nid,
                    it.publishAddress
                )
                deviceCount = lightCount.toInt()
                val lights = MeshNetworkDb.getLightElementDbTransfer().selectAllByNidAndRoomId(
                    AppGlobalData.currentSigNetwork!!.nid,
                    it.publishAddress
                )
                if (lights != null)
                    lightList.addAll(lights)
            } else {
                // For a group, deviceCount is read here, before the loop below removes
                // subscriptions whose light no longer exists.
                deviceCount = it.subscriptions.size
                val removeSubscriptions = ArrayList<SigSubscriptions>()
                //过滤数据 对比是否有灯的unicast 有数据没被删除
                it.subscriptions.forEach {
                    // Inside this inner forEach, `it` is the subscription. Each subscription is
                    // matched to a light by elementAddress within the current network, and
                    // unmatched ones are collected instead of removed, because the list cannot be
                    // changed while it is being iterated.
                    val light = MeshNetworkDb.getLightElementDbTransfer().selectByNidAndUnicast(
                        AppGlobalData.currentSigNetwork!!.nid,
                        it.elementAddress
                    )
                    if (light != null) {
                        //有灯的数据存在
                        lightList.add(light)
                    } else {
                        //灯数据已经被删除
                        removeSubscriptions.add(it)
                    }
                }
                //删除不存在的 unicast
                removeSubscriptions.forEach { subscription ->
                    it.subscriptions.remove(subscription)
                }
                //如果数量发生了变化 那么发布表数据修改
                if (removeSubscriptions.size > 0)
                    // The pruned publisher is written back only when something was removed. The
                    // write completes asynchronously, and errors are passed to
                    // SimpleErrorMaybeObserver rather than to this method.
                    MeshNetworkDb.getSigPublisherDbTransfer().update(it)
                        .subscribe(SimpleErrorMaybeObserver())
            }

            // These start as off, 0 and 0, so a group with no lights reports off with zero
            // lightness and zero cct.
            var isLightOn = false
            var lightness = 0
            var cct = 0

            //获取当前灯条件 是否有任何一个灯开着 计算出最大的亮度和最大的色温
            lightList.forEach {
                isLightOn = isLightOn || (it.onOff == 1)
                //获取到当前灯组列表中最饱满的亮度
                if (lightness < it.lightness)
                    lightness = it.lightness
                //获取到当前灯组列表中最饱满的色温
                if (cct < it.cct)
                    cct = it.cct
            }

            //如果有单个灯或者有灯组个数 >0 显示的时候显示到页面上
            //获取有效的设置
            if (isNeedShowNullGroup || lightList.size > 0) {
                homeRoomList.add(HomeRoomBean(it, isLightOn, deviceCount, lightness, cct))
            }
        }
        return homeRoomList
    }

    //查询名称对应场景
    fun getSceneName(sceneId: Int): String {
        // The result stays "N/A" for sceneId 0, and also for a database scene whose name is empty
        // or missing.
        var sceneName = "N/A"
        //使用 sceneId 查询name
        when (sceneId) {
            0 -> sceneName = "N/A"
            DbDataUtil.K10Lightness_SceneID -> sceneName =
                MyApplication.getInstance().getString(R.string.HY_10On)
            DbDataUtil.K75Lightness_SceneID -> sceneName =
                MyApplication.getInstance().getString(R.string.HY_75On)
            DbDataUtil.KOffLightness_SceneID -> sceneName =
                MyApplication.getInstance().getString(R.string.HY_AllOff)
            DbDataUtil.KHalfLightness_SceneID -> sceneName =
                MyApplication.getInstance().getString(R.string.HY_HalfOn)
            DbDataUtil.KAllLightness_SceneID -> sceneName =
                MyApplication.getInstance().getString(R.string.HY_AllOn)
            ProjectConfig.PURE_NIGHT_SCENE_ID ->
                sceneName = "Night time"
            ProjectConfig.PURE_DAY_SCENE_ID ->
                sceneName = "Day time"
            else -> {
                // This branch needs AppGlobalData.currentSigNetwork to be set; the !! throws
                // otherwise.
                val name =
                    MeshNetworkDb.getSigSceneDbTransfer().selectNameByNidAndSceneId(
                        AppGlobalData.currentSigNetwork!!.nid, sceneId
                    )
                if (!TextUtils.isEmpty(name))
                    sceneName = name
            }
        }
        return sceneName
    }

    @JvmStatic
    val K10Lightness_SceneID = 65531
    @JvmStatic
    val K75Lightness_SceneID = 65532
    @JvmStatic
    val KOffLightness_SceneID = 65533
    @JvmStatic
    val KHalfLightness_SceneID = 65534
    @JvmStatic
    val KAllLightness_SceneID = 65535

    //sv sceneID
    @JvmStatic
    val SV_T1_SceneID = 65530
    @JvmStatic
    val SV_T2_SceneID = 65529

    /**
     * SV_CURVE_1 and SV_CURVE_2 are plain ids used by nothing shown here. They are not part of the
     * scene id range above.
     */
    @JvmStatic
    val SV_CURVE_1 = 1022
    @JvmStatic
    val SV_CURVE_2 = 1023

    /**
     * Runs its work inside the subscription from SchedulerTransformer.runIoThread(). When every
     * row has been built and its insert issued, it posts l(true) to the activity's UI thread. If
     * building throws, it posts l(false).
     */
    @JvmStatic
    @SuppressLint("CheckResult")
    fun insertSigNetwork(
        activity: Activity,
        netInfoList: List<NetInfo>,
        nid: Int,
        l: (Boolean) -> Unit
    ) {
        SchedulerTransformer.runIoThread().subscribe {
            // nid -1 clears every mesh table through deleteMeshTable. Any other nid removes only
            // that network's row through deleteNetByNid, and then the results are inserted.
            if (nid == -1)
                MeshNetworkDb.getDatabase().deleteMeshTable()
            else
                MeshNetworkDb.getDatabase().sigNetworkDao().deleteNetByNid(nid)
            // The try covers building the rows and issuing the inserts. Insert errors are
            // delivered to the SimpleErrorMaybeObserver subscribers, so they never reach this
            // catch and never turn the callback into false.
            try {
                //获取网络数据
                netInfoList.forEach {
                    // The stored sequence number is the server's value plus 200 for a gateway app
                    // and plus 50 otherwise. Example: 1000 from the server is stored as 1200 or
                    // 1050.
                    val sigNetwork = SigNetwork(
                        it.nid,
                        it.name,
                        it.image,
                        it.appKey,
                        it.netKey,
                        it.ivIndex,
                        (if (AppGlobalData.isGatewayApp()) 200 else 50) + it.sequenceNumber,
                        it.netKeyIndex,
                        it.ivUpdateFlag,
                        it.userIndex,
                        it.userType,
                        it.permission.addDeviceEnable,
                        it.permission.manageDeviceEnable,
                        it.permission.groupEnable,
                        it.permission.roomEnable,
                        it.permission.scenesEnable,
                        it.permission.schedulingEnable
                    )
                    //获取发布数据
                    val sigPublishers = ArrayList<SigPublisher>()
                    // Only the element addresses of subscriptions are kept. Each publisher carries
                    // its own nid from the result rather than the network's nid.
                    it.publisherResults.forEach {
                        val sigSubscriptions = ArrayList<SigSubscriptions>()
                        it.subscriptions.forEach {
                            sigSubscriptions.add(SigSubscriptions(it.elementAddress))
                        }
                        sigPublishers.add(
                            SigPublisher(
                                it.publishAddress,
                                it.publishType,
                                it.image,
                                it.imageType,
                                it.name,
                                it.nid,
                                sigSubscriptions
                            )
                        )
                    }

                    //获取设备数据
                    val nodes = ArrayList<SigNode>()
                    val lightElements = ArrayList<LightElement>()
                    val emergencyElements = ArrayList<EmergencyElement>()
                    val faultLogs = ArrayList<FaultLog>()
                    val lightSensorElements = ArrayList<LightSensorElement>()
                    val motionSensorElements = ArrayList<MotionSensorElement>()
                    val pushElements = ArrayList<SigPushElement>()
                    val bpElements = ArrayList<SigBpElement>()
                    val enOceans = ArrayList<EnOcean>()
                    // Every node adds one SigNode and then adds its child elements to shared
                    // per-type lists. Each table is filled by a single insertList per network, not
                    // one per node.
                    it.nodeResults.forEach { node ->
                        nodes.add(
                            SigNode(
                                node.companyId.toInt(),
                                node.productVersion.toInt(),
                                node.deviceType.toInt(),
                                node.manufacturer.toInt(),
                                node.deviceKey,
                                node.unicast,
                                node.roomId,
                                node.name,
                                node.image,
                                node.macAddress,
                                node.nid,
                                node.elementCount,
                                node.timeRole,
                                node.onFadeTimeUnit,
                                node.onFadeTimeSteps,
                                node.offFadeTimeUnit,
                                node.offFadeTimeSteps,
                                node.hardwareVersion,
                                node.proxy,
                                node.relay,
                                node.enOceanMac0,
                                node.enOceanMac1,
                                node.enOceanMac2,
                                node.enOceanMac3,
                                node.switchType,
                                node.singleA0,
                                node.pressA0,
                                node.pushIndexA0,
                                node.singleA1,
                                node.pressA1,
                                node.pushIndexA1,
                                node.singleB0,
                                node.pressB0,
                                node.pushIndexB0,
                                node.singleB1,
                                node.pressB1,
                                node.pushIndexB1,
                                node.compileTime,
                                (node.addTime?.toLong()) ?: 0
                            )
                        )
                        node.lightElements.forEach { light ->
                            //获取所有灯
                            lightElements.add(
                                LightElement(
                                    light.deviceKey,
                                    light.unicast,
                                    light.mainUnicast,
                                    light.roomId,
                                    light.nid,
                                    light.name,
                                    light.image,
                                    light.hasCCT,
                                    light.isLinear,
                                    light.loadType,
                                    light.onOff,
                                    light.lightness,
                                    light.cct,
                                    light.maxLightness,
                                    light.minLightness,
                                    light.maxCCT,
                                    light.minCCT,
                                    light.powerOnStatus,
                                    light.powerOnLightness,
                                    light.powerOnCCT,
                                    light.clearManualType,
                                    light.clearManualEndTime,
                                    light.clearManualEndAction,
                                    light.clearManualEndSceneId,
                                    light.powerConsume,
                                    light.power,
                                    light.simpleJson
                                )
                            )
                        }
                        node.emergencyElements.forEach { emergency ->
                            //获取所有应急灯
                            emergencyElements.add(
                                EmergencyElement(
                                    emergency.deviceKey,
                                    emergency.unicast,
                                    emergency.mainUnicast,
                                    emergency.roomId,
                                    emergency.nid,
                                    emergency.name,
                                    emergency.image,
                                    emergency.currentMode,
                                    emergency.currentPowerStatus,
                                    emergency.currentEmergencyStatus,
                                    emergency.selfCheckMonth,
                                    emergency.selfCheckMinute,
                                    emergency.beginYearCheckType,
                                    emergency.dischargeType,
                                    emergency.endYearCheckType,
                                    emergency.extendEmergencyTime,
                                    emergency.extendEmergencyRemainTime,
                                    emergency.forbidTime,
                                    emergency.forbidRemainTime,
                                    emergency.emergencyType,
                                    emergency.nextLogIndex,
                                    emergency.recentFaultTime
                                )
                            )
                            // Fault logs are nested under emergency elements in the server result
                            // but flattened into one list here. Each log keeps its own unicast and
                            // nid.
                            emergency.logs.forEach { fault ->
                                faultLogs.add(
                                    FaultLog(
                                        fault.objectId,
                                        fault.unicast,
                                        fault.nid,
                                        fault.logTime,
                                        fault.logId,
                                        fault.isClosed,
                                        fault.logIndex,
                                        fault.remark
                                    )
                                )
                            }
                        }
                        node.luxSensorElements.forEach { luxSensor ->
                            lightSensorElements.add(
                                LightSensorElement(
                                    luxSensor.deviceKey,
                                    luxSensor.unicast,
                                    luxSensor.mainUnicast,
                                    luxSensor.roomId,
                                    luxSensor.nid,
                                    luxSensor.name,
                                    luxSensor.image,
                                    luxSensor.publishAddress,
                                    luxSensor.pdType,
                                    luxSensor.luxOffset,
                                    luxSensor.luxPirOffset,
                                    luxSensor.luxIntervalUnit,
                                    luxSensor.luxIntervalSteps
                                )
                            )
                        }

                        node.motionSensorElements.forEach { motionSensor ->
                            motionSensorElements.add(
                                MotionSensorElement(
                                    motionSensor.deviceKey,
                                    motionSensor.unicast,
                                    motionSensor.mainUnicast,
                                    motionSensor.roomId,
                                    motionSensor.nid,
                                    motionSensor.name,
                                    motionSensor.image,
                                    motionSensor.publishAddress,
                                    motionSensor.hfType,
                                    motionSensor.pirType,
                                    motionSensor.t1FadeOnTimeUnit,
                                    motionSensor.t1FadeOnTimeSteps,
                                    motionSensor.t1TimeUnit,
                                    motionSensor.t1TimeSteps,
                                    motionSensor.t1FadeOffTimeUnit,
                                    motionSensor.t1FadeOffTimeSteps,
                                    motionSensor.t2TimeUnit,
                                    motionSensor.t2TimeSteps,
                                    motionSensor.autoType,
                                    motionSensor.manualClear,
                                    motionSensor.activeType,
                                    motionSensor.hfRange,
                                    motionSensor.t1Scene1,
                                    motionSensor.t1Scene2,
                                    motionSensor.t2Scene1,
                                    motionSensor.t2Scene2,
                                    motionSensor.corridorEnable,
                                    motionSensor.sensorLockTimeUnit,
                                    motionSensor.sensorLockTimeSteps
                                )
                            )
                        }

                        node.pushElements.forEach { push ->
                            pushElements.add(
                                SigPushElement(
                                    push.deviceKey,
                                    push.unicast,
                                    push.mainUnicast,
                                    push.roomId,
                                    push.nid,
                                    push.name,
                                    push.image,
                                    push.onOffPublishAddress,
                                    push.levelPublishAddress,
                                    push.sensorPublishAddress,
                                    push.scenePublishAddress,
                                    push.function,
                                    push.isCCT,
                                    push.onTransitionTimeSteps,
                                    push.onTransitionTimeUnit,
                                    push.offTransitionTimeSteps,
                                    push.offTransitionTimeUnit,
                                    push.sceneTransitionTimeSteps,
                                    push.sceneTransitionTimeUnit,
                                    push.click,
                                    push.clickFunction,
                                    push.doubleClick,
                                    push.doubleClickFunction,
                                    push.press,
                                    push.deltaLevel,
                                    push.deltaTransitionTimeSteps,
                                    push.deltaTransitionTimeUnit,
                                    push.t1FadeOnTimeUnit,
                                    push.t1FadeOnTimeSteps,
                                    push.t1TimeUnit,
                                    push.t1TimeSteps,
                                    push.t1FadeOffTimeUnit,
                                    push.t1FadeOffTimeSteps,
                                    push.t2TimeUnit,
                                    push.t2TimeSteps,
                                    push.autoType,
                                    push.manualClear,
                                    push.activeType,
                                    push.hfRange,
                                    push.t1Scene1,
                                    push.t1Scene2,
                                    push.t2Scene1,
                                    push.t2Scene2
                                )
                            )
                        }

                        node.bpElements.forEach { bp ->
                            bpElements.add(
                                SigBpElement(
                                    bp.deviceKey,
                                    bp.unicast,
                                    bp.mainUnicast,
                                    bp.roomId,
                                    bp.nid,
                                    bp.name,
                                    bp.image,
                                    bp.panelType,
                                    bp.onOffPublishAddress,
                                    bp.levelPublishAddress,
                                    bp.scenePublishAddress,
                                    bp.onFadeTimeUnit,
                                    bp.onFadeTimeSteps,
                                    bp.offFadeTimeUnit,
                                    bp.offFadeTimeSteps,
                                    bp.levelType,
                                    bp.deltaLevelTimeUnit,
                                    bp.deltaLevelTimeSteps,
                                    bp.deltaLevel,
                                    bp.cctType,
                                    bp.deltaCCTTimeUnit,
                                    bp.deltaCCTTimeSteps,
                                    bp.deltaCCT,
                                    bp.sceneFadeTimeUnit,
                                    bp.sceneFadeTimeSteps,
                                    bp.sceneCtrl,
                                    bp.scene1,
                                    bp.scene2,
                                    bp.scene3,
                                    bp.scene4,
                                    bp.scene5,
                                    bp.scene6,
                                    bp.voiceFlag,
                                    bp.vibrate,
                                    bp.onOffType,
                                    bp.quitCleanTime,
                                    bp.manualPublishAddress
                                )
                            )
                        }

                        node.enOceans.forEach { enOcean ->
                            enOceans.add(
                                EnOcean(
                                    enOcean.nid,
                                    enOcean.name,
                                    enOcean.privateKey,
                                    enOcean.macAddress,
                                    enOcean.nodeUnicast,
                                    enOcean.nodeIndex,
                                    enOcean.active
                                )
                            )
                        }
                    }

                    //获取场景数据
                    val scenes = ArrayList<SigScene>()
                    // Scenes with sceneHide 1 are only logged and never stored. Any value other
                    // than 1 is stored together with its light states and time points.
                    it.sceneResults.forEach { scene ->
                        if (scene.sceneHide == 1)
                            LogUtils.i("隐藏场景：${scene.sceneId}")
                        else {
                            val sceneLights = ArrayList<SceneLightElement>()
                            scene.lights.forEach { sceneLight ->
                                sceneLights.add(
                                    SceneLightElement(
                                        sceneLight.elementId,
                                        sceneLight.lightness,
                                        sceneLight.cct,
                                        sceneLight.onOff
                                    )
                                )
                            }
                            val sceneTimes = ArrayList<SceneTime>()
                            scene.timeScenes.forEach { time ->
                                sceneTimes.add(SceneTime(time.time, time.timeSceneId))
                            }

                            scenes.add(
                                SigScene(
                                    scene.nid,
                                    scene.name,
                                    scene.image,
                                    scene.sceneId,
                                    scene.sceneType,
                                    scene.imageType,
                                    scene.sensorAddress.toInt(),
                                    scene.allLighting,
                                    scene.luxOffEnable,
                                    scene.luxOnEnable,
                                    scene.curveX1,
                                    scene.curveX2,
                                    scene.curveY1,
                                    scene.curveY2,
                                    scene.luxOffValue,
                                    scene.luxConfigEndTime,
                                    scene.lux,
                                    scene.luxMax,
                                    scene.luxMin,
                                    scene.deltaLux,
                                    scene.speedTimeUnit,
                                    scene.speedTimeSteps,
                                    scene.offDelayTimeUnit,
                                    scene.offDelayTimeSteps,
                                    scene.onDelayTimeUnit,
                                    scene.onDelayTimeSteps,
                                    scene.rhythmId,
                                    scene.rhythmId2,
                                    sceneLights,
                                    sceneTimes,
                                    scene.sensorPriority,
                                    scene.sceneHide
                                )
                            )
                        }
                    }

                    //获取曲线数据
                    val thythms = ArrayList<SigThythm>()

                    // Curves whose sceneId is 0 are logged and skipped. Only curves with a nonzero
                    // sceneId reach the SigThythm built below.
                    it.rhythmResults.forEach { rhythm ->
                        if (rhythm.sceneId == 0) {
                            LogUtils.e("曲线的场景ID == 0 忽略这条曲线")
                        } else {
                            val values = ArrayList<ThythmPoint>()
                            rhythm.rhythmTimes.forEach { value ->
                                values.add(ThythmPoint(value.time, value.value))
                            }
                            val thythm = SigThythm(
                                rhythm.nid,
                                rhythm.name,
                                rhythm.sceneId,
                                rhythm.rhythmId,
                                rhythm.transitionEffect,
                                rhythm.type,
                                values
                            )
                            //关联场景和曲线
                            if (thythm.sceneId == 0) {
                                // Links a curve to the first scene whose rhythmId or rhythmId2
                                // equals the curve's rhythmId. The scene list is already complete
                                // here because scenes are built before curves.
                                for (scene in scenes) {
                                    if (scene.rhythmId == thythm.rhythmId || scene.rhythmId2 == thythm.rhythmId) {
                                        thythm.sceneId = scene.sceneId
                                        break
                                    }
                                }
                            }
                            thythms.add(thythm)
                        }
                    }

                    //获取定时器数据
                    val schedules = ArrayList<SigSchedule>()
                    it.scheduleResults.forEach { schedule ->
                        schedules.add(
                            SigSchedule(
                                schedule.name,
                                schedule.nid,
                                schedule.isActive,
                                schedule.action,
                                schedule.scheduleType,
                                schedule.scheduleId,
                                schedule.sceneNumber,
                                schedule.isWeek,
                                schedule.transitionTimeSteps,
                                schedule.transitionTimeUnit,
                                schedule.year,
                                schedule.month,
                                schedule.day,
                                schedule.hour,
                                schedule.minute,
                                schedule.second,
                                schedule.dayOfWeek,
                                schedule.sensorEnable,
                                schedule.sunType,
                                schedule.sunDirection
                            )
                        )
                    }

                    // The network row is inserted through its own transfer. The remaining tables
                    // are inserted through DAO insertList calls, each subscribed separately, so
                    // these writes are not grouped into one transaction by this code.
                    MeshNetworkDb.getSigNetworkDbTransfer().insert(sigNetwork)
                    MeshNetworkDb.getDatabase().sigPublisherDao()
                        .insertList(sigPublishers).subscribe(SimpleErrorMaybeObserver())
                    MeshNetworkDb.getDatabase().sigNodeDao().insertList(nodes)
                        .subscribe(SimpleErrorMaybeObserver())
                    MeshNetworkDb.getDatabase().lightElementDao().insertList(lightElements)
                        .subscribe(SimpleErrorMaybeObserver())
                    MeshNetworkDb.getDatabase().emergencyElementDao()
                        .insertList(emergencyElements).subscribe(SimpleErrorMaybeObserver())
                    MeshNetworkDb.getDatabase().faultLogDao().insertList(faultLogs)
                        .subscribe(SimpleErrorMaybeObserver())

                    MeshNetworkDb.getDatabase().lightSensorElementDao()
                        .insertList(lightSensorElements).subscribe(SimpleErrorMaybeObserver())
                    MeshNetworkDb.getDatabase().motionSensorElementDao()
                        .insertList(motionSensorElements).subscribe(SimpleErrorMaybeObserver())

                    MeshNetworkDb.getDatabase().pushElementDao().insertList(pushElements)
                        .subscribe(SimpleErrorMaybeObserver())

                    MeshNetworkDb.getDatabase().sigBpElementDao().insertList(bpElements)
                        .subscribe(SimpleErrorMaybeObserver())

                    MeshNetworkDb.getDatabase().enOceanDao().insertList(enOceans)
                        .subscribe(SimpleErrorMaybeObserver())

                    MeshNetworkDb.getDatabase().sigSceneDao().insertList(scenes)
                        .subscribe(SimpleErrorMaybeObserver())
                    MeshNetworkDb.getDatabase().sigThythmDao().insertList(thythms)
                        .subscribe(SimpleErrorMaybeObserver())

                    MeshNetworkDb.getDatabase().sigScheduleDao().insertList(schedules)
                        .subscribe(SimpleErrorMaybeObserver())
                }
                // The callback always runs on the activity's UI thread, so callers can touch views
                // directly in l.
                activity.runOnUiThread { l.invoke(true) }
            } catch (e: Exception) {
                LogUtils.e("解析网络数据到数据库异常")
                e.printStackTrace()
                activity.runOnUiThread { l.invoke(false) }
            }
        }
    }

    /**
     * A null node skips every database step, but it still sends UpdateNetMenuEvent and still calls
     * l. Callers therefore get one completion signal either way.
     */
    fun deleteNode(dNode: SigNode?, l: (() -> Unit)? = null) {
        if (dNode == null) {
            RxBus.send(UpdateNetMenuEvent())
            l?.invoke()
            return
        }

        // Observable.just(true) runs the deletions in doOnNext when subscribe is called, and then
        // invokes l. No scheduler is applied, so the work runs on the calling thread.
        Observable.just(true).doOnNext {
            //删除 LightElement
            val allByNidAndMainUnicast = MeshNetworkDb.getLightElementDbTransfer()
                .selectAllByNidAndMainUnicast(dNode.nid, dNode.unicast)
            // The lights are read before their rows are deleted because deleteNodeToRoom and
            // deleteNodeToGroup still need their unicasts afterwards.
            if (!allByNidAndMainUnicast.isNullOrEmpty())
                MeshNetworkDb.getLightElementDbTransfer().deleteFromNidAndMainUnicast(
                    dNode.nid,
                    dNode.unicast
                )
            //删除 FaultLog
            deleteFaultLog(dNode)
            //删除 MotionSensorElement
            MeshNetworkDb.getMotionSensorElementDbTransfer().deleteFromNidAndMainUnicast(
                dNode.nid,
                dNode.unicast
            )
            //删除 LightSensorElement
            MeshNetworkDb.getLightSensorElementDbTransfer().deleteFromNidAndMainUnicast(
                dNode.nid,
                dNode.unicast
            )
            //删除 SigPushElement
            MeshNetworkDb.getPushElementDbTransfer().deleteFromNidAndMainUnicast(
                dNode.nid,
                dNode.unicast
            )
            //删除 SigBpElement
            MeshNetworkDb.getSigBpElementDbTransfer().deleteFromNidAndMainUnicast(
                dNode.nid,
                dNode.unicast
            )
            //删除 EnOcean
            deleteEnOcean(dNode)
            //删除 和Room相关数据
            deleteNodeToRoom(dNode, allByNidAndMainUnicast)
            //删除 和组相关联的数据
            deleteNodeToGroup(dNode, allByNidAndMainUnicast)
            //关联数据修改完成之后再删除 SigNode
            MeshNetworkDb.getSigNodeDbTransfer().deleteByNodeId(dNode)
        }.subscribe { l?.invoke() }
    }

    /**
     * Writes back the publisher whose publishAddress equals the node's roomId. Without a match
     * nothing is written. When lList is null, the subscriptions stay unchanged but the row is
     * still updated.
     */
    fun deleteNodeToRoom(sigNode: SigNode, lList: List<LightElement>? = null) {
        // selectByRoomId is filtered by nid and roomId. The publishAddress comparison below makes
        // sure only the room addressed by this node's roomId is edited.
        MeshNetworkDb.getSigPublisherDbTransfer().selectByRoomId(sigNode.nid, sigNode.roomId)
            .subscribe(Consumer { pub ->
                var sigPublisher: SigPublisher? = null
                if (pub.publishAddress == sigNode.roomId)
                    sigPublisher = pub
                if (sigPublisher == null) return@Consumer

                // The light list passed in is the one read before deletion in deleteNode, so its
                // unicasts can still be matched against the subscriptions.
                MeshNetworkDb.getSigPublisherDbTransfer().update(removeSigPublisherSubscriptions(sigPublisher!!, lList))
                    .subscribe(SimpleErrorMaybeObserver())
            })
    }

    fun deleteEnOcean(sigNode: SigNode) {
        // Deletes every EnOcean row whose nodeUnicast and nid match the node.
        MeshNetworkDb.getEnOceanDbTransfer().deleteFromNidAndNodeUnicast(sigNode.nid, sigNode.unicast)
    }

    fun deleteFaultLog(sigNode: SigNode) {
        // Only one emergency element is looked up per node. Its nid and unicast, not the node's,
        // select the fault logs to delete. When the node has no emergency element, nothing is
        // deleted.
        val emergencyElement = MeshNetworkDb.getEmergencyElementDbTransfer()
            .selectByNidAndMainUnicast(sigNode.nid, sigNode.unicast)
        emergencyElement?.let {
            LogUtils.i("删除faultLog")
            MeshNetworkDb.getFaultLogDbTransfer().deleteFromNidAndUnicast(
                emergencyElement.nid,
                emergencyElement.unicast
            )
        }
    }

    /**
     * 需要删除发布订阅中无效的GroupSubscription
     * */
    internal fun removeSigPublisherSubscriptions(
        sigPublisher: SigPublisher,
        lList: List<LightElement>? = null
    ): SigPublisher {
        // Mutates and returns the same SigPublisher instance. Each subscription whose
        // elementAddress equals the unicast of any light in lList is removed, and a null lList
        // leaves the list unchanged. Example: subscriptions [0x0002, 0x0005] with light unicasts
        // [0x0005] leave [0x0002].
        val iterator = sigPublisher.subscriptions.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            val unicastAddress = next.elementAddress
            lList?.let {
                val eList =
                    lList.filter { unicastAddress == it.unicast }//查找agId对应的GroupSubscription
                eList.forEach {
                    iterator.remove()
                }
            }
        }
        return sigPublisher
    }

    //删除 和组相关联的数据
    fun deleteNodeToGroup(sigNode: SigNode, lightList: List<LightElement>?) {
        //查询出所有group
        MeshNetworkDb.getSigPublisherDbTransfer().selectAllByTypeAndNid(2, sigNode.nid)
            .subscribe(Consumer {
                // Every publisher of type 2 in the node's network is written back, even when none
                // of its subscriptions matched. The updates complete asynchronously through
                // SimpleErrorMaybeObserver.
                it.forEach {
                    MeshNetworkDb.getSigPublisherDbTransfer().update(removeSigPublisherSubscriptions(it, lightList))
                        .subscribe(SimpleErrorMaybeObserver())
                }
            })
    }

    /**
     * 获取控制对象名称
     * @Parmas: publishAddress 包含组，房间，单灯等
     */
    fun getControlName(publishAddress: Int): String {
        // Address 0 returns HY_NotSet, and 0xFEFD returns the HY_AllDevice string. Any other
        // address is looked up first as a room or group publisher and then as a light unicast in
        // the current network.
        return when (publishAddress) {
            0 -> MyApplication.getInstance().getString(R.string.HY_NotSet)
            0xFEFD -> MyApplication.getInstance().getString(R.string.HY_AllDevice)
            else -> {
                val publisher =
                    MeshNetworkDb.getSigPublisherDbTransfer().selectByNidAndRoomId(
                        AppGlobalData.currentSigNetwork!!.nid, publishAddress
                    )
                // Publisher addresses are tried before light unicasts, so a light is only named
                // when no publisher uses the same address. Example: a light named "Desk" is shown
                // as the HY_Light string followed by " : Desk".
                if (publisher == null) {//找灯
                    val light =
                        MeshNetworkDb.getLightElementDbTransfer().selectByNidAndUnicast(
                            AppGlobalData.currentSigNetwork!!.nid, publishAddress
                        )
                    if (light == null) {
                        MyApplication.getInstance().getString(R.string.HY_NotSet)
                    } else {
                        MyApplication.getInstance().getString(R.string.HY_Light) + " : " + light.name
                    }
                } else {
                    // publishType 1 is labelled as a room; any other publisher type is labelled as
                    // groups. The result has the form "label : name".
                    val addressName =
                        if (publisher.publishType == 1) MyApplication.getInstance().getString(R.string.HY_Room) else MyApplication.getInstance().getString(
                            R.string.HY_Groups
                        )
                    "$addressName : ${publisher.name}"
                }
            }
        }
    }

    /**
     * Works like getSceneName but never reads the database or AppGlobalData. It has no branch for
     * the ProjectConfig day and night ids, and it looks names up only in allScene. A null list, or
     * an id that is not in it, returns "N/A".
     */
    fun getSceneNameFromList(allScene: List<SigScene>?, sceneId: Int): String {
        var groupName = "N/A"
        //使用 sceneId 查询name
        when (sceneId) {
            0 -> groupName = "N/A"
            65531 -> groupName = MyApplication.getInstance().getString(R.string.HY_10On)
            65532 -> groupName = MyApplication.getInstance().getString(R.string.HY_75On)
            DbDataUtil.KOffLightness_SceneID -> groupName =
                MyApplication.getInstance().getString(R.string.HY_AllOff)
            65534 -> groupName = MyApplication.getInstance().getString(R.string.HY_HalfOn)
            DbDataUtil.KAllLightness_SceneID -> groupName =
                MyApplication.getInstance().getString(R.string.HY_AllOn)
            else -> {
                // firstOrNull takes the first scene with this id. Duplicate ids in the list later
                // than the first one are ignored.
                allScene?.firstOrNull { it.sceneId == sceneId }?.let { scene ->
                    groupName = scene.name
                }
            }
        }
        return groupName
    }

    /**
     * SV曲线对象数据格式
     */
    @JvmStatic
    fun svThythmToSigThythm(sVThythm: SVSimpleJsonBean.SVThythm?): SigThythm? {
        // A null input returns null. Without a current network, nid falls back to 0, and the
        // curve's name is not copied.
        if (sVThythm == null) return null
        val thythm = SigThythm()
        thythm.nid = AppGlobalData.currentSigNetwork?.nid ?: 0
        thythm.sceneId = sVThythm.sceneId
        thythm.rhythmId = sVThythm.rhythmId
        thythm.transitionEffect = sVThythm.transitionEffect
        thythm.type = sVThythm.type

        val values = mutableListOf<ThythmPoint>()
        // Times and values are paired by index only when the two arrays have the same length;
        // otherwise values stays empty. Example: times [0, 360] with values [100, 50] give the
        // points (0, 100) and (360, 50).
        if (sVThythm.timesArray.size == sVThythm.valuesArray.size) {
            val iterator = sVThythm.timesArray.iterator()
            var i = 0
            while (iterator.hasNext()) {
                val next = iterator.next()
                values.add(ThythmPoint(next.toInt(), sVThythm.valuesArray[i].toInt()))
                i++
            }
        }
        thythm.values = values
        return thythm
    }

    /**
     * SV曲线对象数据格式
     */
    @JvmStatic
    fun sigThythmToSvThythm(sigThythm: SigThythm?): SVSimpleJsonBean.SVThythm? {
        // Does the reverse of svThythmToSigThythm by splitting the points into two parallel lists
        // of equal length. It carries the name across but drops nid.
        if (sigThythm == null) return null
        val times = mutableListOf<Int>()
        val values = mutableListOf<Int>()
        val iterator = sigThythm.values.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            times.add(next.time)
            values.add(next.value)
        }
        val name: String = sigThythm.name
        val rhythmId: Int = sigThythm.rhythmId
        val sceneId: Int = sigThythm.sceneId
        val transitionEffect: Int = sigThythm.transitionEffect
        val type: Int = sigThythm.type
        val svThythm =
            SVSimpleJsonBean.SVThythm(name, rhythmId, sceneId, transitionEffect, type, times, values)
        return svThythm
    }

    //SV 灯多个状态集合 具体状态
    @JvmStatic
    fun svSimpleBeanToSigScene(
        lightElement: LightElement,
        svSimpleJsonBean: SVSimpleJsonBean,
        sceneId: Int,
        allLighting: Int,
        lightness: Int,
        cct: Int
    ): SigScene {
        // The scene holds exactly one light state: the element's unicast, the given lightness and
        // cct, and the element's current onOff.
        val lightElements = ArrayList<SceneLightElement>()
        val element = SceneLightElement(lightElement.unicast, lightness, cct, lightElement.onOff)
        lightElements.add(element)
        // The arguments follow the SigScene constructor order used in insertSigNetwork. Name and
        // image are empty, imageType and sensorAddress are 0, luxOnEnable is 1, and
        // luxConfigEndTime is 0. speedTimeUnit and speedTimeSteps are 1 and 5, the time list is
        // empty, sensorPriority is 1, and sceneHide is 0. nid is -1 when no network is current.
        return SigScene(
            AppGlobalData.currentSigNetwork?.nid ?: -1,
            "",
            "",
            sceneId,
            svSimpleJsonBean.sceneType,
            0,
            0,
            allLighting,
            svSimpleJsonBean.luxOffEnable,
            1,
            svSimpleJsonBean.curveX1,
            svSimpleJsonBean.curveX2,
            svSimpleJsonBean.curveY1,
            svSimpleJsonBean.curveY2,
            svSimpleJsonBean.luxOffValue,
            0,
            svSimpleJsonBean.lux,
            svSimpleJsonBean.luxMax,
            svSimpleJsonBean.luxMin,
            svSimpleJsonBean.deltaLux,
            1,
            5,
            svSimpleJsonBean.offDelayTimeUnit,
            svSimpleJsonBean.offDelayTimeSteps,
            svSimpleJsonBean.onDelayTimeUnit,
            svSimpleJsonBean.onDelayTimeSteps,
            svSimpleJsonBean.rhythmId,
            svSimpleJsonBean.rhythmId2,
            lightElements,
            ArrayList(),
            1,
            0
        )
    }

    /**
     * By the same constructor order, this builds scene SV_T2_SceneID with sceneType 1, allLighting
     * 1, luxOffEnable 1 and luxOnEnable 1. Curves, lux values, delays and rhythm ids are all 0,
     * and speedTimeUnit and speedTimeSteps are 1 and 5. Both lists are empty, sensorPriority is 1,
     * and sceneHide is 0.
     */
    @JvmStatic
    fun svGetT2Basic(): SigScene {
        return SigScene(
            AppGlobalData.currentSigNetwork?.nid ?: -1,
            "",
            "",
            SV_T2_SceneID,
            1,
            0,
            0,
            1,
            1,
            1,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            1,
            5,
            0,
            0,
            0,
            0,
            0,
            0,
            ArrayList(),
            ArrayList(),
            1,
            0
        )
    }

    /**
     * 根据本地数据生成设备数据恢复所需的消息
     * */
    fun getDateRecoverMessage(sigNode: SigNode): ArrayList<SendOrderBean> {
        // Every message-building step below sits inside the check that the node has light
        // elements. A node without any therefore returns one order with an empty message list.
        // Messages are added in a fixed order: subscriptions, scenes and curves, per-light
        // settings, push, motion, lux, EnOcean, panel, schedule, sunrise and sunset, then time.
        LogUtils.i("数据恢复Node:" + sigNode.unicast)
        val messages = ArrayList<MeshMessage>()
        //lightElement
        val lightElements =
            MeshNetworkDb.getLightElementDbTransfer().selectAllByNidAndMainUnicast(
                sigNode.nid, sigNode.unicast
            )
        //subscribe发布订阅
        if (!lightElements.isNullOrEmpty()) {
            lightElements.forEach {
                LogUtils.i("数据恢复：区域亮度")
                // Each light is subscribed to the node's roomId. CCT devices also subscribe
                // unicast+1 to roomId+1. Example: light 0x0010 in room 0xC001 gives (0x0010,
                // 0xC001) and (0x0011, 0xC002).
                messages.add(SendMessageUtil.getSetSubscriptionMessage(sigNode.unicast, it.unicast, sigNode.roomId))
                if (DeviceManager.isHasCct(sigNode)) {
                    LogUtils.i("数据恢复：区域色温")
                    messages.add(
                        SendMessageUtil.getSetSubscriptionMessage(
                            sigNode.unicast,
                            it.unicast + 1,
                            sigNode.roomId + 1
                        )
                    )
                }
            }

            //查询出组（带有这个灯）
            //和组相关的数据是组
            val groups = MeshNetworkDb.getSigPublisherDbTransfer().selectAllByTypeAndNidNoRx(2,
                AppGlobalData.currentSigNetwork!!.nid)
            // Groups are read for AppGlobalData.currentSigNetwork's nid, not sigNode.nid. A group
            // subscription restores its messages only when its elementAddress equals one of this
            // node's light unicasts.
            groups.forEach { group ->
                group.subscriptions.forEach {//组数据循环灯
                    lightElements.forEach { light ->//灯循环
                        if (it.elementAddress == light.unicast) {//找到了组对应的灯
                            LogUtils.i("数据恢复：群组亮度")
                            messages.add(SendMessageUtil.getSetSubscriptionMessage(sigNode.unicast, light.unicast, group.publishAddress))
                            if (DeviceManager.isHasCct(sigNode)) {
                                LogUtils.i("数据恢复：群组色温")
                                messages.add(SendMessageUtil.getSetSubscriptionMessage(sigNode.unicast, light.unicast + 1, group.publishAddress + 1))
                            }
                        }
                    }
                }
            }

            //scene
            val sigScenes = MeshNetworkDb.getSigSceneDbTransfer().selectAllByNidNoRx(sigNode.nid)
            // A scene message is added for each pair of a scene light and a node light with the
            // same unicast. For sceneType 5 or 6, it is followed by one curve for rhythmId and one
            // for rhythmId2, each only if that curve is found.
            sigScenes.forEach {//场景循环
                it.lights.forEach { sceneLight ->
                    lightElements.forEach { light ->
                        if (sceneLight.elementId == light.unicast) {
                            LogUtils.i("数据恢复：场景")
                            messages.add(SendMessageUtil.getSetSendSetScene(it, light.unicast))
                            if (it.sceneType == 5 || it.sceneType == 6) {
                                LogUtils.i("数据恢复：曲线")
                                //查询
                                val rhythm01 =
                                    MeshNetworkDb.getSigThythmDbTransfer().selectThythmByNidThythmId(
                                        it.nid, it.rhythmId
                                    )
                                rhythm01?.let { rhythm ->//曲线
                                    messages.add(
                                        SendMessageUtil.getSetCurve(
                                            light.unicast, rhythm,
                                            if (it.sceneType == 5) 2 else 1//全亮度 色温 单灯也可以有 根据场景
                                        )
                                    )
                                }
                                val rhythm02 =
                                    MeshNetworkDb.getSigThythmDbTransfer().selectThythmByNidThythmId(
                                        it.nid, it.rhythmId2
                                    )
                                rhythm02?.let {
                                    messages.add(
                                        SendMessageUtil.getSetCurve(
                                            light.unicast, rhythm02,
                                            3
                                        )//只有色温
                                    )
                                }
                            }
                        }
                    }
                }
            }

            //求和群组之间的关系确认不用重新设置
            lightElements.forEach {
                if (!DeviceManager.isOnlyLine(sigNode)) {
                    // The last argument is the element's offset from the node's main unicast.
                    // Example: mainUnicast 0x0010 and unicast 0x0011 give offset 1.
                    val meshMessage = SendMessageUtil.getSetIsLineMessage(
                        it.mainUnicast, it.isLinear, it.unicast - it.mainUnicast
                    )
                    LogUtils.i("数据恢复：线性对数")
                    messages.add(meshMessage)
                }

                // 0-10V devices take the load-type message with 2. Other CCT devices take it with
                // 3 only when they are not double devices. Every remaining device gets no
                // load-type message.
                if (DeviceManager.isOneTenV(sigNode)) {
                    //是否是0-10 1-10的设备
                    val meshMessage = SendMessageUtil.getSetLoadTypeMessage(
                        it.mainUnicast, it.loadType, it.unicast - it.mainUnicast, 2
                    )
                    LogUtils.i("添加0-10 1-10 LoadType")
                    messages.add(meshMessage)
                } else {
                    if (DeviceManager.isHasCct(sigNode)) {
                        if (!DeviceManager.isDoubleDevice(sigNode)) {
                            //单灯设备
                            //是否是dali设备
                            val meshMessage = SendMessageUtil.getSetLoadTypeMessage(
                                it.mainUnicast, it.loadType, it.unicast - it.mainUnicast, 3
                            )
                            LogUtils.i("添加dali LoadType")
                            messages.add(meshMessage)
                        }
                    }
                }

                val setMinMaxLightnessMessage =
                    SendMessageUtil.getSetMinMaxLightnessMessage(
                        it.unicast, it.maxLightness, it.minLightness
                    )
                LogUtils.i("数据恢复：最大最小亮度")
                messages.add(setMinMaxLightnessMessage)

                if (!DeviceManager.isOnlyLine(sigNode)) {
                    val meshMessage = SendMessageUtil.getSetMinMaxCct(
                        it.unicast,//自己的是 主通路
                        it.maxCCT, it.minCCT
                    )
                    LogUtils.i("数据恢复：最大最小色温")
                    messages.add(meshMessage)
                }
                //单灯设备 或双灯设备都需要同步设置
                val meshMessagePowerOnStatus =
                    SendMessageUtil.getSetPowerOnStatus(it.unicast, it.powerOnStatus)
                // The power-on status is sent for every light. The default lightness and cct
                // follow only when powerOnStatus is 1.
                messages.add(meshMessagePowerOnStatus)

                //开启 指定上电模式
                if (it.powerOnStatus == 1) {
                    val meshMessatgePowerOn =
                        SendMessageUtil.getSetDefaultLightCct(it.unicast, it.powerOnLightness, it.powerOnCCT)

                    messages.add(meshMessatgePowerOn)
                }

                //互斥进入 设置延时全亮度
                val setOutManualMode = SendMessageUtil.getSetOutManualMode(
                    it.unicast, it.clearManualType,
                    it.clearManualEndAction, it.clearManualEndTime,
                    it.clearManualEndSceneId
                )
                messages.add(setOutManualMode)
            }

            //pushElement 发布订阅
            val pushElements = MeshNetworkDb.getPushElementDbTransfer()
                .selectAllByNidAndMainUnicast(sigNode.nid, sigNode.unicast)
            // Each push element sends one publication message for each of its four addresses that
            // is nonzero. It then always sends its io type and its push settings, so both are
            // repeated once per push element.
            pushElements.forEach {
                //pushElements 表示所有的push按键等元素 这些元素设置发布地址
                LogUtils.i("数据恢复：Push控制对象")
                if (it.onOffPublishAddress != 0) {
                    messages.add(
                        SendMessageUtil.getSetPublicationAddress(
                            it.mainUnicast, it.unicast, 0x00, 0,
                            it.onOffPublishAddress, 0x1001, 9
                        )
                    )
                }
                if (it.levelPublishAddress != 0) {
                    messages.add(
                        SendMessageUtil.getSetPublicationAddress(
                            it.mainUnicast, it.unicast, 0x00, 0,
                            it.levelPublishAddress, 0x1003, 9
                        )
                    )
                }
                if (it.sensorPublishAddress != 0) {
                    messages.add(
                        SendMessageUtil.getSetPublicationAddress(
                            it.mainUnicast, it.unicast, 0x00, 0,
                            it.sensorPublishAddress, 0x1100, 9
                        )
                    )
                }
                if (it.scenePublishAddress != 0) {
                    messages.add(
                        SendMessageUtil.getSetPublicationAddress(
                            it.mainUnicast, it.unicast, 0x00, 0,
                            it.scenePublishAddress, 0x1205, 9
                        )
                    )
                }
                messages.add(SendMessageUtil.getSetPushIoType(it.unicast, it.function))
                //无论多少个按键，都只要发一遍
                messages.add(SendMessageUtil.getSetPushSetting(it))
            }

            //MotionSensor publish
            val motionSensorElements = MeshNetworkDb.getMotionSensorElementDbTransfer()
                .selectAllByNidAndMainUnicast(sigNode.nid, sigNode.unicast)
            motionSensorElements.forEach {
                // Motion sensors are always given a publication message, even with a zero
                // publishAddress. This differs from the push and lux paths, which skip zero
                // addresses.
                messages.add(
                    SendMessageUtil.getSetPublicationAddress(
                        it.mainUnicast, it.unicast, 0x00, 0,
                        it.publishAddress, 0x1100, 9
                    )
                )
                //重新获取一次描述
                messages.add(SendMessageUtil.getGetSensorDescriptor(it.unicast))
                //SetMotionSensorSetting
                val propertyId =
                    (it.hfType or (it.pirType shl 2))
                if (propertyId != 0) {
                    LogUtils.i("添加动作感应器 propertyId:$propertyId")
                    messages.add(
                        SendMessageUtil.getSetMotionSensorSetting(
                            it.unicast, propertyId,
                            it.t1FadeOnTimeUnit, it.t1FadeOnTimeSteps, it.t1TimeUnit, it.t1TimeSteps, it.t1FadeOffTimeUnit,
                            it.t1FadeOffTimeSteps, it.t2TimeUnit, it.t2TimeSteps,
                            it.t1Scene1, it.t1Scene2, it.t2Scene1, it.t2Scene2,
                            it.autoType, it.manualClear, it.activeType, it.hfRange,
                            it.corridorEnable, it.sensorLockTimeUnit, it.sensorLockTimeSteps,
                            sigNode.productVersion
                        )
                    )
                } else {
                    LogUtils.i("感应器设置 propertyId == 0 ")
                }
            }

            // Only one light sensor element is read per node. A null result skips both the
            // settings and the publication.
            val lightSensorElement = MeshNetworkDb.getLightSensorElementDbTransfer()
                .selectByNidAndMainUnicast(sigNode.nid, sigNode.unicast)
            lightSensorElement?.let {
                if (it.pdType != 0) {
                    // Example: pdType 1 gives (1 or 3) shl 4 = 48, and pdType 4 gives 7 shl 4 =
                    // 112. A pdType of 0 skips the settings and cadence messages.
                    val sensorPropertyId =
                        ((it.pdType or 3) shl 4)
                    LogUtils.i("添加光传感器 sensorPropertyId:$sensorPropertyId")
                    // The value returned by getTimeUnitStep for the unit and step is truncated to
                    // Int. It is passed as the interval and then used to derive the cadence below.
                    val intervalMills =
                        TimeStringUtil.getTimeUnitStep(
                            it.luxIntervalUnit,
                            it.luxIntervalSteps
                        ).toInt()
                    messages.add(
                        SendMessageUtil.getSetLightSensorSetting(
                            it.unicast,
                            sensorPropertyId,
                            1,
                            intervalMills
                        )
                    )
                    // Intervals up to 6 use a fixed cadence of 10. Larger ones use
                    // floor(log2(interval × 1024)). Example: 60 gives log2(61440) ≈ 15.9, so 15.
                    val fast =
                        if (intervalMills <= 6) 10 else log2(
                            (intervalMills * 1024).toDouble()
                        ).toInt()
                    messages.add(
                        SendMessageUtil.getSetSensorCadence(
                            it.unicast,
                            sensorPropertyId,
                            fast
                        )
                    )
                }
                if (it.publishAddress != 0x0000) {
                    messages.add(
                        SendMessageUtil.getSetPublicationAddress(
                            it.mainUnicast, it.unicast, 0x00, 0,
                            it.publishAddress, 0x1100, 9
                        )
                    )
                }
            }

            //enOcean
            val enOcenas = MeshNetworkDb.getEnOceanDbTransfer().selectAllByNidAndNodeUnicastNotRx(
                sigNode.nid,
                sigNode.unicast
            )
            if (!enOcenas.isNullOrEmpty()) {
                enOcenas.forEach {
                    // The stored MAC is a Long and is converted to bytes. The private key is
                    // parsed as a hex string by ConvertUtils.hexString2Bytes.
                    val macBytes = ByteUtil.longToMacAddressBytes(it.macAddress)
                    val addEnOcean = SendMessageUtil.getAddEnOcean(
                        it.nodeUnicast, macBytes, ConvertUtils.hexString2Bytes(it.privateKey)
                    )
                    messages.add(addEnOcean)
                    // An inactive entry (active 0) sends 0x01 and any other value sends 0x03. The
                    // activation goes to the node's unicast, with the EnOcean's nodeIndex.
                    val para = if (it.active == 0) 0x01 else 0x03
                    messages.add(
                        SendMessageUtil.getActivateEnOcean(sigNode.unicast, it.nodeIndex, para)
                    )
                    // The press settings come from the SigNode, not from the EnOcean row. They are
                    // added again for every EnOcean entry of the node.
                    messages.add(
                        SendMessageUtil.getSetEnOceanSinglePress(
                            sigNode.unicast, sigNode.singleA0, sigNode.pressA0, sigNode.pushIndexA0,
                            sigNode.singleA1, sigNode.pressA1, sigNode.pushIndexA1, sigNode.singleB0,
                            sigNode.pressB0, sigNode.pushIndexB0, sigNode.singleB1, sigNode.pressB1,
                            sigNode.pushIndexB1
                        )
                    )
                }
            }

            val bpElements = MeshNetworkDb.getSigBpElementDbTransfer()
                .selectAllByNidAndMainUnicast(sigNode.nid, sigNode.unicast)
            if (!bpElements.isNullOrEmpty()) {
                bpElements.forEach {
                    // requireNotNull throws IllegalArgumentException on a null entry, which stops
                    // building this node's messages.
                    requireNotNull(it)
                    // Every panel sends four messages to its main unicast. Each unit and step pair
                    // is packed into one value by mergeTimeUnitStepByte before being passed on.
                    val setBpSceneSetting = SendMessageUtil.getSetBpSceneSetting(
                        it.mainUnicast,
                        TimeStringUtil.mergeTimeUnitStepByte(it.sceneFadeTimeUnit, it.sceneFadeTimeSteps).toInt(),
                        it.scene1, it.scene2, it.scene3, it.scene4, it.scene5, it.scene6, it.sceneCtrl
                    )
                    messages.add(setBpSceneSetting)
                    messages.add(
                        SendMessageUtil.getSetBpPanelSetting(
                            it.mainUnicast, it.voiceFlag, it.vibrate, it.onOffType, it.quitCleanTime
                        )
                    )
                    messages.add(
                        SendMessageUtil.getSetBpDimmingSetting(
                            it.mainUnicast,
                            TimeStringUtil.mergeTimeUnitStepByte(it.onFadeTimeUnit, it.onFadeTimeSteps).toInt(),
                            TimeStringUtil.mergeTimeUnitStepByte(it.offFadeTimeUnit, it.offFadeTimeSteps).toInt(),
                            it.levelType, it.deltaLevel,
                            TimeStringUtil.mergeTimeUnitStepByte(it.deltaLevelTimeUnit, it.deltaLevelTimeSteps).toInt()
                        )
                    )
                    messages.add(
                        SendMessageUtil.getSetBpCctSetting(
                            it.mainUnicast, it.cctType, it.deltaCCT,
                            TimeStringUtil.mergeTimeUnitStepByte(it.deltaCCTTimeUnit, it.deltaCCTTimeSteps).toInt()
                        )
                    )
                }
            }

            //scheduler 定时器
            val schedules = MeshNetworkDb.getSigScheduleDbTransfer().selectAllByNid(sigNode.nid)
            if (!schedules.isNullOrEmpty()) {
                //群组 场景 灯
                if (!lightElements.isNullOrEmpty()) {
                    schedules.forEach { schedule ->
                        val sigScene = MeshNetworkDb.getSigSceneDbTransfer().selectSceneByNidAndScene(
                            schedule.nid, schedule.scheduleId
                        )
                        sigScene?.let {
                            // At most one message is added per schedule. It is sent to the first
                            // node light found in the scene's light order, and both loops stop at
                            // that match.
                            for (a in it.lights) {
                                var findTarget: Boolean
                                findTarget = false
                                for (b in lightElements) {
                                    if (a.elementId == b.unicast) {
                                        LogUtils.i("定时器找到了场景ID：" + sigScene.sceneId)
                                        val meshMessage = SendMessageUtil.getSchedulingSendMeshMessage(b.unicast, schedule)
                                        messages.add(meshMessage)
                                        findTarget = true
                                        break
                                    }
                                }
                                if (findTarget)
                                    break
                            }
                        }
                    }
                }
            }

            //日出日落时间表
            if (!lightElements.isNullOrEmpty()) {
                val strLatitude = SPUtils.getInstance().getString(AppGlobalData.SP_LATITUDE_KEY, "0")
                val latitude = strLatitude.toDouble()
                val strLongitude = SPUtils.getInstance().getString(AppGlobalData.SP_LONGITUDE_KEY, "0")
                val longitude = strLongitude.toDouble()
                if (latitude != 0.0 && longitude != 0.0) {
                    val elements = lightElements
                    elements!!.forEach {
                        // The sunrise and sunset list is computed again for each light with the
                        // same coordinates. A null message is logged and skipped instead of being
                        // added.
                        val sunriseSunsetTimes =
                            TimeStringUtil.getSunriseSunsetList(latitude, longitude)
                        val meshMessage =
                            SendMessageUtil.getSetSunriseSunset(
                                it.unicast,
                                sunriseSunsetTimes
                            )
                        if (meshMessage == null) {
                            LogUtils.e("数据恢复同步日出日落 meshMessage == null")
                        } else {
                            messages.add(meshMessage)
                        }
                    }
                } else {
                    LogUtils.e("数据恢复同步日出日落 位置信息在SP 保存为 0 跳过")
                }
            }

            //时间
            val meshMessage =  SendMessageUtil.getSetDeviceTime()
            if (meshMessage != null)
                messages.add(meshMessage)
            if (sigNode.timeRole != 0) {
                messages.add(
                    SendMessageUtil.getSetPublicationAddress(
                        sigNode.unicast, sigNode.unicast, 0x03, 30,
                        if (sigNode.timeRole == 0)
                            0 else 0xFEFF, 0x1200, -1
                    )
                )
                messages.add(SendMessageUtil.getSetTimeRole(sigNode.unicast, sigNode.timeRole))
            }
        }

        val orders = ArrayList<SendOrderBean>()
        // All messages go into a single SendOrderBean named after the node. Its flag is false.
        orders.add(SendOrderBean(sigNode.name, false, messages))
        return orders
    }
}
