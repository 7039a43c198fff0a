/*
 * Runs the app's main screen: five bottom-tab fragments, a left drawer listing networks and a
 * right drawer listing the lights of one room or scene. It also keeps a Bluetooth mesh link alive
 * through connectMesh, which checks Bluetooth, location permission and GPS, and then starts a
 * five-minute scan loop. Network data flows from HTTP through DbDataUtil into the database, and
 * from there into the drawer list. Events arrive over RxBus and are handled in setListener. In the
 * gateway build, device replies are parsed there and uploaded: power use, emergency fault logs
 * that are fetched page by page, and sensor heat data. startDataCollection sends the requests that
 * produce these replies.
 */
package com.lanlelix.sig

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.SystemClock
import android.provider.Settings
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.GravityCompat
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.gt.doubledisplay.http.rxjava.observable.NetTransformer
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.base.RecycleViewDivider
import com.lanlelix.sig.bean.CountryLocation
import com.lanlelix.sig.bean.HomeLightBean
import com.lanlelix.sig.bean.event.CompleteAddDeviceEvent
import com.lanlelix.sig.bean.event.ConnectMqttEvent
import com.lanlelix.sig.bean.event.MainConnectMeshEvent
import com.lanlelix.sig.bean.event.MainSwitchFragment
import com.lanlelix.sig.bean.event.MeshConnectState
import com.lanlelix.sig.bean.event.UpdateMainFragmentEvent
import com.lanlelix.sig.bean.event.UpdateNetMenuEvent
import com.lanlelix.sig.bean.http.GatewayDeviceB
import com.lanlelix.sig.bean.http.GatewayListBean
import com.lanlelix.sig.bean.http.UserInfo
import com.lanlelix.sig.device.DeviceFragment
import com.lanlelix.sig.dialog.GatewayLogoDialog
import com.lanlelix.sig.dialog.ItemsIosStyleDialog
import com.lanlelix.sig.dialog.LoadingDialog
import com.lanlelix.sig.gateway.mqtt.MQTTManager
import com.lanlelix.sig.gateway.receive.BackDeviceReceive
import com.lanlelix.sig.gateway.receive.BaseReceiveMessage
import com.lanlelix.sig.gateway.receive.GetEmergenciesOpenCodeReceive
import com.lanlelix.sig.gateway.receive.HealthFaultReceive
import com.lanlelix.sig.gateway.receive.SensorReceive
import com.lanlelix.sig.group.GroupFragment
import com.lanlelix.sig.home.HomeFragment
import com.lanlelix.sig.home.HomeLightListAdapter
import com.lanlelix.sig.home.net.CreateNetActivity
import com.lanlelix.sig.home.net.MainNetworkListAdapter
import com.lanlelix.sig.http.BaseResponse
import com.lanlelix.sig.mesh.adapter.ExtendedBluetoothDevice
import com.lanlelix.sig.protocol.GatewayDeviceManager
import com.lanlelix.sig.scene.SceneFragment
import com.lanlelix.sig.scene.create.sendorder.SendSceneOrderActivity
import com.lanlelix.sig.setting.SettingFragment
import com.lanlelix.sig.util.AppInitUtil
import com.lanlelix.sig.util.BluetoothUtil
import com.lanlelix.sig.util.ByteUtil
import com.lanlelix.sig.util.DbDataUtil
import com.lanlelix.sig.util.GlideUtils
import com.lanlelix.sig.util.HttpConfig
import com.lanlelix.sig.util.LocationUtil
import com.lanlelix.sig.util.PermissionsCheckerUtil
import com.lanlelix.sig.util.SendMessageUtil
import com.lanlelix.sig.util.SortUtil
import com.lanlelix.sig.util.TimeStringUtil
import com.lanlelix.sig.util.ble.BleGattImp
import com.lanlelix.sig.util.ble.BleScannerImp
import com.lanlelix.sig.util.ble.BleScannerManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.galrabex.novel.net.HttpCall
import com.galrabex.novel.rx.HttpObserver
import com.galrabex.novel.rx.RxBus
import com.galrabex.novel.rx.SchedulerTransformer
import com.galrabex.novel.rx.transformer.DialogTransformer

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.Date
import java.util.concurrent.TimeUnit

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.EmergencyElement
import no.nordicsemi.android.meshprovisioner.table.FaultLog
import no.nordicsemi.android.meshprovisioner.table.LightElement
import no.nordicsemi.android.meshprovisioner.table.MotionSensorElement
import no.nordicsemi.android.meshprovisioner.table.SigElement
import no.nordicsemi.android.meshprovisioner.table.SigPublisher
import no.nordicsemi.android.meshprovisioner.table.SigNetwork
import no.nordicsemi.android.meshprovisioner.utils.AddressArray

class MainActivity : BaseActivity() {

    /**
     * State kept on the class rather than on an instance, so other screens can read and set it
     * without a reference to this activity.
     */
    companion object {
        /**
         * While true, connectMesh, each scan-loop tick and the MeshConnectState handler all return
         * early, so no Bluetooth reconnect starts during device adding.
         */
        var isAddDevice = false
        /**
         * Fault reports pushed by gateway devices. The list is created on the first
         * HealthFaultReceive. An entry's isSuccessSend becomes true once its log request has gone
         * out. The handler guards the list by synchronizing on the list object itself.
         */
        var gatewayEmergencyFaultList: MutableList<HealthFaultReceive>? = null
    }

    /**
     * Tab fragments are created on first selection by switchFragment, then kept and only hidden or
     * shown. onDestroy sets them all back to null.
     */
    var mHomeFragment: HomeFragment? = null
    var mGroupFragment: GroupFragment? = null
    var mDeviceFragment: DeviceFragment? = null
    private var mSceneFragment: SceneFragment? = null
    private var mSettingFragment: SettingFragment? = null

    /**
     * Returning true tells BottomNavigationView to show the tapped item as selected.
     */
    private val onNavigationItemSelectedListener =
        BottomNavigationView.OnNavigationItemSelectedListener { item ->
            switchFragment(item.itemId)
            true
        }

    /**
     * Time of the last Back press in the non-gateway build; a second press within 2000 ms of it
     * exits the app.
     */
    private var currentTime: Long = 0
    /**
     * Created on the first openRightDrawer call that finds lights; later calls only replace its
     * list.
     */
    private var homeLightListAdapter: HomeLightListAdapter? = null
    /**
     * Subscription of the scan loop, stored by ScanLoopObserver.onSubscribe. Disposing it stops
     * all further five-minute rescans. connectMesh, startScanLoop, UpdateNetMenuEvent and a
     * successful scan all dispose it.
     */
    internal var scanDisposable: Disposable? = null
    /**
     * Disposed in onDestroy; nothing in this class assigns it.
     */
    internal var startDataCollectionDisposable: Disposable? = null
    /**
     * Reused loading dialog, shown only on the network-switch path of NetworkFromHttpAction. It is
     * dismissed by changeNet, or in that action's failure callback.
     */
    internal var changeNetworkLoadDialog: LoadingDialog? = null
    /**
     * Set to true while DbDataUtil.insertSigNetwork runs and cleared in its callback, so an HTTP
     * result arriving during an insert is dropped.
     */
    internal var isRefreshNetwork: Boolean = false

    override fun onTitleText(): String {
        return ""
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun onRestart() {
        super.onRestart()
        // Runs on every return from the stopped state, before any tab refreshes itself.
        AppGlobalData.uploadHttpFromDb(RestartCallback)
    }

    override fun initCreate() {
        val view = findViewById<BottomNavigationView>(R.id.nav_main_tab_container)
        // A null tint list lets the tab icons keep their own drawable colors instead of one tint.
        view.itemIconTintList = null
        // Listens for location-provider changes; the receiver is unregistered in onDestroy.
        registerReceiver(
            mGpsSwitchStateReceiver,
            IntentFilter("android.location.PROVIDERS_CHANGED")
        )
        // The home tab is the first one shown; this call also creates HomeFragment.
        switchFragment(R.id.navigation_home)

        // The right drawer starts locked closed, so only openRightDrawer can open it; swiping
        // cannot.
        findViewById<DrawerLayout>(R.id.dl_main)
            .setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END)

        // A permission grant leads the gateway build to refresh networks over HTTP, and other
        // builds to the location (LBS) check. A denial shows the reconnect banner.
        requestLocationAndUploadNetwork()
        // A gateway build with no current network starts the DataCollectionConsumer ticks and
        // shows the gateway logo dialog.
        if (AppGlobalData.isGatewayApp() && AppGlobalData.getCurrentSigNetwork() == null) {
            // Ticks start after 20 s and then repeat every 10 s. The count of Long.MAX_VALUE means
            // they never run out, so the ticks are bound to this activity's lifecycle.
            Observable.intervalRange(0, Long.MAX_VALUE, 20, 10, TimeUnit.SECONDS).compose(bindToLifecycle<Long>())
                .subscribe(DataCollectionConsumer(this))
            // The dialog is created once per activity and reused if this runs again.
            if (gatewayLogoDialog == null) {
                gatewayLogoDialog = GatewayLogoDialog(this)
            }
            gatewayLogoDialog?.show()
        }
    }

    private var gatewayLogoDialog: GatewayLogoDialog? = null

    override fun setListener() {

        // Receives every parsed device reply. Replies are handled only in the gateway build, on
        // the main thread, and only while the activity lifecycle binding is active.
        RxBus.toObservable(BaseReceiveMessage::class.java).compose(bindToLifecycle<BaseReceiveMessage>())
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                if (!AppGlobalData.isGatewayApp()) {
                    return@subscribe
                }
                if (it is BackDeviceReceive) {
                    // Only successful replies with dspid 16 are read as power-consumption data.
                    if (it.isSuccessful
                        && it.dspid == 16
                    ) {
                        if (AppGlobalData.getCurrentSigNetwork() == null) {
                            LogUtils.e("AppGlobalData.getCurrentSigNetwork()==null")
                            return@subscribe
                        }
                        // The reply must be exactly 7 bytes: byte 2 is an element offset and bytes
                        // 3 to 6 hold the consumption value.
                        if (it.parameters.size != 7) {
                            LogUtils.e("DEVICE_STATE_POWER_CONSUMPTION it.parameters.size!=7")
                            return@subscribe
                        }
                        // The element address is the sender address plus the offset byte. For
                        // example, src 0x0010 with offset 2 selects unicast 0x0012. This reverses
                        // startDataCollection, which sends unicast minus mainUnicast as the
                        // offset.
                        val offset = it.parameters[2]
                        var lightElement =
                            MeshNetworkDb.getLightElementDbTransfer().selectByNidAndUnicast(
                                AppGlobalData.getCurrentSigNetwork()!!.nid,
                                offset + it.src
                            )
                        if (lightElement == null) {
                            LogUtils.e("DEVICE_STATE_POWER_CONSUMPTION lightElement==null")
                            return@subscribe
                        }
                        // The four bytes are combined into one Int by
                        // ByteUtil.fourByteToIntReversal and uploaded unchanged as powerConsume.
                        var useTime = ByteUtil.fourByteToIntReversal(
                            it.parameters[3],
                            it.parameters[4],
                            it.parameters[5],
                            it.parameters[6]
                        )
                        LogUtils.i("useTime:${useTime}")
                        // Uploads the consumption with the element's nid and unicast, the device
                        // time zone and the current time in epoch seconds. The request map is
                        // signed by HttpConfig.getBaseParamSign.
                        HttpCall.service.updateLightConsume(
                            HttpConfig.getBaseParamSign(
                                mutableMapOf<String, Any>().apply {
                                    put("nid", lightElement.nid)
                                    put("unicast", lightElement.unicast)
                                    put(
                                        "powerConsume",
                                        useTime
                                    )
                                    put("timeZone", TimeStringUtil.getTimeZone())
                                    put("time", Date().time / 1000)
                                })
                        ).compose(NetTransformer.transformer())
                            .subscribe(UploadEnergyObserver())
                    }

                } else if (it is GetEmergenciesOpenCodeReceive) {
                    // Only replies to the EMERGENCY_LOG request are treated as fault-log pages.
                    if (it.secondOpenCode == SendMessageUtil.EMERGENCY_LOG) {
                        // A reply shorter than 7 bytes counts as "no log": successReceive is
                        // called and nothing is stored.
                        if (it.parameters.size < 7) {
                            LogUtils.i("没有日志")
                            successReceive()
                            return@subscribe
                        }
                        // The reply's src is matched against the emergency element's main unicast.
                        // A current network is assumed here, and the lookup throws if there is
                        // none.
                        var emergencyElement =
                            MeshNetworkDb.getEmergencyElementDbTransfer().selectByNidAndMainUnicast(
                                AppGlobalData.getCurrentSigNetwork()!!.nid,
                                it.src
                            )
                        if (emergencyElement == null) {
                            LogUtils.e("emergencyElement==null")
                            return@subscribe
                        }
                        // Stored logs of this element, used to drop entries already saved. If none
                        // are stored, an empty list is used.
                        var oldLogs = MeshNetworkDb.getFaultLogDbTransfer().selectByNidAndUnicast(
                            emergencyElement.nid,
                            emergencyElement.unicast
                        ) ?: mutableListOf()
                        // Byte 1 is the index of the first entry in this page, read as unsigned, 0
                        // to 255.
                        var oldIndex = it.parameters[1].toInt().and(0xFF)
                        var addLogs = mutableListOf<FaultLog>()
                        var istRepeat = false
                        // Entries are 6 bytes each and start at byte 2. Their count is (size - 2)
                        // / 6, and trailing bytes that do not fill an entry are ignored. For
                        // example, 26 bytes give 4 entries, at offsets 2, 8, 14 and 20.
                        for (index in 0 until (it.parameters.size - 2) / 6) {
                            val indexMsg = 2 + index * 6
                            // The event code is 16 bits, with the first byte low and the second
                            // high. Bytes 0x05 then 0x01 give 0x0105.
                            val eventCode =
                                it.parameters[indexMsg].toLong().and(0xFF) or
                                        it.parameters[indexMsg + 1].toLong().and(0xFF).shl(8)
                            val time = ByteUtil.fourByteToIntReversal(
                                it.parameters[indexMsg + 2],
                                it.parameters[indexMsg + 3],
                                it.parameters[indexMsg + 4],
                                it.parameters[indexMsg + 5]
                            )
                            // The device time in seconds is turned into milliseconds for
                            // TimeStringUtil.getTimeSubTimeZone, and the result is divided back
                            // down to seconds.
                            val timeStamp = TimeStringUtil.getTimeSubTimeZone(time * 1000L) / 1000
                            // A 64-bit id packs the timestamp into bits 0 to 31, the event code
                            // into bits 32 to 47 and the element unicast into bits 48 to 63. Two
                            // entries therefore match only when all three parts match.
                            val objectid = timeStamp.and(0xFFFFFFFF)
                                .or(eventCode.and(0xFFFF).shl(32))
                                .or(emergencyElement.unicast.toLong().and(0xFFFF).shl(48))
                            // An entry whose id is already stored is skipped. Any such match in
                            // the page sets istRepeat, and that stops further paging below.
                            var isExist = false
                            for (old in oldLogs) {
                                if (old.objectId == objectid) {
                                    isExist = true
                                    istRepeat = true
                                    break
                                }
                            }
                            if (isExist) {
                                continue
                            }
                            // Each new log gets a running index of oldIndex plus its position in
                            // the page. Values above 240 drop by 240: for example, oldIndex 239 at
                            // position 3 gives 242, which becomes 2, while 240 itself stays 240.
                            addLogs.add(
                                FaultLog(
                                    objectid,
                                    emergencyElement.unicast,
                                    emergencyElement.nid,
                                    timeStamp,
                                    eventCode.toInt(),
                                    0,
                                    (oldIndex + index).let { newIndex ->
                                        if (newIndex > 240) {
                                            newIndex - 240
                                        } else {
                                            newIndex
                                        }
                                    },
                                    ""
                                )
                            )
                            // After each new entry, nextLogIndex is recomputed as oldIndex plus
                            // the number of entries added so far, with the same 240 rule, and
                            // written to the database. With oldIndex 238 and 4 new entries it ends
                            // at 2.
                            emergencyElement.nextLogIndex =
                                (oldIndex + addLogs.size).let { newIndex ->
                                    if (newIndex > 240) {
                                        newIndex - 240
                                    } else {
                                        newIndex
                                    }
                                }
                            MeshNetworkDb.getEmergencyElementDbTransfer().update(emergencyElement)
                                .subscribe()
                        }
                        // New entries are stored in one batch. The insert is only subscribed to,
                        // and its result is not observed.
                        MeshNetworkDb.getFaultLogDbTransfer().insertList(addLogs).subscribe()
                        // The page is merged with the stored logs and sorted by
                        // SortUtil.sortEmergencyLog. The first log after sorting supplies
                        // recentFaultTime.
                        oldLogs.addAll(addLogs)
                        SortUtil.sortEmergencyLog(oldLogs)
                        if (oldLogs.isNotEmpty()) {
                            emergencyElement.recentFaultTime = oldLogs[0].logTime
                        }
                        // Fewer than 4 new entries ends the paging: successReceive is called and a
                        // database-to-HTTP upload is triggered.
                        if (addLogs.size < 4) {
                            successReceive()
                            LogUtils.i("返回数据不足4条 parameters.size:${it.parameters.size}")
                            AppGlobalData.uploadHttpFromDb(SetListenerNoOp2)
                            return@subscribe
                        }
                        // A full page with no duplicates asks for the next page, starting at the
                        // updated nextLogIndex. A page that hit an already stored entry ends the
                        // paging and sets RESULT_OK.
                        if (!istRepeat) {
                            SendMessageUtil.getEmergenciesOpenCode(
                                emergencyElement.unicast,
                                SendMessageUtil.EMERGENCY_LOG,
                                byteArrayOf(emergencyElement.nextLogIndex.toByte(), 4)
                            )
                        } else {
                            successReceive()
                            setResult(RESULT_OK)
                        }
                        AppGlobalData.uploadHttpFromDb(SetListenerNoOp3)
                    }

                } else if (it is SensorReceive) {
                    // Sensor replies are matched to a motion-sensor element by src. The raw
                    // marshalled sensor data is uploaded as "thermodynamics", with the same
                    // time-zone and seconds fields as the power upload.
                    LogUtils.i("SensorReceive :${it.marshalledSensorData}")
                    var motionSensorElement =
                        MeshNetworkDb.getMotionSensorElementDbTransfer().selectByNidAndUnicast(
                            AppGlobalData.getCurrentSigNetwork()!!.nid,
                            it.src
                        )
                    if (motionSensorElement == null) {
                        LogUtils.e("motionSensorElement == null")
                        return@subscribe
                    }
                    HttpCall.service.updateThermodynamics(
                        HttpConfig.getBaseParamSign(
                            mutableMapOf<String, Any>().apply {
                                put("nid", motionSensorElement.nid)
                                put("unicast", motionSensorElement.unicast)
                                put("thermodynamics", it.marshalledSensorData)
                                put("timeZone", TimeStringUtil.getTimeZone())
                                put("time", Date().time / 1000)
                            })
                    ).compose(NetTransformer.transformer())
                        .subscribe(UploadHeatMapObserver())
                } else if (it is HealthFaultReceive) {
                    // Created on the first fault report, so later code can rely on a non-null
                    // list.
                    if (gatewayEmergencyFaultList == null) {
                        gatewayEmergencyFaultList = mutableListOf()
                    }
                    gatewayEmergencyFaultList?.apply {
                        // Locks on the list object so checking and adding are done as one step.
                        synchronized(this) {
                            if (!contains(it)) {
                                // 1000 * 30 * 60 * 6 ms is 10,800,000 ms, or 3 hours. If the
                                // networks were last refreshed longer ago than that (or never,
                                // since refreshNetworkTime starts at 0), the report is queued and
                                // a refresh starts. The refresh's success callback then sends the
                                // log request.
                                if (SystemClock.elapsedRealtime() - refreshNetworkTime > 1000L * 30 * 60 * 6) {
                                    add(it)
                                    updateNetworkFromHttp()
                                } else {
                                    // The networks are recent enough, so the report is marked as
                                    // sent before the log request goes out. A later refresh then
                                    // does not send it again.
                                    it.isSuccessSend = true
                                    add(it)
                                    sendEmergencyLog(it.src)
                                }
                            } else {
                                // Duplicate detection uses HealthFaultReceive equality; a report
                                // already in the list is only logged.
                                LogUtils.i("应急主动上报已存在一样的数据")
                            }
                        }
                    }
                }
            }
        // Lets other screens switch the bottom tab by posting MainSwitchFragment with a navigation
        // item id.
        RxBus.toObservable(MainSwitchFragment::class.java).compose(bindToLifecycle<MainSwitchFragment>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                switchFragment(it.switchId)
            }
        // A network-menu update stops any scan and the scan loop and hides the reconnect banner.
        // It then reloads networks over HTTP (all of them if isAllNetwork) or just rebuilds the
        // list from the database.
        RxBus.toObservable(UpdateNetMenuEvent::class.java).compose(bindToLifecycle<UpdateNetMenuEvent>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<UpdateNetMenuEvent> {
                override fun accept(t: UpdateNetMenuEvent) {
                    BleScannerManager.stopScan()
                    scanDisposable?.dispose()
                    dismissReConnectView()
                    if (t.isNeedRequestHttp) {
                        updateNetworkFromHttp(isAllNetwork = t.isAllNetwork)
                    } else {
                        updateNetworkListFromDb()
                    }
                }
            })
        // A finished device-add hides the reconnect banner.
        RxBus.toObservable(CompleteAddDeviceEvent::class.java).compose(bindToLifecycle<CompleteAddDeviceEvent>())
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                dismissReConnectView()
            }
        // Starts a mesh connection only when the repository reports no connected network;
        // otherwise it just logs the connected device address.
        RxBus.toObservable(MainConnectMeshEvent::class.java).compose(bindToLifecycle<MainConnectMeshEvent>())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                Consumer<MainConnectMeshEvent> {
                override fun accept(t: MainConnectMeshEvent?) {
                    if (!MyApplication.getInstance().nrfMeshRepository!!.isConnectNet) {
                        LogUtils.i("收到 MainConnectMeshEvent 消息连接Mesh")
                        connectMesh()
                    } else {
                        LogUtils.i(
                            "收到 MainConnectMeshEvent 消息但是已经连接上：${
                                MyApplication.getInstance().nrfMeshRepository?.meshConnectDevice?.address
                            }"
                        )
                    }
                }
            })
        // Reacts to mesh link changes. It does nothing during device adding, refreshes the gateway
        // mesh status in the gateway build, and then reconnects on a disconnect unless the device
        // tab has a node deletion pending.
        RxBus.toObservable(MeshConnectState::class.java).compose(bindToLifecycle<MeshConnectState>())
            .toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (isAddDevice) {
                    return@subscribe
                }
                if (AppGlobalData.isGatewayApp()) {
                    AppGlobalData.updateMeshStatus()
                }
                // While DeviceFragment's adapter holds a node being deleted, a disconnect is
                // expected, so no reconnect is tried.
                if (mDeviceFragment?.deviceAdapter?.deleteNode != null) {
                    return@subscribe
                }
                LogUtils.i("MainActivity : MeshConnectState:${it}")
                if (!it.isConnect) {
                    connectMesh()
                }
            }
        // ConnectMqttHandler handles ConnectMqttEvent, such as the one checkHasNormalGateway posts
        // when it finds a working gateway.
        RxBus.toObservable(ConnectMqttEvent::class.java).compose(bindToLifecycle<ConnectMqttEvent>()).subscribe(ConnectMqttHandler(this))

        findViewById<SmartRefreshLayout>(R.id.srl_main_left_refresh).setOnRefreshListener {
            // A pull on the left drawer's list reloads every network of the user, not only the
            // current one.
            updateNetworkFromHttp(isAllNetwork = true)
        }
        findViewById<SmartRefreshLayout>(R.id.srl_main_left_refresh).setOnMultiPurposeListener(object :
            OnMultiPurposeListener {
            override fun onHeaderMoving(
                header: RefreshHeader?,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                maxDragHeight: Int
            ) {
            }

            override fun onFooterFinish(footer: RefreshFooter?, success: Boolean) {
            }

            override fun onStateChanged(
                refreshLayout: RefreshLayout,
                oldState: RefreshState,
                newState: RefreshState
            ) {
                // While the list is pulled down, the left drawer is locked open so the drag cannot
                // close it. Cancelling or finishing the refresh unlocks it again.
                when (newState) {
                    RefreshState.PullDownToRefresh -> {
                        findViewById<DrawerLayout>(R.id.dl_main)
                            .setDrawerLockMode(
                                DrawerLayout.LOCK_MODE_LOCKED_OPEN,
                                GravityCompat.START
                            )
                    }
                    RefreshState.PullDownCanceled, RefreshState.RefreshFinish -> {
                        findViewById<DrawerLayout>(R.id.dl_main)
                            .setDrawerLockMode(
                                DrawerLayout.LOCK_MODE_UNLOCKED,
                                GravityCompat.START
                            )
                    }
                    else -> {
                    }
                }
            }

            override fun onFooterMoving(
                footer: RefreshFooter?,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                footerHeight: Int,
                maxDragHeight: Int
            ) {
            }

            override fun onFooterReleased(
                footer: RefreshFooter?,
                footerHeight: Int,
                maxDragHeight: Int
            ) {
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }

            override fun onFooterStartAnimator(
                footer: RefreshFooter?,
                footerHeight: Int,
                maxDragHeight: Int
            ) {
            }

            override fun onHeaderFinish(header: RefreshHeader?, success: Boolean) {

            }

            override fun onHeaderReleased(
                header: RefreshHeader?,
                headerHeight: Int,
                maxDragHeight: Int
            ) {
            }

            override fun onHeaderStartAnimator(
                header: RefreshHeader?,
                headerHeight: Int,
                maxDragHeight: Int
            ) {
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
            }
        })
        findViewById<DrawerLayout>(R.id.dl_main).addDrawerListener(object :
            DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            // When the right drawer closes, it is locked closed again and the left drawer is
            // unlocked, which restores the state set in initCreate.
            override fun onDrawerClosed(drawerView: View) {
                if (drawerView == findViewById<NestedScrollView>(R.id.ll_main_right_drawer)) {
                    findViewById<DrawerLayout>(R.id.dl_main)
                        .setDrawerLockMode(
                            DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                            GravityCompat.END
                        )
                    findViewById<DrawerLayout>(R.id.dl_main)
                        .setDrawerLockMode(
                            DrawerLayout.LOCK_MODE_UNLOCKED,
                            GravityCompat.START
                        )
                }
            }

            // When the right drawer opens, it is unlocked so the user can swipe it shut, and the
            // left drawer is locked closed.
            override fun onDrawerOpened(drawerView: View) {
                if (drawerView == findViewById<NestedScrollView>(R.id.ll_main_right_drawer)) {
                    findViewById<DrawerLayout>(R.id.dl_main)
                        .setDrawerLockMode(
                            DrawerLayout.LOCK_MODE_UNLOCKED,
                            GravityCompat.END
                        )
                    findViewById<DrawerLayout>(R.id.dl_main)
                        .setDrawerLockMode(
                            DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                            GravityCompat.START
                        )
                }
            }

        })
        findViewById<BottomNavigationView>(R.id.nav_main_tab_container)
            .setOnNavigationItemSelectedListener(onNavigationItemSelectedListener)

        // The add button opens the new/shared network chooser and also triggers a database-to-HTTP
        // upload.
        findViewById<ImageView>(R.id.main_add_net).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showAddNetDialog()
                AppGlobalData.uploadHttpFromDb(SetListenerNoOp11)
            }
        })

    }
    /**
     * Asks for coarse and fine location at runtime. This is called at start and again by
     * connectMesh whenever the permission is missing.
     */
    private fun requestLocationAndUploadNetwork(){
        AndPermission.with(this).runtime().permission(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        ).onGranted(object :
            Action<MutableList<String>> {
            //用户同意给予权限
            override fun onAction(data: MutableList<String>?) {
                if (AppGlobalData.isGatewayApp()) {
                    updateNetworkFromHttp()
                } else {
                    checkLbs(false)
                }
            }
        }).onDenied(object : Action<MutableList<String>> {
            //用户拒绝给予权限
            override fun onAction(data: MutableList<String>?) {
                showReConnectView(getString(R.string.HY_NotOpenLocationInfo))
            }
        }).start()
    }
    /**
     * Always goes through AppGlobalData.uploadHttpFromDb, which calls NetworkFromHttpAction once
     * the pending local data is handled. Pass isLeftClickNet as true when switching networks, and
     * isAllNetwork as true to fetch every network of the user.
     */
    fun updateNetworkFromHttp(isLeftClickNet: Boolean = false, isAllNetwork: Boolean = false) {
        AppGlobalData.uploadHttpFromDb(NetworkFromHttpAction(isAllNetwork, isLeftClickNet))
    }

    /**
     * Fetches the user's networks, stores them through DbDataUtil.insertSigNetwork, and then
     * either switches the mesh to the new current network or rebuilds the drawer list.
     */
    inner class NetworkFromHttpAction(private val isAllNetwork: Boolean, private val isLeftClickNet: Boolean) : (Boolean) -> Unit {

        /**
         * The Boolean passed in by uploadHttpFromDb is not used. A signed-in user is assumed, and
         * sigUser!! throws otherwise.
         */
        override fun invoke(p1: Boolean) {
            // With a current network and isAllNetwork false, only that network is requested (uid
            // plus nid); otherwise every network of the user is requested (uid only).
            val param1: MutableMap<String, Any> = if (AppGlobalData.currentSigNetwork != null && !isAllNetwork) {
                mutableMapOf(
                    "uid" to AppGlobalData.sigUser!!.uid,
                    "nid" to AppGlobalData.currentSigNetwork!!.nid
                )
            } else {
                mutableMapOf("uid" to AppGlobalData.sigUser!!.uid)
            }
            var networks = HttpCall.service.getAllNetwork(HttpConfig.getBaseParamSign(param1))
                .compose(NetTransformer.transformer<UserInfo>())

            // A network switch shows the reusable changeNetworkLoadDialog, which stays up until
            // changeNet or a failure dismisses it. Other refreshes use DialogTransformer's own
            // dialog for the request.
            if(isLeftClickNet){
                if(changeNetworkLoadDialog == null){
                    changeNetworkLoadDialog = LoadingDialog(this@MainActivity,getString(R.string.HY_Loading))
                }
                changeNetworkLoadDialog?.show()
            }else{
                networks = networks.compose(DialogTransformer<UserInfo>(this@MainActivity))
            }

            networks.subscribe(object :HttpObserver<UserInfo>(){

                    override fun success(result: UserInfo) {
                        mHomeFragment?.refreshNet?.finishRefresh()
                        // A result that arrives while an earlier insert is still running is
                        // dropped, to avoid two inserts at the same time.
                        if (isRefreshNetwork) {
                            LogUtils.e("正在获取网关数据 返回这次处理结果")
                            return
                        }
                        isRefreshNetwork = true
                        // A nid of -1 is passed to insertSigNetwork when all networks were fetched
                        // or there is no current network.
                        val nid = if (isAllNetwork) {
                            -1
                        } else {
                            if (AppGlobalData.currentSigNetwork != null)
                                AppGlobalData.currentSigNetwork!!.nid
                            else -1
                        }
                        // The callback gets true when the insert succeeded, and clears the busy
                        // flag first in every case.
                        DbDataUtil.insertSigNetwork(this@MainActivity,result.data, nid) {
                            isRefreshNetwork = false
                            if (it) {
                                if(isLeftClickNet){
                                    // On a switch, an active MQTT session is closed first, and
                                    // changeNet runs only from the disconnect callback, so the
                                    // mesh is not reconnected while MQTT is still up.
                                    if(MQTTManager.getInstance().connectMqttEvent != null){
                                        MQTTManager.getInstance().disconnect(object : MQTTManager.DisConnectCallBack{
                                            override fun disConnectCallBack(isClosed : Boolean) {
                                                changeNet()
                                            }
                                        })
                                    }else{
                                        changeNet()
                                    }
                                }else{
                                    updateNetworkListFromDb()
                                }
                                // Stamps the refresh with elapsedRealtime; the fault-report
                                // handler compares against this value for its 3-hour rule.
                                refreshNetworkTime = SystemClock.elapsedRealtime()
                                if (AppGlobalData.isGatewayApp()) {
                                    // Sends the log request for each queued fault report that has
                                    // not been sent yet, marking each one as sent first.
                                    if (gatewayEmergencyFaultList.isNullOrEmpty())
                                        return@insertSigNetwork
                                    for (value in gatewayEmergencyFaultList!!) {
                                        if (!value.isSuccessSend) {
                                            LogUtils.i("刷新网络后 发送主动上报的应急故障查询:" + value.dst)
                                            value.isSuccessSend = true
                                            sendEmergencyLog(value.src)
                                        }
                                    }
                                }
                            } else {
                                LogUtils.e("分享插入数据库失败")
                            }
                        }
                        // Runs right after the insert starts, so the pull indicator stops without
                        // waiting for the database.
                        findViewById<SmartRefreshLayout>(R.id.srl_main_left_refresh).finishRefresh()
                    }

                    // On failure, the switch dialog and both pull indicators are cleared, and the
                    // network data is left unchanged.
                    override fun failure(code: Int, msg: String, baseResponse: BaseResponse?) {
                        super.failure(code, msg, baseResponse)
                        changeNetworkLoadDialog?.dismiss()
                        findViewById<SmartRefreshLayout>(R.id.srl_main_left_refresh).finishRefresh()
                        mHomeFragment?.refreshNet?.finishRefresh()
                    }
                })
        }
    }

    /**
     * Handles a tap in the left drawer's network list by switching the current network.
     */
    inner class NetworkItemClickListener internal constructor(private val adapter: MainNetworkListAdapter) : OnItemClickListener {
        override fun onItemClick(ap: BaseQuickAdapter<*, *>, view: View, i: Int) {
            //点击当前网络时不处理
            if (AppGlobalData.currentSigNetwork!!.nid == (ap.getItem(i) as SigNetwork).nid) {
                return
            }
            // The new current network is set before the refresh, so NetworkFromHttpAction requests
            // its nid and the adapter can mark it right away.
            AppGlobalData.currentSigNetwork = adapter.getItem(i)
            adapter.notifyDataSetChanged()
            updateNetworkFromHttp(true)
        }
    }

    /**
     * Opens CreateNetActivity when its view is clicked.
     */
    inner class CreateNetClickListener internal constructor() : (View) -> Unit {
        override fun invoke(p1: View) {
            goToActivity(CreateNetActivity::class.java)
        }

    }

    /**
     * Reconnects the mesh for the newly chosen network and tells the home screen to reload through
     * UpdateMainFragmentEvent.
     */
    internal fun changeNet() {
        LogUtils.i("切换网络")
        // With no mesh link, any running scan is stopped and the reconnect runs at once.
        if (!MyApplication.getInstance().nrfMeshRepository!!.isConnectNet) {
            if (BleScannerManager.isScanning()) {
                BleScannerManager.stopScan()
                dismissReConnectView()
            }
            changeNetworkLoadDialog?.dismiss()
            connectMesh()
            RxBus.send(UpdateMainFragmentEvent())
            return
        }
        MyApplication.getInstance().nrfMeshRepository?.disconnect()
        // With a live link, it disconnects and waits 1500 ms before dismissing the dialog and
        // reconnecting.
        Observable.timer(1500L, TimeUnit.MILLISECONDS)
            .compose(SchedulerTransformer.transformer())
            .subscribe(object : Consumer<Long> {
                override fun accept(t: Long) {
                    changeNetworkLoadDialog?.dismiss()
                    connectMesh()
                    RxBus.send(UpdateMainFragmentEvent())
                }
            })
    }

    /**
     * Closes both drawers and reloads all stored networks. MainActivityNetworkListConsumer gets
     * them on the main thread, together with the saved "default use gateway" flag.
     */
    internal fun updateNetworkListFromDb() {
        val isDefaultUseGateway =
            SPUtils.getInstance().getBoolean(AppGlobalData.SP_IS_DEFAULT_USE_GATEWAY)
        closeLeftDrawer()
        closeRightDrawer()
        MeshNetworkDb.getSigNetworkDbTransfer().selectAll()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MainActivityNetworkListConsumer(this, isDefaultUseGateway))
    }

    /**
     * The last MQTT connection event built by checkHasNormalGateway, kept after it is posted on
     * RxBus.
     */
    internal var initConnectMqttEvent: ConnectMqttEvent? = null
    /**
     * Looks for a gateway that is subscribed and mesh-connected in the current network. If one is
     * found it connects through MQTT, and otherwise it falls back to a Bluetooth mesh connection.
     */
    internal fun checkHasNormalGateway() {
        if (AppGlobalData.getCurrentSigNetwork() == null) {
            LogUtils.e("checkHasNormalGateway AppGlobalData.getCurrentSigNetwork()==null")
            return
        }
        val service = HttpCall.service
        val pairs = arrayOf(
            Pair("uid", AppGlobalData.getSigUser()!!.uid),
            Pair("nid", AppGlobalData.getCurrentSigNetwork()!!.nid)
        )
        // The uid and nid map is signed with requestKeyPackage and then turned into one encoded
        // string by getBaseParamSignAseStr before it is sent.
        service.gatewayList(
            HttpConfig.getBaseParamSignAseStr(
                HttpConfig.getBaseParamSign(
                    mutableMapOf<String, Any>(*pairs), HttpConfig.requestKeyPackage
                )
            )
        ).compose(NetTransformer.transformer())
            .subscribe(object : HttpObserver<GatewayListBean>() {
                override fun success(result: GatewayListBean) {
                    var normalGateway: GatewayDeviceB? = null
                    // The first gateway that is both subscribed and mesh-connected is used; any
                    // later matching gateways are ignored.
                    for (gateway in result.data.gatewayDevices) {
                        if (gateway.status == GatewayDeviceManager.GatewayState.gateway_Subscribed && gateway.meshStatus == GatewayDeviceManager.GatewayMeshState.MESH_CONNECTED) {
                            LogUtils.i("找到了 正常的网关")
                            normalGateway = gateway
                            break
                        }
                    }
                    if (normalGateway != null) {
                        // The MQTT broker host, port and client id come from the list response.
                        // Topics and MAC come from the chosen gateway.
                        initConnectMqttEvent = ConnectMqttEvent(
                            result.data.mqttHost,
                            result.data.mqttPort,
                            result.data.clientId,
                            normalGateway.topicSubscribe,
                            normalGateway.topicPublish,
                            normalGateway.mac
                        )
                        RxBus.send(initConnectMqttEvent!!)
                    } else {
                        // With no usable gateway, or if the request fails, Bluetooth is used, but
                        // only when the mesh is not already connected.
                        if (!MyApplication.getInstance().nrfMeshRepository!!.isConnectNet) {
                            connectMesh()
                        }
                    }
                }

                override fun failure(code: Int, msg: String, baseResponse: BaseResponse?) {
                    super.failure(code, msg, baseResponse)
                    if (!MyApplication.getInstance().nrfMeshRepository!!.isConnectNet) {
                        connectMesh()
                    }
                }
            })
    }

    /**
     * Hides every created tab, then shows the chosen one or creates and adds it with its tag. An
     * id that matches no branch leaves all tabs hidden.
     */
    private fun switchFragment(navStringId: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        when (navStringId) {
            R.id.navigation_home -> {
                mHomeFragment?.let {
                    transaction.show(it)
                } ?: run {
                    mHomeFragment = HomeFragment()
                    transaction.add(R.id.fl_container, mHomeFragment!!, "home")
                }
            }
            R.id.navigation_group -> {
                mGroupFragment?.let {
                    transaction.show(it)
                } ?: run {
                    mGroupFragment = GroupFragment()
                    transaction.add(R.id.fl_container, mGroupFragment!!, "group")
                }
            }
            R.id.navigation_scene -> {
                mSceneFragment?.let {
                    transaction.show(it)
                } ?: run {
                    mSceneFragment = SceneFragment()
                    transaction.add(R.id.fl_container, mSceneFragment!!, "scene")
                }
            }
            R.id.navigation_device -> {
                mDeviceFragment?.let {
                    transaction.show(it)
                } ?: run {
                    mDeviceFragment = DeviceFragment()
                    transaction.add(R.id.fl_container, mDeviceFragment!!, "device")
                }
            }
            R.id.navigation_setting -> {
                mSettingFragment?.let {
                    transaction.show(it)
                } ?: run {
                    mSettingFragment = SettingFragment()
                    transaction.add(R.id.fl_container, mSettingFragment!!, "setting")
                }
            }
        }
        // commitAllowingStateLoss does not throw when called after the activity state has been
        // saved, for example from an RxBus event that arrives late.
        transaction.commitAllowingStateLoss()
    }

    /**
     * Queues hide operations only for fragments that already exist; nothing is committed here.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        if (mHomeFragment != null) {
            transaction.hide(mHomeFragment!!)
        }
        if (mGroupFragment != null) {
            transaction.hide(mGroupFragment!!)
        }
        if (mDeviceFragment != null) {
            transaction.hide(mDeviceFragment!!)
        }
        if (mSceneFragment != null) {
            transaction.hide(mSceneFragment!!)
        }
        if (mSettingFragment != null) {
            transaction.hide(mSettingFragment!!)
        }
    }

    /**
     * The upload runs only when the drawer was actually closed, so repeated calls do not trigger
     * extra uploads.
     */
    fun openLeftDrawer() {
        if (!findViewById<DrawerLayout>(R.id.dl_main).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.dl_main).openDrawer(GravityCompat.START)
            AppGlobalData.uploadHttpFromDb(OpenLeftDrawerCallback)
        }
    }

    fun closeLeftDrawer() {
        if (findViewById<DrawerLayout>(R.id.dl_main).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.dl_main).closeDrawer(GravityCompat.START)
        }
    }

    /**
     * Opens the right drawer for a room or scene and fills in its name, picture and lights. The
     * lights are read from the database on the calling thread.
     */
    fun openRightDrawer(sigPublisher: SigPublisher) {
        if (!findViewById<DrawerLayout>(R.id.dl_main).isDrawerOpen(GravityCompat.END)) {
            findViewById<DrawerLayout>(R.id.dl_main).openDrawer(GravityCompat.END)
        }
        findViewById<TextView>(R.id.tv_main_right_light_list_room_name).apply {
            text = sigPublisher.name
        }
        // publishType 1 uses the room default pictures; every other value uses the scene ones.
        var defultPic: Array<Int> = if (sigPublisher.publishType == 1) {
            AppInitUtil.getRoomDefaultPic()
        } else {
            AppInitUtil.getSceneDefaultPic()
        }
        // Picture order: the stored image first, then the default at imageType if that index is in
        // range, else the other-room picture. With 5 defaults, imageType 2 picks entry 2, while 7
        // or -1 fall back to other_room.
        if (!TextUtils.isEmpty(sigPublisher.image)) {
            GlideUtils.load(
                sigPublisher.image,
                findViewById<ImageView>(R.id.iv_main_right_light_list)
            )
        } else if (sigPublisher.imageType in 0..(defultPic.size - 1)) {
            GlideUtils.load(
                defultPic[sigPublisher.imageType],
                findViewById<ImageView>(R.id.iv_main_right_light_list)
            )
        } else {
            GlideUtils.load(
                R.mipmap.other_room,
                findViewById<ImageView>(R.id.iv_main_right_light_list)
            )
        }

        val lights = mutableListOf<LightElement>()

        // A publishAddress of 0xFEFD lists every light in the current network. Any other address
        // lists only the lights whose element addresses appear in its subscriptions.
        if (sigPublisher.publishAddress == 0xFEFD) {
            lights.addAll(
                MeshNetworkDb.getLightElementDbTransfer().selectAllByNidNotRx(
                    AppGlobalData.getCurrentSigNetwork()!!.nid
                )
            )
        } else {
            val subscriptions = sigPublisher.subscriptions
            for (subscription in subscriptions) {
                MeshNetworkDb.getLightElementDbTransfer().selectByNidAndUnicast(
                    AppGlobalData.getCurrentSigNetwork()!!.nid,
                    subscription.elementAddress
                )?.let {
                    lights.add(it)
                }
            }
        }
        if (lights.isNotEmpty()) {
            // Each light is paired with its node, found by mainUnicast; a light without a stored
            // node is left out.
            var homeLights = mutableListOf<HomeLightBean>().apply {
                for (light in lights) {
                    MeshNetworkDb.getSigNodeDbTransfer().selectByNidAndUnicast(
                        light.nid, light.mainUnicast
                    )?.let {
                        add(HomeLightBean(light, it))
                    }
                }
            }
            // The first call sets up the layout manager, divider and adapter. Later calls only
            // swap the list, so decorations are not added twice.
            if (homeLightListAdapter == null) {
                findViewById<RecyclerView>(R.id.rv_main_right_light_list).layoutManager =
                    LinearLayoutManager(this)
                findViewById<RecyclerView>(R.id.rv_main_right_light_list).addItemDecoration(
                    RecycleViewDivider(
                        this, LinearLayoutManager.HORIZONTAL
                    )
                )
                homeLightListAdapter = HomeLightListAdapter(R.layout.item_home_light_list, homeLights)
                findViewById<RecyclerView>(R.id.rv_main_right_light_list).adapter = homeLightListAdapter
            } else {
                homeLightListAdapter!!.setList(homeLights)
            }
        } else {
            // With no lights, an existing adapter is emptied so the previous room's lights do not
            // remain.
            homeLightListAdapter?.setList(mutableListOf<HomeLightBean>())
        }
    }

    fun closeRightDrawer() {
        if (findViewById<DrawerLayout>(R.id.dl_main).isDrawerOpen(GravityCompat.END)) {
            findViewById<DrawerLayout>(R.id.dl_main).closeDrawer(GravityCompat.END)
        }
    }

    /**
     * Offers "new network" and "get shared network"; AddNetDialogHandler handles the choice.
     */
    private fun showAddNetDialog() {
        ItemsIosStyleDialog(this)
            .setItems(
                arrayOf(
                    getString(R.string.HY_NewNetwork),
                    getString(R.string.HY_GetSharingNetwork)
                )
            )
            .setOnItemClickListener(AddNetDialogHandler(this));
    }

    /**
     * Brings up a Bluetooth mesh link, or decides not to. It returns early when MQTT is active,
     * there is no network, a device is being added, Bluetooth is off, location permission is
     * missing, or GPS is off. Only when the network has nodes does it start the scan loop.
     */
    internal fun connectMesh() {
        // Any earlier scan loop is cancelled first, so at most one loop runs after this call.
        scanDisposable?.dispose()
        LogUtils.i("MainActivity : connectMesh")
        // An active MQTT session takes the place of the Bluetooth link, so the mesh is
        // disconnected and the banner hidden.
        if (MQTTManager.getInstance().connectMqttEvent != null) {
            MyApplication.getInstance().nrfMeshRepository?.disconnect()
            dismissReConnectView()
            LogUtils.i("connectMesh connectMqttEvent !=null")
            return
        }
        if (AppGlobalData.getCurrentSigNetwork() == null) {
            LogUtils.i(
                "connectMesh AppGlobalData.getCurrentSigNetwork() == null"
            )
            return
        }
        if (isAddDevice) {
            LogUtils.i("connectMesh isAddDevice == true")
            return
        }
        //没有蓝牙
        if (!BluetoothUtil.isEnable()) {
            showReConnectView(getString(R.string.HY_BleOff))
            // Asks to enable Bluetooth and stops here; a later connectMesh call has to retry.
            BluetoothUtil.enableBle()
            return
        }
        //没给定位权限
        if (!PermissionsCheckerUtil.isHasLocationPermission()) {
            requestLocationAndUploadNetwork()
            return
        }
        //没有打开定位
        if (!LocationUtil.isGpsLocationOpen()) {
            showReConnectView("GPS" + getString(R.string.HY_NotOpenLocation))
            // The location settings screen is opened only once per activity, because isGoGpsOpen
            // is never cleared. Its result calls connectMesh again through onActivityResult.
            if (!isGoGpsOpen) {
                ToastUtils.showShort("GPS" + getString(R.string.HY_NotOpenLocationInfo))
                val intent =
                    Intent()
                intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                startActivityForResult(intent, LOCATION_REQUEST_CODE)
                isGoGpsOpen = true
            }
            return
        }

        // Counts the nodes of the current network off the main thread. A network with nodes shows
        // "searching" and starts the scan loop.
        MeshNetworkDb.getSigNodeDbTransfer().selectCountByNid(
            AppGlobalData.getCurrentSigNetwork()!!.nid
        )
            .compose(SchedulerTransformer.transformerMayBe())
            .subscribe(object : Consumer<Long> {
                override fun accept(t: Long?) {
                    if (t != null && t != 0L) {
                        showReConnectView(getString(R.string.HY_BleSearching))
                        startScanLoop()
                        return
                    }
                    // An empty network only hides the banner when the banner shows the
                    // Bluetooth-off or connecting message; other messages stay visible.
                    if (getString(R.string.HY_BleOff) != connectStateChangeEvent?.msg
                        && getString(R.string.HY_Connecting) != connectStateChangeEvent?.msg
                    ) {
                        return
                    }
                    dismissReConnectView()
                }
            })
    }

    /**
     * Ticks at once and then every 300,000 ms (5 minutes). Each tick scans for the current network
     * unless a link already exists.
     */
    private fun startScanLoop() {
        scanDisposable?.dispose()
        Observable.intervalRange(0, Long.MAX_VALUE, 0, 60 * 1000 * 5, TimeUnit.MILLISECONDS)
            .compose(SchedulerTransformer.transformer())
            .subscribe(ScanLoopObserver())
    }

    /**
     * Subscriber for the scan loop. It stores its subscription in scanDisposable so other code can
     * stop the loop.
     */
    inner class ScanLoopObserver : Observer<Any> {
        override fun onSubscribe(d: Disposable) {
            scanDisposable = d
        }

        /**
         * Interval ticks arrive as Any and are cast to Number before the Long overload handles
         * them.
         */
        override fun onNext(t: Any) {
            onNext((t as Number).toLong())
        }

        fun onNext(t: Long) {
            //增加个设备时，不进行ble连接的重扫描
            if (isAddDevice) {
                return
            }
            if (MyApplication.getInstance().nrfMeshRepository.isConnectNet()) {
                return
            }
            LogUtils.i("定时器触重新扫描：$t")
            BleScannerManager.startScanCurrentNetwork(object : BleScannerImp.BleScannerCallBack {
                override fun scannerResult(deviceList: List<ExtendedBluetoothDevice>) {
                    // The scanner can report an empty list; only a non-empty result leads to a
                    // connect.
                    if (deviceList.isEmpty()) {
                        return
                    }
                    // The first result stops both the scan and the loop. A connect is then tried
                    // unless another path has connected in the meantime.
                    BleScannerManager.stopScan()
                    scanDisposable?.dispose()
                    if (MyApplication.getInstance().nrfMeshRepository.isConnectNet()) {
                        dismissReConnectView()
                        return
                    }
                    showReConnectView(getString(R.string.HY_Connecting))
                    LogUtils.d("重连设备：" + deviceList[0].address)
                    // Connects to the first device in the result list, in the order the scanner
                    // returned it.
                    MyApplication.getInstance().nrfMeshRepository.connectCompleteDevice(
                        deviceList[0],
                        object : BleGattImp.ConnectCompleteDeviceCallBack {
                            override fun successConnect(extendedDevice: ExtendedBluetoothDevice) {
                                dismissReConnectView()
                                LogUtils.d("重连成功")
                                // After connecting, the UI refresh runs on the main thread and the
                                // white mode command is sent. Then the time sync (other builds) or
                                // the network check (gateway build) runs.
                                runOnUiThread(SuccessConnectRefresh(this@MainActivity))
                                SendMessageUtil.sendWhiteModel()
                                if (!AppGlobalData.isGatewayApp()) {
                                    // The non-gateway app runs SetDeviceTimeConsumer after 2 seconds.
                                    // The gateway app runs NetworkCheckConsumer on the IO thread.
                                    Observable.timer(2000, TimeUnit.MILLISECONDS)
                                        .subscribe(SetDeviceTimeConsumer)
                                } else {
                                    SchedulerTransformer
                                        .runIoThread()
                                        .subscribe(NetworkCheckConsumer)
                                }
                                // 4000 ms after connecting, if the current network has any
                                // emergency elements, address 65273 is added to the proxy filter.
                                Observable.timer(4000, TimeUnit.MILLISECONDS).subscribe {
                                    if (AppGlobalData.currentSigNetwork == null) {
                                        return@subscribe
                                    }
                                    val findAll = MeshNetworkDb.getEmergencyElementDbTransfer()
                                        .selectAllByNid(AppGlobalData.currentSigNetwork!!.nid)
                                    if (findAll == null || findAll.size == 0) {
                                        return@subscribe
                                    }
                                    SendMessageUtil.proxyConfigAddAddressToFilter(arrayListOf(AddressArray(65273)))
                                }
                            }

                            // Nothing is done on failure. The scan loop was disposed above, so
                            // scanning starts again only through another connectMesh call.
                            override fun failureConnect(statusCode: Int) {

                            }
                        })
                }

                override fun timeOutStopScan() {

                }
            })
        }

        override fun onError(e: Throwable) {
        }

        override fun onComplete() {
        }

    }

    /**
     * Lets a failed LBS upload retry location once with isRequestLocation set to true; later
     * failures use the stored permission.
     */
    private var isRetryRequestLbs: Boolean = false
    /**
     * Reads the device location and hands it to CheckLbsLocationHandler, which is expected to call
     * requestLbs.
     */
    private fun checkLbs(isRequestLocation: Boolean) {
        LocationUtil.getSyncLocation(
            this,
            true,
            isRequestLocation,
            CheckLbsLocationHandler(this)
        )
    }

    /**
     * Set once the GPS settings screen has been opened, so connectMesh does not open it again.
     */
    private var isGoGpsOpen = false

    /**
     * Sends location, country, user id, email and device model to the LBS service, signed with
     * HttpConfig.getKey. On success it grants LBS permission and rebuilds the network list.
     */
    internal fun requestLbs(location: CountryLocation) {
        val service = HttpCall.service
        service.lbs(
            HttpConfig.getBaseParamSignAseStr(
                HttpConfig.getBaseParamSign(
                    mutableMapOf<String, Any>().apply {
                        put("longitude", location.longitude)// 经度
                        put("latitude", location.latitude)// 纬度
                        put("country", location.country)// 所属地区
                        put("uid", AppGlobalData.getSigUser()!!.uid)// 用户id
                        put("email", AppGlobalData.getSigUser()!!.email)// 邮箱
                        put("deviceInfo", DeviceUtils.getModel())// 设备信息
                    }, HttpConfig.getKey()
                )
            )
        ).compose(NetTransformer.transformerOriginal())
            .subscribe(object : HttpObserver<String>() {
                override fun success(rString: String) {
                    // The reply is decoded with requestKeyPackage into a BaseResponse, and its
                    // isSuccess decides the path taken.
                    if (GsonUtils.fromJson(
                            BaseResponse.aseStrToBaseResponse(
                                rString, HttpConfig.requestKeyPackage
                            ), BaseResponse::class.java
                        ).isSuccess
                    ) {
                        AppGlobalData.setLbsPermission(true)
                        SPUtils.getInstance().put(AppGlobalData.SP_IS_ALLOW_LBS, true)
                        if (connectStateChangeEvent != null) {
                            // The reconnect banner is hidden only when it shows exactly the
                            // "Getting location information" text.
                            if (connectStateChangeEvent!!.msg == "Getting location information") {
                                dismissReConnectView()
                            }
                        }
                        updateNetworkListFromDb()
                    } else {
                        // The first rejection re-reads the location and tries again. A second one
                        // takes the permission from the saved SP_IS_ALLOW_LBS flag and rebuilds
                        // the list anyway.
                        if (!isRetryRequestLbs) {
                            isRetryRequestLbs = true
                            checkLbs(true)
                        } else {
                            AppGlobalData.setLbsPermission(
                                SPUtils.getInstance().getBoolean(AppGlobalData.SP_IS_ALLOW_LBS)
                            )
                            if (AppGlobalData.isLbsPermission()
                                && connectStateChangeEvent != null
                            ) {
                                if (connectStateChangeEvent!!.msg == "Getting location information") {
                                    dismissReConnectView()
                                }
                            }
                            updateNetworkListFromDb()
                        }
                    }
                }

                // A network failure is ignored: no retry is made and no permission changes.
                override fun failure(code: Int, msg: String, baseResponse: BaseResponse?) {
                }

            })
    }

    /**
     * Asks an emergency element, found by its main unicast, for its fault log starting at its
     * stored nextLogIndex. The reply is handled by the GetEmergenciesOpenCodeReceive branch in
     * setListener.
     */
    internal fun sendEmergencyLog(mainUnicast: Int) {
        val emergencyElement =
            MeshNetworkDb.getEmergencyElementDbTransfer().selectByNidAndMainUnicast(
                AppGlobalData.getCurrentSigNetwork()!!.nid,
                mainUnicast
            )
        if (emergencyElement != null) {
            LogUtils.i("主动上报 发送应急Log收集")
            SendMessageUtil.getEmergenciesOpenCode(
                emergencyElement.unicast,
                SendMessageUtil.EMERGENCY_LOG,
                byteArrayOf(emergencyElement.nextLogIndex.toByte(), 4)
            )
        } else {
            LogUtils.e("主动上报 emergencyElement == null $mainUnicast")
        }
    }

    /**
     * Counters for the gateway build's five-press Back sequence.
     */
    private var resetClickNum = 0
    private var resetCurrentTime: Long = 0

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AppGlobalData.isGatewayApp()) {
                // In the gateway build, Back never exits. Five presses within 3 s of the first
                // press send LogoutAction, and every further press in that window sends it again.
                if (System.currentTimeMillis() - resetCurrentTime > 3000) {
                    ToastUtils.showShort("Click reset five times in a row")
                    resetCurrentTime = System.currentTimeMillis()
                    resetClickNum = 1
                } else {
                    resetClickNum++
                    if (resetClickNum >= 5) {
                        AppGlobalData.uploadHttpFromDb(LogoutAction)
                    }
                }
            } else {
                // An open drawer is closed first and consumes the press; in that case no exit
                // countdown starts.
                if (findViewById<DrawerLayout>(R.id.dl_main).isDrawerOpen(GravityCompat.START)) {
                    findViewById<DrawerLayout>(R.id.dl_main).closeDrawer(
                        GravityCompat.START
                    )
                    return true
                }
                if (findViewById<DrawerLayout>(R.id.dl_main).isDrawerOpen(GravityCompat.END)) {
                    findViewById<DrawerLayout>(R.id.dl_main).closeDrawer(
                        GravityCompat.END
                    )
                    return true
                }
                // The first press shows a hint. A second press within 2000 ms disconnects the mesh
                // and exits the app.
                if (System.currentTimeMillis() - currentTime > 2000) {
                    ToastUtils.showShort(getString(R.string.HY_ClickAginQuit))
                    currentTime = System.currentTimeMillis()
                } else {
                    MyApplication.getInstance().nrfMeshRepository?.disconnect()
                    LogUtils.i("MyApplication.getInstance().nrfMeshRepository.disconnect()")
                    MyApplication.appExit()
                }
            }
            // Back is always consumed here, so the default finish never runs.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == LOCATION_REQUEST_CODE) {
            // The mesh reconnect is tried whatever result the location screen returns.
            connectMesh()
        }
        if (requestCode == SendSceneOrderActivity.SEND_ORDER_REQUEST_CODE) {
            // Scene-order results are forwarded to SceneFragment, which does not receive them on
            // its own here.
            mSceneFragment?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * When the GPS or network location provider becomes enabled, the LBS check runs again without
     * requesting a new location fix.
     */
    private val mGpsSwitchStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (LocationManager.PROVIDERS_CHANGED_ACTION == intent.action) {
                val manager: LocationManager =
                    context.getSystemService(LOCATION_SERVICE) as LocationManager
                val gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                val network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                if (gps || network) {
                    checkLbs(false)
                }
            }
        }
    }

    /**
     * A random whole number from 0 to 7200 inclusive, picked once per activity instance.
     */
    internal var randomDataCollection = (0..7200).random()

    internal var isShowCreateNetDialog: Boolean = false

    /**
     *   刷新网络时间
     */
    var refreshNetworkTime = 0L
    internal var isTodayDateCollection = false
    /**
     * Subscription of the current collection sequence. startDataCollection disposes it before
     * starting a new one, so two sequences do not overlap.
     */
    internal var dataCollectionDisposable: Disposable? = null
    /**
     * Collects every light, emergency and motion-sensor element of the current network and sends
     * one request per element, 10 s apart. The replies come back to the handlers in setListener.
     */
    internal fun startDataCollection() {
        LogUtils.i("开始数据收集")
        dataCollectionDisposable?.dispose()
        val sendList = mutableListOf<SigElement>()
        MeshNetworkDb.getLightElementDbTransfer().selectAllByNidNotRx(
            AppGlobalData.getCurrentSigNetwork()!!.nid
        )?.let { sendList.addAll(it) }
        MeshNetworkDb.getEmergencyElementDbTransfer().selectAllByNid(
            AppGlobalData.getCurrentSigNetwork()!!.nid
        )?.let { sendList.addAll(it) }
        MeshNetworkDb.getMotionSensorElementDbTransfer().selectAllByNid(
            AppGlobalData.getCurrentSigNetwork()!!.nid
        )?.let { sendList.addAll(it) }
        if (sendList.isNotEmpty()) {
            // Emits the indexes 0 to size - 1, the first at once and the next every 10,000 ms.
            // Three elements are sent at 0 s, 10 s and 20 s.
            Observable.intervalRange(
                0,
                sendList.size.toLong(),
                0,
                10 * 1000, TimeUnit.MILLISECONDS
            ).subscribe(object : Observer<Long> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    dataCollectionDisposable = d
                }

                override fun onNext(t: Long) {
                    val element = sendList[t.toInt()]
                    if (element is LightElement) {
                        LogUtils.i("发送耗电收集")
                        // A light's request carries its main unicast and its offset from it. The
                        // power reply handler adds this offset back to the reply's src.
                        SendMessageUtil.getDevicePowerConsumption(
                            element.mainUnicast,
                            element.unicast - element.mainUnicast
                        )
                    } else if (element is EmergencyElement) {
                        LogUtils.i("发送应急Log收集")
                        SendMessageUtil.getEmergenciesOpenCode(
                            element.unicast,
                            SendMessageUtil.EMERGENCY_LOG,
                            byteArrayOf(element.nextLogIndex.toByte(), 4)
                        )
                    } else if (element is MotionSensorElement) {
                        LogUtils.i("发送感应器热力图收集")
                        SendMessageUtil.getSensor(element.unicast)
                    }
                }

                override fun onError(e: Throwable) {
                }

            })
        }
    }

    override fun onDestroy() {
        // Fragment references are dropped, the collection subscription is disposed, and the GPS
        // receiver registered in initCreate is unregistered after super.onDestroy.
        mHomeFragment = null
        mGroupFragment = null
        mDeviceFragment = null
        mSceneFragment = null
        mSettingFragment = null
        startDataCollectionDisposable?.dispose()
        super.onDestroy()
        unregisterReceiver(mGpsSwitchStateReceiver)
    }
}
