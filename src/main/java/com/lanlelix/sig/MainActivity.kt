package com.lanlelix.sig

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gt.doubledisplay.http.rxjava.observable.NetTransformer
import com.lanlelix.sig.bean.http.UserInfo
import com.lanlelix.sig.dialog.LoadingDialog
import com.lanlelix.sig.gateway.mqtt.MQTTManager
import com.lanlelix.sig.gateway.receive.HealthFaultReceive
import com.lanlelix.sig.home.HomeFragment
import com.lanlelix.sig.home.net.CreateNetActivity
import com.lanlelix.sig.home.net.MainNetworkListAdapter
import com.lanlelix.sig.http.BaseResponse
import com.lanlelix.sig.mesh.adapter.ExtendedBluetoothDevice
import com.lanlelix.sig.util.DbDataUtil
import com.lanlelix.sig.util.HttpConfig
import com.lanlelix.sig.util.SendMessageUtil
import com.lanlelix.sig.util.ble.BleGattImp
import com.lanlelix.sig.util.ble.BleScannerImp
import com.lanlelix.sig.util.ble.BleScannerManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.galrabex.novel.net.HttpCall
import com.galrabex.novel.rx.HttpObserver
import com.galrabex.novel.rx.SchedulerTransformer
import com.galrabex.novel.rx.transformer.DialogTransformer
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigNetwork
import no.nordicsemi.android.meshprovisioner.utils.AddressArray

class MainActivity : Activity() {

    companion object {
        var gatewayEmergencyFaultList: MutableList<HealthFaultReceive>? = ArrayList()
    }

    var refreshNetworkTime: Long = 0
    private var isRefreshNetwork = false


    private var changeNetworkLoadDialog: LoadingDialog? = null

    var mHomeFragment: HomeFragment? = null

    //定时重连
    private var scanDisposable: Disposable? = null

    /**
     * Clears the cached detected flag for this address before requesting its emergency log, and
     * passes the node's current emergency fault count with the request.
     */
    fun sendEmergencyLog(address: Int) {
        CacheStoreUtils.saveEmergencyFaultDetected(address, false)
        LogUtils.i("HH0011 网关 更新本地缓存故障相应点：address + $address  状态： false ")
        SendMessageUtil.getEmergencyLog(address, SigNodeImp.getAllEmergencyFaultSize(address))
    }

    /**
     * Fetches the user's networks and stores them locally. When isAllNetwork is false and a
     * network is selected, the request is limited to that nid. sigUser must be non-null.
     */
    inner class NetworkFromHttpAction(private val isAllNetwork: Boolean, private val isLeftClickNet: Boolean) : (Boolean) -> Unit {

        override fun invoke(p1: Boolean) {
            val param1 = if (AppGlobalData.currentSigNetwork != null && !isAllNetwork) {
                mutableMapOf(
                    "uid" to AppGlobalData.sigUser!!.uid,
                    "nid" to AppGlobalData.currentSigNetwork!!.nid
                )
            } else {
                mutableMapOf("uid" to AppGlobalData.sigUser!!.uid)
            }
            var networks = HttpCall.service.getAllNetwork(HttpConfig.getBaseParamSign(param1))
                .compose(NetTransformer.transformer<UserInfo>())

            // A network switch from the list shows a reused LoadingDialog, created on first use.
            // Other refreshes get their dialog from DialogTransformer instead.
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
                        // Drops a result that arrives while an earlier one is still being
                        // inserted. The flag is cleared only in the insert callback.
                        if (isRefreshNetwork) {
                            LogUtils.e("正在获取网关数据 返回这次处理结果")
                            return
                        }
                        isRefreshNetwork = true
                        // -1 is passed when all networks were fetched or when no network is
                        // selected.
                        val nid = if (isAllNetwork) {
                            -1
                        } else {
                            if (AppGlobalData.currentSigNetwork != null)
                                AppGlobalData.currentSigNetwork!!.nid
                            else -1
                        }
                        DbDataUtil.insertSigNetwork(this@MainActivity,result.data, nid) {
                            isRefreshNetwork = false
                            if (it) {
                                if(isLeftClickNet){
                                    // An existing MQTT connection is closed before switching
                                    // networks. changeNet runs once the disconnect callback fires,
                                    // whatever isClosed reports.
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
                                // Set only after a successful insert.
                                refreshNetworkTime = SystemClock.currentThreadTimeMillis()
                                if (AppGlobalData.isGatewayApp) {
                                    // Only the gateway app does this. Each stored fault is marked
                                    // sent before its log is requested, so a later refresh does
                                    // not request it again.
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
                        // Runs as soon as the insert has been started, without waiting for its
                        // callback.
                        findViewById<SmartRefreshLayout>(R.id.srl_main_left_refresh).finishRefresh()
                    }

                    override fun failure(code: Int, msg: String, baseResponse: BaseResponse?) {
                        super.failure(code, msg, baseResponse)
                        findViewById<SmartRefreshLayout>(R.id.srl_main_left_refresh).finishRefresh()
                        mHomeFragment?.refreshNet?.finishRefresh()
                    }
                })
        }
    }

    inner class NetworkItemClickListener internal constructor(private val adapter: MainNetworkListAdapter) : OnItemClickListener {
        override fun onItemClick(ap: BaseQuickAdapter<*, *>, view: View, i: Int) {
            //点击当前网络时不处理
            if (AppGlobalData.currentSigNetwork!!.nid == (ap.getItem(i) as SigNetwork).nid) {
                return
            }
            AppGlobalData.currentSigNetwork = adapter.getItem(i)
            adapter.notifyDataSetChanged()
            updateNetworkFromHttp(true)
        }
    }

    inner class CreateNetClickListener internal constructor() : (View) -> Unit {
        override fun invoke(p1: View) {
            goToActivity(CreateNetActivity::class.java)
        }

    }

    //定时器，防止连接不上断开
    fun startScanLoop() {
        // Stops any earlier loop so that only one interval runs. The new Disposable is stored in
        // ScanLoopObserver.onSubscribe.
        scanDisposable?.dispose()
        LogUtils.i("重启定时重连")
        // The first tick comes after 5 seconds, then one every 5 seconds with values 0, 1, 2 and
        // so on.
        Observable.interval(5, TimeUnit.SECONDS)
            .subscribe(ScanLoopObserver())
    }

    inner class ScanLoopObserver : Observer<Any> {
        override fun onSubscribe(d: Disposable) {
            scanDisposable = d
        }

        override fun onNext(t: Any) {
            // Passes the tick on to the Long overload below.
            onNext((t as Number).toLong())
        }

        fun onNext(t: Long) {
            //增加个设备时，不进行ble连接的重扫描
            if (isAddDevice()) {
                return
            }
            if (MyApplication.getInstance().nrfMeshRepository.isConnectNet()) {
                return
            }
            LogUtils.i("定时器触重新扫描：$t")
            BleScannerManager.startScanCurrentNetwork(object : BleScannerImp.BleScannerCallBack {
                override fun scannerResult(deviceList: List<ExtendedBluetoothDevice>) {
                    if (deviceList.isEmpty()) {
                        return
                    }
                    // The first non-empty result stops both the scan and the timer loop. After
                    // that, only the first device is tried.
                    BleScannerManager.stopScan()
                    scanDisposable?.dispose()
                    // The connection is checked again because it may have been made while the scan
                    // was running.
                    if (MyApplication.getInstance().nrfMeshRepository.isConnectNet()) {
                        dismissReConnectView()
                        return
                    }
                    showReConnectView(getString(R.string.HY_Connecting))
                    LogUtils.d("重连设备：" + deviceList[0].address)
                    MyApplication.getInstance().nrfMeshRepository.connectCompleteDevice(
                        deviceList[0],
                        object : BleGattImp.ConnectCompleteDeviceCallBack {
                            override fun successConnect(extendedDevice: ExtendedBluetoothDevice) {
                                dismissReConnectView()
                                LogUtils.d("重连成功")
                                runOnUiThread(SuccessConnectRunnable(this))
                                SendMessageUtil.sendWhiteModel()
                                if (!AppGlobalData.isGatewayApp) {
                                    // The non-gateway app runs SuccessConnect2 after 2 seconds.
                                    // The gateway app runs SuccessConnect3 on the IO thread.
                                    Observable.timer(2000, TimeUnit.MILLISECONDS)
                                        .subscribe(SuccessConnect2())
                                } else {
                                    SchedulerTransformer
                                        .runIoThread()
                                        .subscribe(SuccessConnect3())
                                }
                                // After 4 seconds, address 65273 is added to the proxy filter, but
                                // only if the selected network has emergency elements.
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

                            // A failed connect is ignored. The loop was already disposed above, so
                            // no retry happens until startScanLoop is called again.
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

    fun goToActivity(it :Class<*>){
        startActivity(Intent(this@MainActivity, it))
    }
}
