/*
 * Lists nearby Bluetooth devices advertising the mesh provisioning service, lets the user filter
 * them by signal strength and pick some, then hands the picks to room selection or, in replace
 * mode, provisions one device in place of an existing node. Replace mode is on when a SigNode
 * arrives under the "replaceSigNode" extra. That mode decides the toolbar button, the footer,
 * single selection, model filtering, the add action and the cleanup in onDestroy. Pull-to-refresh
 * is the only scan entry point. Each scan result overwrites originalResults, and
 * refreshListWidthScope filters that list by scopeDb into the adapter. Replacement runs
 * setProvisionCallBack before startProvisionDevice so that every provisioning status reaches the
 * callback.
 */
package com.lanlelix.sig.device.scan

import android.bluetooth.BluetoothGatt
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.jalmelin.blelightnew.dialog.OkCancelDialog
import com.lanlelix.sig.MainActivity
import com.lanlelix.sig.MyApplication
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.AddDeviceBean
import com.lanlelix.sig.bean.event.CompleteAddDeviceEvent
import com.lanlelix.sig.bean.event.MainConnectMeshEvent
import com.lanlelix.sig.bean.event.UpdateMainFragmentEvent
import com.lanlelix.sig.device.add.SelectRoomActivity
import com.lanlelix.sig.device.reset.ResetDeviceActivity
import com.lanlelix.sig.device.sendorder.SendOrderActivity
import com.lanlelix.sig.dfu.NeedDfuDeviceActivity
import com.lanlelix.sig.dialog.LoadingDialog
import com.lanlelix.sig.dialog.SimpleTipDialog
import com.lanlelix.sig.gateway.mqtt.MQTTManager
import com.lanlelix.sig.mesh.adapter.ExtendedBluetoothDevice
import com.lanlelix.sig.mesh.viewmodels.NrfMeshRepository
import com.lanlelix.sig.util.BluetoothUtil
import com.lanlelix.sig.util.DbDataUtil
import com.lanlelix.sig.util.LocationUtil
import com.lanlelix.sig.util.ble.BleGattImp
import com.lanlelix.sig.util.ble.BleGattManager
import com.lanlelix.sig.util.ble.BleScannerImp
import com.lanlelix.sig.util.ble.BleScannerManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.BezierRadarHeader
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import com.galrabex.novel.rx.RxBus
import com.galrabex.novel.rx.SchedulerTransformer
import io.reactivex.Observable
import no.nordicsemi.android.meshprovisioner.table.SigNode
import java.util.concurrent.TimeUnit

class ScanActivity : BaseActivity() {
    /**
     * RSSI threshold in dB taken from the seek bar. 0 means no filtering and is shown as "-∞ dB";
     * any other value is progress - 100, so it is at most zero.
     */
    private var scopeDb: Int = 0
    /**
     * Tracks the select-all state and icon; refreshIsSelectSAll returns early when the requested
     * state equals this one.
     */
    private var isSelectAll: Boolean = false
    var adapter: ScanAdapter? = null
    /**
     * Latest scan results before RSSI filtering, already reduced to matching models in replace
     * mode. They are kept so that moving the seek bar can refilter without a new scan.
     */
    private var originalResults: MutableList<ExtendedBluetoothDevice> = mutableListOf()
    /**
     * Created on the first identify tap and reused by later taps.
     */
    private var mIdentifyDialog: LoadingDialog? = null
    /**
     * Node being replaced; non-null switches the whole screen into replace mode.
     */
    private var replaceSigNode: SigNode? = null

    override fun onTitleText(): String {
        return getString(R.string.HY_SearchDevice)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_scan
    }

    /**
     * Configures the screen and then calls autoRefresh, which runs the refresh listener and starts
     * the first scan without a user pull.
     */
    override fun initCreate() {
        val replaceNode = intent.getSerializableExtra("replaceSigNode")
        if (replaceNode != null) {
            replaceSigNode = replaceNode as SigNode
        }

        if (replaceSigNode == null) {
            setBarContent({
                //重置灯具
                BleScannerManager.stopScan()
                findViewById<SmartRefreshLayout>(R.id.srl_scan).finishRefresh()
                // A connect event on MQTTManager means gateway mode. There reset is only reachable
                // through the confirm dialog, and the reset screen opens only inside the MQTT
                // disconnect callback.
                if (MQTTManager.getInstance().connectMqttEvent != null){
                    OkCancelDialog(this,"Gateway mode does not allow to reset device, whether to switch to Bluetooth mode")
                        .setOkOnClickListener {
                            MQTTManager.getInstance().disconnect {
                                goToActivityForResult(ResetDeviceActivity::class.java, REQUEST_DEFAULE_CODE)
                            }
                        }
                        .show()
                }else {
                    goToActivityForResult(ResetDeviceActivity::class.java, REQUEST_DEFAULE_CODE)
                }
            }, "", R.mipmap.restore)
        }

        findViewById<SmartRefreshLayout>(R.id.srl_scan).setRefreshHeader(
            BezierRadarHeader(
                this
            ).setEnableHorizontalDrag(true).setPrimaryColorId(
                R.color.theme_color
            )
        )
        // Every scan starts here. The refresh animation must be ended by hand on each early
        // return, or the spinner keeps running.
        findViewById<SmartRefreshLayout>(R.id.srl_scan).setOnRefreshListener {
            if (!BluetoothUtil.isEnable()) {
                ToastUtils.showShort(getString(R.string.HY_BleOff))
                findViewById<SmartRefreshLayout>(R.id.srl_scan).finishRefresh()
                return@setOnRefreshListener
            }
            if (!LocationUtil.isGpsLocationOpen()) {
                ToastUtils.showShort("GPS" + getString(R.string.HY_NotOpenLocationInfo))
                findViewById<SmartRefreshLayout>(R.id.srl_scan).finishRefresh()
                val locationIntent = Intent()
                locationIntent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                // Coming back under LOCATION_REQUEST_CODE with GPS on starts the refresh again;
                // see onActivityResult.
                startActivityForResult(locationIntent, LOCATION_REQUEST_CODE)
                return@setOnRefreshListener
            }


            // The add bar is hidden at the start of every scan; this same view is passed to
            // ScanAdapter.
            findViewById<LinearLayout>(R.id.ll_scan_bottom).visibility = View.GONE
            // The adapter and its listeners are built on the first refresh only; later refreshes
            // just clear its data.
            if (adapter == null) {
                adapter = ScanAdapter(
                    R.layout.item_new_scan_device,
                    mutableListOf<ExtendedBluetoothDevice>(),
                    if (replaceSigNode == null) findViewById<LinearLayout>(R.id.ll_scan_select_all) else null,
                    findViewById<LinearLayout>(R.id.ll_scan_bottom)
                )

                // The footer links to the reset screen in normal mode only, matching the toolbar
                // button.
                if (replaceSigNode == null) {
                    //添加底部按钮
                    val footView = LayoutInflater.from(this).inflate(R.layout.layout_textview_gray_bg, null)
                    footView.findViewById<TextView>(R.id.tv_layout_text_view_gray).setOnClickListener {
                        findViewById<SmartRefreshLayout>(R.id.srl_scan).finishRefresh()
                        goToActivityForResult(ResetDeviceActivity::class.java, REQUEST_DEFAULE_CODE)
                    }
                    adapter!!.addFooterView(footView)
                }



                findViewById<RecyclerView>(R.id.rv_scan_device).adapter = adapter
                adapter!!.setOnItemClickListener { _, _, position ->
                    BleScannerManager.stopScan()
                    findViewById<SmartRefreshLayout>(R.id.srl_scan).finishRefresh()
                    //替换设备模式，选中一个清除其他
                    if (replaceSigNode != null) {
                        adapter!!.clearSelect(false)
                    }
                    adapter!!.selectPosition(position)
                }
                //点击识别闪烁灯具
                adapter!!.setOnItemChildClickListener { adapter, view, position ->
                    when (view.id) {
                        R.id.tv_new_scan_dev_identify -> {
                            findViewById<SmartRefreshLayout>(R.id.srl_scan).finishRefresh()
                            BleScannerManager.stopScan()
                            // Identify connects straight to the device over GATT, writes to
                            // RESET_WRITE_UUID, changes the dialog text and asks nrfMeshRepository
                            // to disconnect 2000 ms later. The loading dialog is dismissed only
                            // from disConnected.
                            val extendedBluetoothDevice = adapter.getItem(position) as ExtendedBluetoothDevice
                            if (mIdentifyDialog == null) {
                                mIdentifyDialog = LoadingDialog(this,getString(R.string.HY_Connecting))
                            }
                            mIdentifyDialog!!.show()
                            BleGattManager.connectDevice(extendedBluetoothDevice, null, object : BleGattImp.ConnectDeviceCallBack {
                                override fun disConnected(status: Int): Boolean {
                                    runOnUiThread {
                                        mIdentifyDialog?.dismiss()
                                    }
                                    return false
                                }

                                override fun connectedAndServicesSuccess(bleDevice: ExtendedBluetoothDevice, gatt: BluetoothGatt) {
                                    BleGattManager.writeToLastDevice(BleGattManager.RESET_WRITE_UUID, ConvertUtils.hexString2Bytes("3"))
                                    runOnUiThread {
                                        mIdentifyDialog?.setMsg(getString(R.string.HY_InIdentify))
                                        Observable.timer(2000, TimeUnit.MILLISECONDS).compose(SchedulerTransformer.transformer()).subscribe {
                                            MyApplication.getInstance().nrfMeshRepository.disconnect()
                                        }
                                    }
                                }

                                override fun receiveData(gatt: BluetoothGatt, datas: ByteArray) {
                                }

                            })
                        }
                    }
                }
            } else {
                adapter!!.clearData()
            }

            // Clears the reconnect banner if it is showing the searching message, before the new
            // scan begins.
            if (connectStateChangeEvent?.msg == getString(R.string.HY_BleSearching)) {
                dismissReConnectView()
            }

            val bleSanCallBack = object : BleScannerImp.BleScannerCallBack {
                override fun scannerResult(results: List<ExtendedBluetoothDevice>) {
                    // Each callback is treated as the complete result set: the old list is
                    // cleared, not merged.
                    originalResults.clear()
                    //替换设备模式，过滤其他型号设备
                    if (replaceSigNode != null) {
                        // Replace mode keeps only devices whose companyID and deviceType both
                        // equal those of the node being replaced.
                        results.forEach {
                            if (it.meshProvisionNode.companyID == replaceSigNode!!.companyId
                                && it.meshProvisionNode.deviceType == replaceSigNode!!.deviceType
                            ) {
                                originalResults.add(it)
                            }
                        }
                    } else {
                        originalResults.addAll(results)
                    }
                    refreshListWidthScope()
                }

                // When the scan ends on its own, only the refresh animation stops; the list stays
                // as it is.
                override fun timeOutStopScan() {
                    findViewById<SmartRefreshLayout>(R.id.srl_scan).finishRefresh()
                }

            }
            // Only devices advertising MESH_PROVISIONING_UUID are reported.
            val uuids = arrayOf(BleGattManager.MESH_PROVISIONING_UUID)

            BleScannerManager.startScanWidthUuids(bleSanCallBack, uuids, 15)
        }
        findViewById<SmartRefreshLayout>(R.id.srl_scan).autoRefresh()
    }

    private fun refreshAddButtonVisibility() {
        if (adapter == null) {
            findViewById<LinearLayout>(R.id.ll_scan_bottom).visibility = View.GONE
        } else {
            if (adapter!!.selectDevices.size <= 0) {
                findViewById<LinearLayout>(R.id.ll_scan_bottom).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_scan_bottom).visibility = View.VISIBLE
            }
        }
    }

    override fun setListener() {
        // A completed add sent over RxBus closes this screen; the subscription is bound to this
        // activity's lifecycle.
        RxBus.toObservable(CompleteAddDeviceEvent::class.java).bindToLifecycle(this).subscribe {
            finish()
        }

        findViewById<IndicatorSeekBar>(R.id.isb_scan_scope).setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams?) {
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
            }

            // Both the end of a drag and each interval step refilter the list, so it follows the
            // thumb while it moves.
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
                refreshSeekBarScopeResult(seekBar!!.progress)
            }

            override fun onSeekingInterval(seekParams: SeekParams?) {
                refreshSeekBarScopeResult(seekParams!!.progress)
            }

        })
        findViewById<TextView>(R.id.tv_scan_add).setOnClickListener {
            // In replace mode the item click clears other selections first, so this holds at most
            // one device there.
            val devices = adapter!!.selectDevices
            if (devices.isEmpty()) {
                ToastUtils.showShort(getString(R.string.HY_DeviceEmptyInfo))
                return@setOnClickListener
            }
            if (replaceSigNode == null) {
                val intent = Intent(this@ScanActivity, SelectRoomActivity::class.java)
                // Normal mode sends every selected device to room selection as a Parcelable list
                // under "devices".
                intent.putParcelableArrayListExtra("devices", devices)
                startActivity(intent)
            } else {
                // Created once and shared with the provisioning callback, which dismisses it on
                // success or on the second failure.
                if (provisionDialog == null){
                    provisionDialog = LoadingDialog(
                        this@ScanActivity,
                        getString(R.string.brvah_loading)
                    )
                }

                provisionDialog?.show()
                startReplaceDevice(devices[0])
            }
        }
        findViewById<LinearLayout>(R.id.ll_scan_select_all).setOnClickListener {
            if (adapter == null) {
                return@setOnClickListener
            }
            // The scan is stopped first so that incoming results do not replace the list while
            // everything is being selected.
            BleScannerManager.stopScan()
            findViewById<SmartRefreshLayout>(R.id.srl_scan).finishRefresh()
            refreshIsSelectSAll(!isSelectAll)
        }
    }

    /**
     * With needRefreshLRvUi false, only the flag and the icon change. The seek bar uses this after
     * it has already cleared the adapter selection itself.
     */
    private fun refreshIsSelectSAll(isSelect: Boolean, needRefreshLRvUi: Boolean = true) {
        if (isSelectAll == isSelect) {
            return
        }
        this.isSelectAll = isSelect
        if (isSelect) {
            findViewById<ImageView>(R.id.iv_scan_select_all).setImageResource(R.mipmap.select_t)
            if (needRefreshLRvUi) {
                adapter?.selectAll()
            }

        } else {
            findViewById<ImageView>(R.id.iv_scan_select_all).setImageResource(R.mipmap.select_f)
            if (needRefreshLRvUi) {
                adapter?.clearSelect()
            }
        }
    }

    private fun refreshSeekBarScopeResult(progress: Int) {
        // Example: progress 0 gives 0, shown as "-∞ dB" with no filtering; progress 35 gives -65
        // dB, and only devices with rssi ≥ -65 stay listed.
        val scopeDb = getScopeBySeekBar(progress)
        this.scopeDb = scopeDb
        findViewById<TextView>(R.id.tv_scan_scope_str).text = if (this.scopeDb == 0) "-∞ dB" else scopeDb.toString() + " dB"
        findViewById<ImageView>(R.id.iv_scan_scope).setImageResource(BluetoothUtil.getRssiImageByRssi(scopeDb))

        // Refiltering can drop selected devices, so the selection is cleared and select-all is
        // reset without touching the adapter a second time.
        adapter?.clearSelect()
        refreshListWidthScope()
        refreshIsSelectSAll(false, false)
    }

    private fun refreshListWidthScope() {
        if (scopeDb == 0) {
            adapter?.setList(originalResults)
        } else {
            // An empty result gives the adapter a fresh empty list.
            if (originalResults.isEmpty()) {
                adapter?.setList(mutableListOf())
            } else {
                val resultList = mutableListOf<ExtendedBluetoothDevice>()
                originalResults.forEach {
                    // Both values are negative, so ≥ keeps the stronger signals. With a -65
                    // threshold, a device at -50 stays and one at -80 is dropped.
                    if (it.rssi >= scopeDb) {
                        resultList.add(it)
                    }
                }
                adapter?.setList(resultList)
            }
        }
    }

    /**替换设备相关*/

    private var isAutoRetryAdd = false
    /**
     * 开始配网设备
     * */
    private fun startReplaceDevice(bleDevice: ExtendedBluetoothDevice) {
        // Sets global flags on MainActivity and NeedDfuDeviceActivity before provisioning;
        // onDestroy resets isAddDevice and otaSuccessResetDataUnicast when in replace mode.
        MainActivity.isAddDevice = true
        NeedDfuDeviceActivity.sequenceNo = 0x7fc000
        NeedDfuDeviceActivity.otaSuccessResetDataUnicast = replaceSigNode!!.unicast
        // The callback is registered before provisioning starts, so no status is missed.
        setProvisionCallBack(bleDevice)
        startProvisionDevice(bleDevice)
    }

    /**
     * 设置配网回调函数
     * */
    private fun setProvisionCallBack(bleDevice: ExtendedBluetoothDevice) {
        MyApplication.getInstance().nrfMeshRepository.setProvisionResultCallBak(object : NrfMeshRepository.ProvisionResultCallBak {
            override fun provisionCallBak(status: AddDeviceBean.MyProvisionStatus?) {
                LogUtils.i("proStatus:$status")
                if (status == AddDeviceBean.MyProvisionStatus.PROVISION_FAILURE) {
                    // Allows one automatic retry on the same device. The flag goes back to false
                    // only on OTA_CONFIG_APP_SUCCESS, so after two failures any later failure goes
                    // straight to the dialog.
                    if (!isAutoRetryAdd) {
                        //自动重试一次在失败+
                        LogUtils.e("替换设备入网失败 正在重试")
                        startProvisionDevice(bleDevice)
                        isAutoRetryAdd = true
                    } else {
                        // A second consecutive failure ends in the recovery-failed dialog, and
                        // provisionDialog is dismissed.
                        provisionDialog?.dismiss()
                        SimpleTipDialog(this@ScanActivity, getString(R.string.HY_DataRecoveryFail)).show()
                    }
                } else if (status == AddDeviceBean.MyProvisionStatus.OTA_CONFIG_APP_SUCCESS) {
                    isAutoRetryAdd = false
                    LogUtils.i("配置AppKey成功 准备数据恢复")
                    provisionDialog?.dismiss()
                    // Once the AppKey is configured, the restore messages built from the replaced
                    // node are sent through SendOrderActivity, and the per-element results come
                    // back in this lambda.
                    SendOrderActivity.goSendActivityWithLightElementList(this@ScanActivity, DbDataUtil.getDateRecoverMessage(replaceSigNode!!)) {
                        if (it.isNullOrEmpty()) {
                            LogUtils.e("数据恢复失败 it == null")
                            return@goSendActivityWithLightElementList
                        }
                        // Despite its name, this flag becomes true when any bean is not fully
                        // successful, so a false value means every element was restored.
                        var isAllSuccess = false
                        it?.forEach { bean ->
                            if (!bean.isAllSuccess) {
                                isAllSuccess = true
                            }
                        }
                        //说明数据恢复成功，回到主界面
                        if (!isAllSuccess) {
                            LogUtils.i("替换设备后数据恢复成功")
                            // Tells the main screen to refresh its device list and then closes
                            // this screen.
                            RxBus.send(UpdateMainFragmentEvent(UpdateMainFragmentEvent.UPDATE_DEVICE_FRAGMENT))
                            finish()
                        } else {
                            runOnUiThread {
                                SimpleTipDialog(this@ScanActivity, getString(R.string.HY_DataRecoveryFail)).show()
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * 连接设备并启动配网
     * */
    private var provisionDialog: LoadingDialog? = null
    private fun startProvisionDevice(device: ExtendedBluetoothDevice) {
        // The current mesh connection is dropped first, and connect-and-provision runs 500 ms
        // later on the scheduler chosen by SchedulerTransformer.
        MyApplication.getInstance().nrfMeshRepository.disconnect()
        LogUtils.d("正在配网设备：" + device.address)
        Observable.timer(500, TimeUnit.MILLISECONDS).compose(SchedulerTransformer.transformer()).subscribe {
            MyApplication.getInstance().nrfMeshRepository.connectAndStartProvision(device)
        }
    }

    /**
     * Seek bar progress 0 means no filter; any other progress p maps to p - 100 dB, so 100 gives 0
     * dB.
     */
    private fun getScopeBySeekBar(progress: Int): Int {
        if (progress == 0) {
            return 0
        }
        return progress - 100
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Coming back to this activity through a new intent starts a fresh scan.
        findViewById<SmartRefreshLayout>(R.id.srl_scan).autoRefresh()
    }

    override fun onStop() {
        super.onStop()
        // The scan stops whenever the screen is no longer visible, and the refresh animation is
        // ended along with it.
        BleScannerManager.stopScan()
        findViewById<SmartRefreshLayout>(R.id.srl_scan).finishRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //重置设备回来，自动刷新搜索设备
        if (requestCode == REQUEST_DEFAULE_CODE) {
            findViewById<SmartRefreshLayout>(R.id.srl_scan).autoRefresh()
        }
        //打开位置信息设置回来，自动刷新搜索设备
        if (requestCode == LOCATION_REQUEST_CODE && LocationUtil.isGpsLocationOpen()) {
            findViewById<SmartRefreshLayout>(R.id.srl_scan).autoRefresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        BleScannerManager.stopScan()
        // Undoes the global flags set in startReplaceDevice, but only in replace mode.
        if (replaceSigNode != null) {
            MainActivity.isAddDevice = false
            NeedDfuDeviceActivity.otaSuccessResetDataUnicast = 0
        }
        // MainConnectMeshEvent is sent on every destroy, in both modes.
        RxBus.send(MainConnectMeshEvent())
    }
}
