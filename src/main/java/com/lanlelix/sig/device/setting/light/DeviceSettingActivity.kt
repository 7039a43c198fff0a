/*
 * Shows and edits the settings of one mesh node, which arrives in the intent as "selectNode", and
 * offers a direct BLE connection to that node. initCreate reads the node and fills the time-role
 * spinner and the version text. It then shows or hides the emergency, motion, lux, light, push and
 * bridge rows from database lookups, and onRestart re-reads only the light and push lists.
 * setListener wires clicks that open sub-screens with the node, saves time-role changes to the
 * node, the database and the RxBus, and runs a check-scan-connect flow for the bridge row.
 * selectNode is shared by every handler and is replaced whenever an UPDATE_DEVICE_FRAGMENT event
 * arrives; onDestroy ends that subscription, clears MainActivity.isAddDevice and sends
 * MainConnectMeshEvent.
 */
package com.lanlelix.sig.device.setting.light

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jaredrummler.materialspinner.MaterialSpinner
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.MainActivity
import com.lanlelix.sig.MyApplication
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.SelectLightSensorItemBean
import com.lanlelix.sig.bean.event.MainConnectMeshEvent
import com.lanlelix.sig.bean.event.UpdateMainFragmentEvent
import com.lanlelix.sig.device.setting.emergency.EmergencyActivity
import com.lanlelix.sig.device.setting.motion.MotionSensorSettingActivity
import com.lanlelix.sig.device.setting.push.PushSettingActivity
import com.lanlelix.sig.dialog.SimpleTipDialog
import com.lanlelix.sig.gateway.mqtt.MQTTManager
import com.lanlelix.sig.mesh.adapter.ExtendedBluetoothDevice
import com.lanlelix.sig.protocol.DeviceManager
import com.lanlelix.sig.scene.create.selectlight.SelectControlObjectActivity
import com.lanlelix.sig.setting.enocean.AddSetEnOceanActivity
import com.lanlelix.sig.util.BluetoothUtil
import com.lanlelix.sig.util.DbDataUtil
import com.lanlelix.sig.util.LocationUtil
import com.lanlelix.sig.util.PermissionsCheckerUtil
import com.lanlelix.sig.util.SendMessageUtil
import com.lanlelix.sig.util.StringUtil
import com.lanlelix.sig.util.ble.BleGattImp
import com.lanlelix.sig.util.ble.BleScannerImp
import com.lanlelix.sig.util.ble.BleScannerManager
import com.lanlelix.sig.widget.IconTextLinearLayout
import com.lanlelix.sig.widget.TextSpinnerLL
import com.galrabex.novel.rx.RxBus
import com.galrabex.novel.rx.SchedulerTransformer
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.LightElement
import no.nordicsemi.android.meshprovisioner.table.LightSensorElement
import no.nordicsemi.android.meshprovisioner.table.MotionSensorElement
import no.nordicsemi.android.meshprovisioner.table.SigNode
import no.nordicsemi.android.meshprovisioner.table.SigPushElement

class DeviceSettingActivity : BaseActivity(){

    /**
     * Set to true once the system location settings screen has been opened from the bridge click.
     * Nothing in this class resets it, so that screen opens at most once per activity instance.
     */
    private var isGoGpsOpen = false
    /**
     * Built by setLuxControlBean from the node's light sensor element. It stays null until a
     * lookup succeeds, and the lux click shows a toast while it is null.
     */
    var lightSelectLightSensorItemBean: SelectLightSensorItemBean? = null
    /**
     * The node being edited. Every method dereferences it with !!, so it must be set by the time
     * initCreate and setListener run.
     */
    var selectNode : SigNode? = null
    /**
     * BLE form of the node's mac address, used to skip reconnecting to an already connected node
     * and to pick this node out of scan results. It is only computed in the branch of initCreate
     * that reads the intent.
     */
    private var sigNodeBleMac = ""
    /**
     * Kept so that onDestroy can dispose the RxBus subscription made in setListener.
     */
    private var updateMainFragmentDisposable: Disposable? = null

    override fun onTitleText(): String {
        return getString(R.string.HY_SettingTitle)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_device_setting
    }

    override fun initCreate() {
        // The intent is read only when selectNode has not already been set. The cast throws if the
        // "selectNode" extra is missing.
        if (selectNode == null) {
            selectNode = intent.getSerializableExtra("selectNode") as SigNode
            sigNodeBleMac = StringUtil.addressToBleMac(selectNode!!.macAddress)
        }
        findViewById<TextSpinnerLL>(R.id.tspll_device_setting_authority_time).spinner.setItems(getString(R.string.HY_NOAuthorityTime), getString(R.string.HY_YESAuthorityTime))

        findViewById<TextSpinnerLL>(R.id.tspll_device_setting_authority_time).initShowInfo(getString(R.string.HY_InfoAuthoritativeTime))
        setTitleText(selectNode!!.name)

        // Any non-zero timeRole shows as the second item. For example, timeRole 2 shows index 1,
        // and a later selection stores 0 or 1.
        findViewById<TextSpinnerLL>(R.id.tspll_device_setting_authority_time).spinner.setSelectedIndex(if (selectNode!!.timeRole == 0) 0 else 1)
        findViewById<TextView>(R.id.tv_device_setting_version).text = "V："+selectNode!!.companyId+"."+selectNode!!.deviceType+"."+selectNode!!.hardwareVersion+"."+selectNode!!.productVersion

        // The emergency, motion and lux checks finish synchronously. The light and push lists fill
        // later from Rx queries, and setBridge only sets the icon or hides the row.
        setIsShowEmergency()
        setIsShowMotion()
        setIsShowLux()
        setLightList()
        setPushList()
        setBridge()
    }

    /**
     * Only the two lists are re-queried on return from a sub-screen. The emergency, motion and lux
     * rows keep the visibility set in initCreate.
     */
    override fun onRestart() {
        super.onRestart()
        setLightList()
        setPushList()
    }

    override fun setListener() {

        // Events are handled on the main thread, so the reassignment of selectNode below happens
        // on the same thread as the click handlers that read it.
        RxBus.toObservable(UpdateMainFragmentEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .toObservable()
                .subscribe(object : Observer<UpdateMainFragmentEvent> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        updateMainFragmentDisposable = d
                    }

                    override fun onNext(it: UpdateMainFragmentEvent) {
                        // A bit test, so an event carrying several flags still triggers the reload
                        // as long as the device-fragment bit is set.
                        if ((it.updateFlag and UpdateMainFragmentEvent.UPDATE_DEVICE_FRAGMENT) != 0) {
                            if (selectNode != null) {
                                // Reloads the node by nid and unicast so that later clicks pass
                                // current data. The views on this screen are not redrawn here.
                                selectNode = MeshNetworkDb.getSigNodeDbTransfer().selectByNidAndUnicast(selectNode!!.nid, selectNode!!.unicast)

                            }
                        }
                    }

                    override fun onError(e: Throwable) {

                    }
                })

        //点击动作检测传感器
        findViewById<IconTextLinearLayout>(R.id.itll_device_setting_motion)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        startActivity(Intent(this@DeviceSettingActivity, MotionSensorSettingActivity::class.java)
                                .putExtra("selectNode", selectNode))
                    }
                })

        //点击急停
        findViewById<IconTextLinearLayout>(R.id.itll_device_setting_emergency)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        startActivity(Intent(this@DeviceSettingActivity, EmergencyActivity::class.java)
                                .putExtra("selectNode", selectNode))
                    }
                })

        //点击光照传感器
        findViewById<IconTextLinearLayout>(R.id.itll_device_setting_lux)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Rebuilt on each click. If no sensor element is found, the bean keeps its
                        // previous value, and that value is null on the first click.
                        setLuxControlBean()

                        if (lightSelectLightSensorItemBean == null) {
                            ToastUtils.showShort("The query is wrong")
                            return
                        }
                        SelectControlObjectActivity.goControlActivity(this@DeviceSettingActivity, lightSelectLightSensorItemBean!!)
                    }
                })

        //点击授时属性
        findViewById<TextSpinnerLL>(R.id.tspll_device_setting_authority_time).spinner.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<Any> {
            override fun onItemSelected(view: MaterialSpinner?, position: Int, id: Long, item: Any?) {
                // Sends the chosen index (0 or 1) to the node's unicast address first, then
                // mirrors it on the in-memory node and saves it. The update is subscribed without
                // result or error handlers.
                SendMessageUtil.setTimeRole(selectNode!!.unicast, position)
                selectNode!!.timeRole = position
                MeshNetworkDb.getSigNodeDbTransfer().update(selectNode).subscribe()
                // Other screens are told to refresh. This activity's own observer also receives
                // the event and reloads selectNode from the database.
                RxBus.send(UpdateMainFragmentEvent(UpdateMainFragmentEvent.UPDATE_DEVICE_FRAGMENT))
            }
        })

        //点击EnOcean
        findViewById<IconTextLinearLayout>(R.id.itll_device_setting_en_ocean)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        startActivity(Intent(this@DeviceSettingActivity, AddSetEnOceanActivity::class.java)
                                .putExtra("selectNode", selectNode))
                    }
                })

        findViewById<IconTextLinearLayout>(R.id.itll_device_setting_fade_time).setOnClickListener {
            startActivity(Intent(this, DeviceFadeTimeSettingActivity::class.java).putExtra("selectNode", selectNode))
        }

        // Scan for this node and connect to it directly over BLE
        findViewById<LinearLayout>(R.id.ll_device_setting_bridge).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Clicking while already connected to this same node does nothing. Any other
                // connected device is dropped below.
                if ( MyApplication.getInstance()!!.nrfMeshRepository.isConnectNet){
                    if (MyApplication.getInstance()!!.nrfMeshRepository.meshConnectDevice?.address == sigNodeBleMac) return

                }
                // Flags an add/connect in progress before the current mesh connection is dropped.
                // It is cleared on a successful connect or in onDestroy.
                MainActivity.isAddDevice = true
                // The disconnect happens before the checks below, so a click that then fails a
                // check still leaves the app disconnected.
                MyApplication.getInstance()!!.nrfMeshRepository.disconnect()
                if (AppGlobalData.currentSigNetwork == null)return
                // Each of the checks for Bluetooth, location permission and GPS shows the
                // reconnect banner and returns. The user has to click again once the condition is
                // met.
                if (!BluetoothUtil.isEnable()) {
                    showReConnectView(getString(R.string.HY_BleOff))
                    BluetoothUtil.enableBle()
                    return
                }

                if (!PermissionsCheckerUtil.isHasLocationPermission()) {
                    showReConnectView(getString(R.string.HY_NotOpenLocationInfo))
                    return
                }

                if (!LocationUtil.isGpsLocationOpen()) {
                    showReConnectView("GPS" + getString(R.string.HY_NotOpenLocation))
                    // Opens the location settings screen only on the first failed GPS check, and
                    // isGoGpsOpen blocks repeats.
                    if (!isGoGpsOpen) {
                        ToastUtils.showShort("GPS" + getString(R.string.HY_NotOpenLocationInfo))
                        val intent = Intent()
                        intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                        this@DeviceSettingActivity.startActivityForResult(intent, LOCATION_REQUEST_CODE)
                        isGoGpsOpen = true
                    }
                    return
                }

                // When the last connection-state message is the Bluetooth-off text, this click
                // only dismisses the banner and does not scan.
                if (getString(R.string.HY_BleOff) == connectStateChangeEvent?.msg) {
                    dismissReConnectView()
                    return
                }
                // Closing the dialog stops the scan, so the user can cancel the search by
                // dismissing it.
                initSendDialog(getString(R.string.HY_BleSearching), DialogInterface.OnDismissListener { BleScannerManager.stopScan() })
                sendDialog?.show()
                // The scan is filtered by this node's MAC. When it ends without a match,
                // timeOutStopScan below is called.
                BleScannerManager.startScanWidthMac(sigNodeBleMac,
                        object : BleScannerImp.BleScannerCallBack {
                            override fun scannerResult(extendedBluetoothDevices: List<ExtendedBluetoothDevice>) {
                                // The address is checked again per device. The first match stops
                                // the scan and starts one connection, and break prevents a second
                                // connect from the same batch.
                                for (device in extendedBluetoothDevices) {
                                    val mac = device.address
                                    if (sigNodeBleMac == mac) {
                                        BleScannerManager.stopScan()
                                        changeSendDialogMsg(getString(R.string.HY_Connecting))
                                        MyApplication.getInstance()!!.nrfMeshRepository
                                        .connectCompleteDevice(device, object: BleGattImp.ConnectCompleteDeviceCallBack{
                                            override fun successConnect(extendedDevice: ExtendedBluetoothDevice) {
                                                // Success moves to the UI thread, updates the bridge
                                                // icon to reflect the new connection, closes the
                                                // dialog and clears isAddDevice.
                                                this@DeviceSettingActivity.runOnUiThread(Runnable {
                                                    setBridge()
                                                    sendDialog?.dismiss()
                                                    MainActivity.isAddDevice = false
                                                })

                                            }

                                            // Failure only closes the dialog. isAddDevice stays
                                            // true until a later success or onDestroy, and the
                                            // bridge icon is not refreshed.
                                            override fun failureConnect(statusCode: Int) {
                                                sendDialog?.dismiss()
                                            }

                                        })
                                        break
                                    }
                                }
                            }

                            // Closes the search dialog, reports the failure in a tip dialog and
                            // refreshes the bridge icon.
                            override fun timeOutStopScan() {
                                sendDialog?.dismiss()
                                SimpleTipDialog(this@DeviceSettingActivity, getString(R.string.HY_ConnectFail) ).show()
                                setBridge()

                            }
                        }, 12)

            }
        })
    }

    /**
     * With no MQTT connect event, the icon shows success when the app's connection matches this
     * node's mac and the next arrow otherwise. With an MQTT connect event, the whole bridge row is
     * hidden.
     */
    fun setBridge(){
        if (MQTTManager.getInstance().connectMqttEvent == null) {
            findViewById<ImageView>(R.id.iv_device_setting_bridge).setImageResource(if (AppGlobalData.isConnectMacAddress(selectNode!!.macAddress)) R.mipmap.success else R.mipmap.next)
        } else {
            findViewById<LinearLayout>(R.id.ll_device_setting_bridge).visibility = View.GONE
        }
    }


    /**
     * The query is bound to the activity lifecycle, so results arriving after destroy are not
     * delivered to these views.
     */
    private fun setLightList(){
        MeshNetworkDb.getLightElementDbTransfer()
                .selectAllByNidAndMainUnicastRx(selectNode!!.nid, selectNode!!.unicast)
                .compose(bindToLifecycle())
                .compose(SchedulerTransformer.transformerMayBe())
                .subscribe(object : Consumer<MutableList<LightElement>?> {
                    override fun accept(lightElements: MutableList<LightElement>?) {
                        // A null or empty result hides the list. The row reappears on a later
                        // onRestart if elements exist by then.
                        if (lightElements == null || lightElements.isEmpty()) {
                            findViewById<RecyclerView>(R.id.rv_device_setting_light).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.rv_device_setting_light).visibility = View.VISIBLE
                            // The first non-empty result creates the layout manager and adapter.
                            // Later results, such as from onRestart, only swap the data through
                            // setList.
                            if (findViewById<RecyclerView>(R.id.rv_device_setting_light).adapter == null) {
                                findViewById<RecyclerView>(R.id.rv_device_setting_light).layoutManager = LinearLayoutManager(this@DeviceSettingActivity)
                                val adapter = DeviceLightAdapter(R.layout.layout_icon_text_ll, lightElements)
                                adapter.setOnItemClickListener(object : OnItemClickListener{
                                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                                        // Passes the tapped element together with the node, so
                                        // LightSettingActivity gets both.
                                        val lightElement = adapter.getItem(position) as LightElement
                                        startActivity(Intent(this@DeviceSettingActivity, LightSettingActivity::class.java)
                                                .putExtra("lightElement", lightElement)
                                                .putExtra("selectNode", selectNode))
                                    }

                                })
                                findViewById<RecyclerView>(R.id.rv_device_setting_light).adapter = adapter
                            } else {
                                (findViewById<RecyclerView>(R.id.rv_device_setting_light).adapter as DeviceLightAdapter).setList(lightElements)
                            }
                        }
                    }
                })
    }

    /**
     * Only hides the row and its divider when the node has no motion sensor element. Nothing here
     * makes them visible again.
     */
    private fun setIsShowMotion(){
        val list: List<MotionSensorElement>? = MeshNetworkDb.getMotionSensorElementDbTransfer()
                .selectAllByNidAndMainUnicast(selectNode!!.nid, selectNode!!.unicast)
        if (list == null || list.size == 0){
            findViewById<View>(R.id.v_device_setting_motion).visibility = View.GONE
            findViewById<IconTextLinearLayout>(R.id.itll_device_setting_motion).visibility = View.GONE
        }
    }
    private fun setIsShowEmergency(){
        // Unlike motion and lux, this row's visibility is set both ways from
        // DeviceManager.isEmergency for the node.
        findViewById<IconTextLinearLayout>(R.id.itll_device_setting_emergency).visibility = if(DeviceManager.isEmergency(selectNode)) View.VISIBLE else View.GONE
    }
    private fun setIsShowLux(){
        val list: List<LightSensorElement>? = MeshNetworkDb.getLightSensorElementDbTransfer()
                .selectAllByNidAndMainUnicast(selectNode!!.nid, selectNode!!.unicast)
        if (list == null || list.size == 0){
            findViewById<View>(R.id.v_device_setting_lux).visibility = View.GONE
            findViewById<IconTextLinearLayout>(R.id.itll_device_setting_lux).visibility = View.GONE
        }
    }

    /**
     * The EnOcean row is shown or hidden together with the push list, so it appears only when the
     * node has push elements.
     */
    private fun setPushList() {
        MeshNetworkDb.getPushElementDbTransfer()
                .selectAllByNidAndMainUnicastRx(selectNode!!.nid, selectNode!!.unicast)
                .compose(bindToLifecycle())
                .compose(SchedulerTransformer.transformerMayBe())
                .subscribe(object : Consumer<MutableList<SigPushElement>?> {
                    override fun accept(pushElements: MutableList<SigPushElement>?) {
                        if (pushElements == null || pushElements.isEmpty()) {
                            findViewById<RecyclerView>(R.id.rv_device_setting_push).visibility = View.GONE
                            findViewById<IconTextLinearLayout>(R.id.itll_device_setting_en_ocean).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.rv_device_setting_push).visibility = View.VISIBLE
                            findViewById<IconTextLinearLayout>(R.id.itll_device_setting_en_ocean).visibility = View.VISIBLE
                            // Unlike setLightList, a new layout manager and adapter are created on
                            // every non-empty result, including each onRestart.
                            findViewById<RecyclerView>(R.id.rv_device_setting_push).layoutManager = LinearLayoutManager(this@DeviceSettingActivity)
                            val devicePushAdapter = DevicePushAdapter(R.layout.layout_icon_text_ll, pushElements)
                            devicePushAdapter.setOnItemClickListener(object : OnItemClickListener{
                                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                                    val sigPushElement = adapter.getItem(position) as SigPushElement
                                    PushSettingActivity.goPushSettingActivity(this@DeviceSettingActivity, sigPushElement)
                                }

                            })
                            findViewById<RecyclerView>(R.id.rv_device_setting_push).adapter = devicePushAdapter
                        }
                    }
                })
    }


    /**
     * Looks up the node's light sensor element and packs the node, the element's unicast, the
     * display name of its publish address and the publish address itself into the bean used by the
     * lux click.
     */
    private fun setLuxControlBean() {
        val lightSensorElement = MeshNetworkDb.getLightSensorElementDbTransfer()
                .selectByNidAndMainUnicast(selectNode!!.nid, selectNode!!.unicast)
        // When no sensor element exists, the previous bean is kept unchanged.
        if (lightSensorElement == null) {
            return
        }
        val controlName = DbDataUtil.getControlName(lightSensorElement.publishAddress)
        lightSelectLightSensorItemBean =  SelectLightSensorItemBean(selectNode, lightSensorElement.unicast,
                controlName, lightSensorElement.publishAddress)
    }

    /**
     * The add flag is cleared and the RxBus subscription disposed before MainConnectMeshEvent is
     * sent and the base class tears down.
     */
    override fun onDestroy() {
        MainActivity.isAddDevice = false
        updateMainFragmentDisposable?.dispose()
        RxBus.send(MainConnectMeshEvent())
        super.onDestroy()
    }

}
