/*
 * Lists the mesh devices that have a newer firmware file and runs their over-the-air update
 * through the Nordic DFU library. The firmware list comes either from the launch intent or from an
 * encrypted server request, and updateDeviceList matches it against the nodes stored for the
 * current network. enterDfuModel chooses a path from the selected device's advertised service
 * UUIDs. A device already in OTA mode goes straight to startDfu. A proxy device is first asked for
 * its compile time, and a provisioning device is first provisioned; both then reach sendEnterOrder
 * through RxBus events. Progress and errors come back through the registered DFU listener and
 * OtaSdkErrorEvent, which allow one retry before the update is reported as failed.
 */
package com.lanlelix.sig.dfu

import android.annotation.SuppressLint
import android.os.ParcelUuid
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.gt.doubledisplay.http.rxjava.observable.NetTransformer
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.MainActivity
import com.lanlelix.sig.MyApplication
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.AddDeviceBean
import com.lanlelix.sig.bean.OtaDeviceBean
import com.lanlelix.sig.bean.OtaDeviceListBean
import com.lanlelix.sig.bean.event.MainConnectMeshEvent
import com.lanlelix.sig.bean.event.OtaProvisioningCompletEvent
import com.lanlelix.sig.bean.event.OtaSdkErrorEvent
import com.lanlelix.sig.bean.http.OtaListBean
import com.lanlelix.sig.dialog.CircleProgressDialog
import com.lanlelix.sig.dialog.LoadingDialog
import com.lanlelix.sig.dialog.SimpleTipDialog
import com.lanlelix.sig.gateway.receive.BackDeviceReceive
import com.lanlelix.sig.gateway.receive.BaseReceiveMessage
import com.lanlelix.sig.http.BaseResponse
import com.lanlelix.sig.mesh.adapter.ExtendedBluetoothDevice
import com.lanlelix.sig.protocol.DeviceManager
import com.lanlelix.sig.util.FileProvider7
import com.lanlelix.sig.util.HttpConfig
import com.lanlelix.sig.util.SendMessageUtil
import com.lanlelix.sig.util.ble.BleGattImp
import com.lanlelix.sig.util.ble.BleGattManager
import com.lanlelix.sig.util.ble.BleScannerManager
import com.lanlelix.sig.widget.BlueTabSelectLinearLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.BezierRadarHeader
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.galrabex.novel.net.HttpCall
import com.galrabex.novel.rx.HttpObserver
import com.galrabex.novel.rx.RxBus
import com.galrabex.novel.rx.SchedulerTransformer
import com.galrabex.novel.rx.transformer.DialogTransformer

import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit

import no.nordicsemi.android.dfu.DfuProgressListenerAdapter
import no.nordicsemi.android.dfu.DfuServiceInitiator
import no.nordicsemi.android.dfu.DfuServiceListenerHelper
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigPublisher

/**
 * Several members are shared state: selectDevice, saveFileNamePath and otaIngMac are read by
 * enterDfuModel and startDfu. saveFileNamePath must be non-empty before enterDfuModel does
 * anything, and otaIngMac must be set before startDfu starts the DFU service.
 */
class NeedDfuDeviceActivity : BaseActivity(){
    override fun getLayoutId(): Int {
        return R.layout.activity_need_dfu_device
    }

    override fun onTitleText(): String {
        return getString(R.string.HY_NeedUpdateDevice)
    }

    var mIdentifyDialog: LoadingDialog? = null//OTA开始，灯会闪烁，引导用户看哪个灯正在闪，并选择
    /**
     * Chosen once from the running package name. The single listed package gets
     * PURE_UVC_COMPANY_ID, and every other package falls back to JALMELIN_COMPANY_ID.
     */
    private val appCompanyId = when (AppUtils.getAppPackageName() ) {
        "com.purelighting.sig"->{
            DeviceManager.PURE_UVC_COMPANY_ID
        }
        else->{
            DeviceManager.JALMELIN_COMPANY_ID
        }
    }

    /**
     * Shows the loading dialog, reusing it if it already exists. It then decides between a normal
     * update (0) and a fast update (2), and writes the matching enter command to the last
     * connected GATT device. selectDevice and its otaFile must be non-null here, or the !! casts
     * throw.
     */
    private fun sendEnterOrder() {
        if (tipDialog == null) {
            tipDialog = LoadingDialog(this, getString(R.string.HY_InIntoOTAStatusModel))
        } else {
            tipDialog!!.setMsg(getString(R.string.HY_InIntoOTAStatusModel))
        }
        tipDialog?.show()
        LogUtils.i("发送进入ota模式："+selectDevice?.t?.otaFile!!.updateType.toInt())
        // Because && binds tighter than ||, type 2 is used when updateType is 2 and the known
        // version is not newer than quitNetworkVersion. That version is sigNode.productVersion, or
        // the scanned node's version when there is no sigNode. Example: updateType 2,
        // quitNetworkVersion 5, productVersion 3 gives 2. With productVersion 6 it gives 0.
        currentUpdateType = if (selectDevice?.t?.otaFile!!.updateType.toInt() == 2
                && selectDevice?.t?.sigNode != null
                && selectDevice?.t?.otaFile!!.quitNetworkVersion.toInt() >= selectDevice?.t?.sigNode?.productVersion!!
                || selectDevice?.t?.otaFile!!.updateType.toInt() == 2
                && selectDevice?.t?.bluetoothDevice != null
                && selectDevice?.t?.otaFile!!.quitNetworkVersion.toInt() >= selectDevice?.t?.bluetoothDevice?.meshProvisionNode!!.version) {
            2
        } else {
            0
        }
        LogUtils.i("发送进入ota模式："+currentUpdateType)
        // The enter command is written once; 2 s later a scan looks for the device in OTA mode.
        BleGattManager.writeToLastDevice(
            BleGattManager.RESET_WRITE_UUID,
            SendMessageUtil.getEnterBytes(currentUpdateType)
        )
        // Kept in a field so that startDfu can dispose it. If the DFU has already started, the
        // pending 2 s consumer then never runs.
        enterOtaDisposable = Observable.timer(2000, TimeUnit.MILLISECONDS)
            .compose(SchedulerTransformer.transformer())
            .subscribe(EnterOrderConsumer(this))
    }


    var dfuAdapter: DfuAdapter? = null
    var selectDevice: OtaDeviceListBean? = null//要升级的灯
    var saveFileNamePath = ""//本地OTA文件路径
    var currentUpdateType = 0//当前升级类型  0：普通升级 2：快速ota
    private var enterOtaDisposable: Disposable? = null

    /**
     * When no current network is set, only the tab labels are set up and nothing else runs.
     */
    override fun initCreate() {
        findViewById<BlueTabSelectLinearLayout>(R.id.btsll_need_dfu_device)
            .setArrStr(arrayOf(getString(R.string.HY_CurrentNetwork), getString(R.string.HY_NearUpdateDevice)))
        if (AppGlobalData.currentSigNetwork == null){
             return
        }
        //标题
        val findViewById = findViewById<SmartRefreshLayout>(R.id.srl_dfu_device)
        findViewById.setRefreshHeader(
            BezierRadarHeader(this).setEnableHorizontalDrag(true)
                .setPrimaryColorId(R.color.theme_color)
        )//指定经典动画头
        // Set here and cleared in onDestroy, so the flag stays true for as long as this screen
        // exists.
        MainActivity.isAddDevice = true
        dismissReConnectView()//有网广播的时候是否重连
        BleScannerManager.stopScan()//停止设备搜索
        // Both the scan and the mesh proxy connection are stopped before any update work, so that
        // the later GATT connections start from an idle state.
        MyApplication.getInstance().nrfMeshRepository.disconnect()
        val otaListBeanExtra = intent.getSerializableExtra("otaListBean")
        if (otaListBeanExtra == null) {
            // Runs only when the caller passed no list. The parameters are signed and encrypted
            // with HttpConfig helpers, and test is fixed at 0.
            HttpCall.getService()
                .getOtaCheck(
                    HttpConfig.getBaseParamSignAseStr(
                        HttpConfig.getBaseParamSign(
                            mutableMapOf(
                                "uid" to AppGlobalData.sigUser!!.uid,
                                "nid" to AppGlobalData.currentSigNetwork!!.nid,
                                "test" to 0
                            ),
                            HttpConfig.requestKeyPackage
                        )
                    )
                )
                .compose(NetTransformer.transformerOriginal())
                .compose(DialogTransformer(this))
                .compose(bindToLifecycle())
                .subscribe(object : HttpObserver<String>() {
                    override fun success(t: String) {
                        // The response is decrypted with HttpConfig.getKey() before JSON parsing. On
                        // failure only a toast is shown and otaListBean stays null.
                        val baseResponseEntity = BaseResponse.aseStrToBaseResponse(t, HttpConfig.getKey())
                        val bean = GsonUtils.fromJson<OtaListBean>(baseResponseEntity, OtaListBean::class.java)
                        if (bean.isSuccess) {
                            otaListBean=bean
                            updateDeviceList()
                        } else {
                            ToastUtils.showShort(getString(R.string.HY_NetworkExceptions))
                        }
                    }
                })
        } else {
            // The intent extra is expected to be an OtaListBean. Any other Serializable makes this
            // cast throw.
            otaListBean = otaListBeanExtra as OtaListBean
            updateDeviceList()
        }
    }


    override fun beforeInitCreate() {
        val findViewById = findViewById<SmartRefreshLayout>(R.id.srl_dfu_device)
        // The refresh listener is attached before initCreate, because initCreate and
        // updateDeviceList call autoRefresh on this layout.
        findViewById.setOnRefreshListener(BeforeInitCreateRefreshListener(this))
    }

    override fun setListener() {
        RxBus.toObservable(BaseReceiveMessage::class.java)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer {
                    // Only successful BackDeviceReceive replies with dspid 11 matter here; they
                    // are the compile-time answers requested in enterDfuModel.
                    if (it is BackDeviceReceive) {
                        if (it.isSuccessful) {
                            if (it.dspid == 11) {
                                LogUtils.i("接收到编译时间进入OTA sequenceNo:$sequenceNo")
                                // isQuerySeq is cleared before calling sendEnterOrder. A duplicate
                                // reply therefore cannot send the enter command twice, and a later
                                // connect failure no longer shows the error dialog.
                                if (isQuerySeq) {
                                    isQuerySeq = false
                                    sendEnterOrder()
                                }
                            }
                        }
                    }
                })


        // This fires after the provisioning started in the MESH_PROVISIONING_UUID branch of
        // enterDfuModel completes. That continues the same path with the enter command.
        RxBus.toObservable(OtaProvisioningCompletEvent::class.java)
            .toObservable()
            .compose(SchedulerTransformer.transformer())
            .bindToLifecycle(this)
            .subscribe(
                Consumer {
                    sendEnterOrder()
                }
            )
        // Errors reported by the DFU SDK go to upgradeError, which retries once and then reports
        // failure.
        RxBus.toObservable(OtaSdkErrorEvent::class.java)
            .toObservable()
            .compose(SchedulerTransformer.transformer())
            .bindToLifecycle(this)
            .subscribe(
                Consumer { upgradeError() }
            )


        findViewById<TextView>(R.id.tv_need_identify).setOnClickListener(ConnectClickListener(this))
        findViewById<TextView>(R.id.tv_need_start_upgrade).setOnClickListener(OtaDownloadClickListener(this))
        // Any tab change rebuilds the list. Tab 0 reads the database, and the other tab only
        // triggers a refresh.
        findViewById<BlueTabSelectLinearLayout>(R.id.btsll_need_dfu_device).setOnItemSelectedListener { _, _ ->
            updateDeviceList()
        }
    }

    /**
     * Stays null if the server request fails. In that case updateDeviceList adds no devices for
     * the current network.
     */
    var otaListBean: OtaListBean? = null

    fun updateDeviceList() {
        //扫描Mesh网络中的节点 并选出其中待更新的设备
        if (dfuAdapter == null) {
            findViewById<RecyclerView>(R.id.rv_need_dfu_device).layoutManager = LinearLayoutManager(this)
            dfuAdapter = DfuAdapter(R.layout.item_scan_device, R.layout.item_device_main_title, arrayListOf())
            findViewById<RecyclerView>(R.id.rv_need_dfu_device).adapter = dfuAdapter
            // Items without a bluetoothDevice ignore clicks. These include the room headers and
            // the database entries built in updateDeviceList with a null device. The bottom bar
            // appears only when the adapter reports a selection.
            dfuAdapter!!.setOnItemClickListener { _, _, position ->
                if (dfuAdapter!!.getItem(position).t?.bluetoothDevice != null) {
                    BleScannerManager.stopScan()
                    findViewById<SmartRefreshLayout>(R.id.srl_dfu_device).finishRefresh()
                    dfuAdapter!!.selectPosition(position)
                    selectDevice = dfuAdapter!!.selectDevices
                    if (selectDevice == null) {
                        findViewById<LinearLayout>(R.id.ll_need_dfu_bottom).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_need_dfu_bottom).visibility = View.VISIBLE
                    }
                }
            }
        }
        // Tab 0 clears the selection and the list, then rebuilds it from the nodes stored for the
        // current network.
        if (findViewById<BlueTabSelectLinearLayout>(R.id.btsll_need_dfu_device).getSelectPosition() == 0) {
            dfuAdapter?.clearSelectData()
            dfuAdapter?.setList(arrayListOf())
            val currentSigNetwork = AppGlobalData.currentSigNetwork
            // Reads every publisher of type 1 in the network and treats each one's publishAddress
            // as a room. The nodes for each room are fetched synchronously inside the flatMap.
            MeshNetworkDb.getSigPublisherDbTransfer()
                .selectAllByTypeAndNid(1, currentSigNetwork!!.nid)
                .flatMap(object : Function<List<SigPublisher>, MaybeSource<List<OtaDeviceListBean>>> {
                    override fun apply(rooms: List<SigPublisher>): MaybeSource<List<OtaDeviceListBean>> {
                        val list = ArrayList<OtaDeviceListBean>()
                        for (publisher in rooms) {
                            var isNoData = false
                            val sigNodes =
                                MeshNetworkDb.getSigNodeDbTransfer().selectAllByNidAndRoomIdNotRx(
                                    AppGlobalData.currentSigNetwork!!.nid,
                                    publisher.publishAddress
                                )
                            if (sigNodes != null && sigNodes.size > 0) {
                                for (sigNode in sigNodes) {
                                    // If there is no firmware list, continue skips to the next
                                    // node, so the result stays empty.
                                    for (otaFile in otaListBean?.otaFiles ?: continue) {
                                        // A file matches when deviceType equals productType, the
                                        // file is not a test build, the company string equals
                                        // companyId, and hardwareVersion equals the file's
                                        // productVersion. The node's productVersion must also be
                                        // lower than softwareVersion. Example: a node at version 3
                                        // matches a file with softwareVersion 4, but not one with
                                        // 3. A node that matches several files appears once per
                                        // file.
                                        if (sigNode.deviceType == otaFile.productType.toInt()
                                            && otaFile.test == 0 && otaFile.company == sigNode.companyId.toString()
                                            && sigNode.hardwareVersion == otaFile.productVersion.toInt()
                                            && sigNode.productVersion < otaFile.softwareVersion.toInt()
                                        ) {
                                            // The room header (publisher name) is added only
                                            // before the first matching node of that room. Rooms
                                            // with no matches get no header.
                                            if (!isNoData) {
                                                isNoData = true
                                                list.add(OtaDeviceListBean(publisher.name))
                                            }
                                            list.add(OtaDeviceListBean(OtaDeviceBean(sigNode, otaFile, null)))
                                        }
                                    }
                                }
                            }
                        }
                        return Maybe.just(list)
                    }
                })
                .compose(SchedulerTransformer.transformerMayBe())
                .subscribe(Consumer {
                    // An empty result leaves the list cleared and starts no refresh.
                    if (it != null && !it.isEmpty()) {
                        dfuAdapter!!.setList(it)
                        findViewById<SmartRefreshLayout>(R.id.srl_dfu_device).autoRefresh()
                    }
                })
        } else findViewById<SmartRefreshLayout>(R.id.srl_dfu_device).autoRefresh()

    }



    //选择设备后 进入升级模式
    fun enterDfuModel() {
        // Nothing happens until a local firmware path has been set. It also does nothing when the
        // scan record is missing or advertises none of the three checked UUIDs.
        if (TextUtils.isEmpty(saveFileNamePath)) {
            return
        }
        if (selectDevice?.t?.bluetoothDevice?.scanResult != null) {
            if (selectDevice?.t?.bluetoothDevice?.scanResult?.scanRecord != null) {
                if (selectDevice?.t?.bluetoothDevice?.scanResult?.scanRecord?.serviceUuids != null) {
                    // The device already advertises the OTA-in-progress service. The retry flag is
                    // reset, and its address is used directly as the DFU target.
                    if (selectDevice?.t?.bluetoothDevice?.scanResult?.scanRecord?.serviceUuids!!
                            .contains(ParcelUuid(BleGattManager.MESH_OTA_ING))
                    ) {
                        //本6826OTA
                        isRetryOta = false
                        otaIngMac = selectDevice?.t?.bluetoothDevice?.address!!
                        startDfu()
                    } else if (selectDevice?.t?.bluetoothDevice?.scanResult?.scanRecord?.serviceUuids!!
                            .contains(ParcelUuid(BleGattManager.MESH_PROXY_UUID))
                    ) {
                        // This one combination is never updated: productVersion 1,
                        // JALMELIN_COMPANY_ID and deviceType above 5. The user gets the alert
                        // instead.
                        if (selectDevice?.t?.sigNode?.productVersion == 1
                            && selectDevice?.t?.sigNode?.companyId == DeviceManager.JALMELIN_COMPANY_ID
                            && selectDevice?.t?.sigNode?.deviceType!! > 5
                        ) {
                            tipDialog?.dismiss()
                            SimpleTipDialog(this,getString(R.string.HY_OTAAlert)).show()
                            return
                        }
                        //发送ota命令，获取编译时间后，再发送进入ota
                        isQuerySeq = true
                        // isQuerySeq marks that a compile-time query is pending. The reply handler
                        // in setListener then calls sendEnterOrder, and failureConnect shows the
                        // error only while the query is still pending.
                        MyApplication.getInstance().nrfMeshRepository.connectCompleteDevice(
                            selectDevice!!.t!!.bluetoothDevice,
                            object : BleGattImp.ConnectCompleteDeviceCallBack {
                                override fun successConnect(extendedDevice: ExtendedBluetoothDevice) {
                                    SendMessageUtil.getDeviceCompileTime(selectDevice!!.t!!.sigNode!!.unicast)
                                }
                                override fun failureConnect(statusCode: Int) {
                                    LogUtils.e("enterDfuModel failureConnect    statusCode:" + statusCode)
                                    // This callback may run off the main thread, so the dialogs
                                    // are handled in runOnUiThread. The flag check stops it from
                                    // showing an error once the reply has already been handled.
                                    if (isQuerySeq) {
                                        isQuerySeq = false
                                        runOnUiThread {
                                            tipDialog?.dismiss()
                                            showOtaErrorDialog()
                                        }
                                    }
                                }
                            })
                    } else if (selectDevice?.t?.bluetoothDevice?.scanResult?.scanRecord?.serviceUuids!!
                            .contains(ParcelUuid(BleGattManager.MESH_PROVISIONING_UUID))
                    ) {
                        tipDialog?.dismiss()
                        otaDialog!!.show()

                        otaDialog!!.setProgressColor(R.color.theme_color)
                        otaDialog!!.setProgress(0)
                        otaDialog!!.setMessage("${getString(R.string.HY_UploadingOTA)}...")

                        // Set before provisioning starts, so that other code reading the shared
                        // flag can tell that this provisioning belongs to an OTA. It is not reset
                        // in onDestroy.
                        otaProvisioning = true
                        MyApplication.getInstance().nrfMeshRepository
                            .connectAndStartProvision(selectDevice?.t?.bluetoothDevice)
                    }
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun startDfu() {
        // Without a stored target address, the error dialog is shown instead of starting the
        // service.
        if (TextUtils.isEmpty(otaIngMac)) {
            showOtaErrorDialog()
        } else {
            LogUtils.i("开始ota")
            tipDialog?.dismiss()
            otaDialog!!.show()
            otaDialog!!.setProgressColor(R.color.theme_color)
            otaDialog!!.setProgress(0)
            otaDialog!!.setMessage("${getString(R.string.HY_UploadingOTA)}...")
            // Cancels any pending enter-order timer from sendEnterOrder, so it does not act after
            // the DFU has begun.
            enterOtaDisposable?.dispose()

            val otaUri = FileProvider7.getUriForFile(this,File(saveFileNamePath))
            LogUtils.i("OTA路径 otaUri:$otaUri")
            // The DFU targets otaIngMac, but the name comes from the selected scanned node, so
            // selectDevice and its bluetoothDevice must be non-null. The zip is passed as a
            // content URI built by FileProvider7 from saveFileNamePath.
            DfuServiceInitiator(otaIngMac).setForeground(false)
                .setDeviceName(selectDevice!!.t!!.bluetoothDevice!!.meshProvisionNode.deviceName)
                .setKeepBond(true)
                .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true)
                .setPrepareDataObjectDelay(200L)
                .setZip(otaUri, null)
                .start(this, DfuService::class.java)
        }
    }

    /**
     * First failure: isRetryOta is false, so startDfu runs again with the same address and the
     * flag is set. Second failure: the progress dialog closes and the failure tip is shown. The
     * flag resets only when enterDfuModel takes the OTA-in-progress branch again.
     */
    fun upgradeError() {
        isUpgrade = false
        if (!isRetryOta) {
            startDfu()
            isRetryOta = true
        } else {
            otaDialog?.dismiss()
            SimpleTipDialog(this,getString(R.string.HY_UpdateOTAFail)).show()
        }
    }


    //显示ota失败的提示界面
    fun showOtaErrorDialog() {
        // Pressing OK triggers autoRefresh, which reruns the refresh listener so the device list
        // can be reloaded after a failure.
        SimpleTipDialog(this,getString(R.string.HY_UpdateOTAFail))
            .setOkOnClickListener {
                findViewById<SmartRefreshLayout>(R.id.srl_dfu_device).autoRefresh()
            }.show()
    }

    /**
     * firstClickStartProvision reads addDeviceBean with !!, so it must be set before that call.
     */
    var addDeviceBean: AddDeviceBean? = null//存储新节点
    var isAutoRetryAdd = false//是否自动重新配网
    var isUpgrade = false//是否正在升级，升级中屏蔽返回键

    //一键配网
    fun firstClickStartProvision() {
        BleScannerManager.stopScan()
        setProvisionCallBack()
        // The scan is stopped and the result callback is set before provisioning, so the callback
        // is in place when results arrive.
        startProvisionDevice(addDeviceBean!!.device)
    }

    private fun setProvisionCallBack() {
        MyApplication.getInstance().nrfMeshRepository.setProvisionResultCallBak(OtaProvisionCallBack(this))
    }

    fun startProvisionDevice(device: ExtendedBluetoothDevice) {
        MyApplication.getInstance().nrfMeshRepository.disconnect()
        LogUtils.d("正在配网设备：${device.address}")
        // The repository is disconnected first, and the connect-and-provision step waits 500 ms.
        // This subscription is not stored, so nothing here can cancel it.
        Observable.timer(500, TimeUnit.MILLISECONDS)
            .compose(SchedulerTransformer.transformer())
            .subscribe(ConnectProvisionConsumer(device))

    }

    override fun onResume() {
        super.onResume()
        // DFU progress is delivered only between onResume and onPause, because the listener is
        // registered here and removed in onPause.
        DfuServiceListenerHelper.registerProgressListener(this, dfuProgressListener)
    }

    override fun onPause() {
        super.onPause()
        DfuServiceListenerHelper.unregisterProgressListener(this, dfuProgressListener)
    }


    override fun onDestroy() {
        // Removes the provision callback and undoes initCreate's isAddDevice flag. It also clears
        // isQuerySeq and otaSuccessResetDataUnicast, then sends MainConnectMeshEvent so that other
        // subscribers can react.
        MyApplication.getInstance().nrfMeshRepository.setProvisionResultCallBak(null)
        BleScannerManager.stopScan()
        MainActivity.isAddDevice = false
        isQuerySeq = false
        otaSuccessResetDataUnicast = 0
        RxBus.send(MainConnectMeshEvent())
        super.onDestroy()
    }

    //升级中屏蔽返回键
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // While isUpgrade is true, the back key is consumed so the activity cannot be left
        // mid-update. upgradeError clears the flag.
        if (keyCode == KeyEvent.KEYCODE_BACK && isUpgrade) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    var otaDialog: CircleProgressDialog? = null
    var otaIngMac = ""//存储升级的ingMac
    var tipDialog: LoadingDialog? = null
    /**
     * Built once per activity instance and passed to DfuServiceListenerHelper in onResume and
     * onPause.
     */
    val dfuProgressListener: DfuProgressListenerAdapter = DfuProgressListener(this)

    var isRetryOta = false//第一次OTA失败后是否已重试

    /**
     * These flags live on the class rather than the instance. They are shared with other code, and
     * values not reset in onDestroy stay set after the activity is gone.
     */
    companion object {
        var isQuerySeq = false//用来判断进入OTA是否因返回编译时间后才进入(特殊处理)
        var sequenceNo = 0//当前设备SequenceNo
        var otaSuccessResetDataUnicast = 0//OTA成功后待重置数据的节点地址
        var otaProvisioning = false//是否正在OTA配网
    }
}
