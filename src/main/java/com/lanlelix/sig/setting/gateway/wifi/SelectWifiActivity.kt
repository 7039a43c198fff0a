/*
 * Sets up a gateway's Wi-Fi over Bluetooth LE. On creation it connects to the gateway given in the
 * intent and asks for its network state. If the gateway is already online it shows a setting
 * dialog; otherwise it scans for Wi-Fi networks and lists them. Picking a network, or typing one
 * in the footer dialog, fills ssid and psd, starts a 30-second countdown and writes the SSID
 * command; the gateway's reply to that triggers the password write. receiveData routes every reply
 * by its first three characters, and a subscription reply carries an id that is posted to the
 * server to bind the gateway before the page closes.
 */
package com.lanlelix.sig.setting.gateway.wifi

import android.bluetooth.BluetoothGatt
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.view.LayoutInflater
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.gt.doubledisplay.http.rxjava.observable.NetTransformer
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.MyApplication
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.base.RecycleViewDivider
import com.lanlelix.sig.bean.event.SuccessConfigGatewayEvent
import com.lanlelix.sig.bean.http.ResponseCodeMsg
import com.lanlelix.sig.dialog.AddOtherWifiDialog
import com.lanlelix.sig.dialog.LoadingDialog
import com.lanlelix.sig.dialog.SimpleTipDialog
import com.lanlelix.sig.mesh.adapter.ExtendedBluetoothDevice
import com.lanlelix.sig.util.BluetoothUtil
import com.lanlelix.sig.util.HttpConfig
import com.lanlelix.sig.util.ble.BleGattImp
import com.lanlelix.sig.util.ble.BleGattManager
import com.lanlelix.wifiscan.Utils.WifiUtil
import com.lanlelix.wifiscan.Utils.YueWifiHelper
import com.lanlelix.wifiscan.bean.WifiCipherType
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.BezierRadarHeader
import com.galrabex.novel.net.HttpCall
import com.galrabex.novel.rx.HttpObserver
import com.galrabex.novel.rx.RxBus
import com.galrabex.novel.rx.SchedulerTransformer

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * 选择wifi页面
 */
class SelectWifiActivity : BaseActivity(), com.lanlelix.wifiscan.listener.ScanResultListener {
    /**
     * Read from the "currentGateway" intent extra in initCreate; connectGateway and the bind
     * request dereference it with !!, so the extra must be present.
     */
    var currentGateway: ExtendedBluetoothDevice? = null


    /**
     * Built by the first scanResult call; later scan results only replace its list.
     */
    private var adapter: SelectWifiAdapter? = null
    /**
     * Created only when the gateway reports a network state other than connected; until then the
     * refresh listener just ends the refresh.
     */
    var helper: YueWifiHelper? = null

    /**
     * Covers the wait for the gateway's network-state reply and is dismissed when that reply
     * arrives, whatever its result.
     */
    var checkNetworkDialog: LoadingDialog? = null
    /**
     * Shown when the gateway is already online, and dismissed when a connect-fail reply arrives.
     */
    var mLoadingDialog: LoadingDialog? = null

    /**
     * Handle to the running countdown, kept so a new countdown or a dialog dismissal can cancel
     * it.
     */
    private var settingWifiDisposable: Disposable? = null
    private var countDownDialog: LoadingDialog? = null

    //计时单位
    private val settingWifiCountDown = 30L

    /**
     * ssid and psd are filled by the dialogs before sendWifiToGateway. The SSID is written at
     * once; psd is written only after the gateway answers the SSID command, so it must not change
     * in between.
     */
    var ssid: String = ""
    var psd: String = ""
    /**
     * Set on a successful connection. write only checks it for null; the bytes go through
     * BleGattManager to the last connected device.
     */
    var mBluetoothGatt: BluetoothGatt? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_select_wifi
    }

    override fun onTitleText(): String {
        return getString(R.string.HY_GatewayConfig)
    }

    /**
     * Drops the write with only a log line if no connection has succeeded yet, so commands sent
     * before connectedAndServicesSuccess are lost.
     */
    fun write(writeText: String) {
        if (mBluetoothGatt == null) {
            LogUtils.e("write mBluetoothGatt == null")
            return
        }
        BleGattManager.writeToLastDevice(
            BleGattManager.GATEWAY_UUID_CHAR_WRITE,
            writeText.toByteArray()
        )
    }

    /**
     * The check dialog is shown before connectGateway so that it covers the time until the first
     * reply.
     */
    override fun initCreate() {
        currentGateway =
            intent!!.getParcelableExtra<ExtendedBluetoothDevice>("currentGateway")
        findViewById<SmartRefreshLayout>(R.id.srl_select_wifi).setRefreshHeader(
            BezierRadarHeader(this).setEnableHorizontalDrag(true).setPrimaryColorId(R.color.theme_color)
        )
        checkNetworkDialog =
            LoadingDialog(this, getString(R.string.HY_GatwayCheckInfo)).apply { show() }
        connectGateway()

    }

    override fun setListener() {
        // Pull-to-refresh restarts the Wi-Fi scan. It stops any running scan first so that only
        // one scan runs at a time.
        findViewById<SmartRefreshLayout>(R.id.srl_select_wifi).setOnRefreshListener { it ->
            if (helper == null) {
                findViewById<SmartRefreshLayout>(R.id.srl_select_wifi).finishRefresh()
                return@setOnRefreshListener
            }
            helper!!.stop()
            // With Wi-Fi off, the refresh ends at once and a receiver is registered. When Wi-Fi
            // reports enabled, the receiver triggers autoRefresh, re-entering this listener, which
            // then finds Wi-Fi on and starts the scan.
            if (!NetworkUtils.getWifiEnabled()) {
                registerBroadcast()
                NetworkUtils.setWifiEnabled(true)
                findViewById<SmartRefreshLayout>(R.id.srl_select_wifi).finishRefresh()
                ToastUtils.showShort(R.string.HY_GatwayOpenWifiInfo)
            } else {
                helper!!.startScan()
            }
        };
    }

    // 注册广播监听 WiFi 的打开和关闭
    private fun registerBroadcast() {
        val filter = IntentFilter()
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                if (WifiManager.WIFI_STATE_CHANGED_ACTION == intent.action) {
                    when (intent.getIntExtra(
                        WifiManager.EXTRA_WIFI_STATE,
                        WifiManager.WIFI_STATE_UNKNOWN
                    )) {
                        // Other Wi-Fi states, including disabling and unknown, are ignored.
                        WifiManager.WIFI_STATE_ENABLED -> {
                            findViewById<SmartRefreshLayout>(R.id.srl_select_wifi)?.autoRefresh()
                        }
                    }
                }
            }
        }, filter)
    }


    /**
     * @param isTimeOut 是否超时
     */

    override fun scanResult(l: List<ScanResult>?, isTimeOut: Boolean) {
        // Only a timeout ends the refresh animation; results that arrive earlier update the list
        // while the refresh keeps showing.
        if (isTimeOut) {
            findViewById<SmartRefreshLayout>(R.id.srl_select_wifi).finishRefresh()
        }
        // A null result list is shown as an empty list.
        val list = l ?: ArrayList()
        if (null == adapter) {
            adapter = SelectWifiAdapter(list.toMutableList())
            findViewById<RecyclerView>(R.id.rv_select_wifi).layoutManager =
                LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rv_select_wifi).addItemDecoration(
                RecycleViewDivider(
                    this@SelectWifiActivity, 0
                )
            )
            adapter?.removeAllFooterView()
            val footerView = LayoutInflater.from(this)
                .inflate(R.layout.layout_add_other_wifi_footer, null)
            // The footer lets the user type an SSID and password by hand; unlike list items, no
            // password length check is made here.
            footerView.findViewById<TextView>(R.id.tv_select_wifi_add_other).setOnClickListener {
                AddOtherWifiDialog(this).setOkOnClickListener { name, p ->
                    ssid = name
                    psd = p
                    sendWifiToGateway()
                }.showImm()
            }
            adapter!!.addFooterView(footerView)
            findViewById<RecyclerView>(R.id.rv_select_wifi).adapter = adapter
            // Stops the scan and the refresh before asking for a password, so the list does not
            // change under the open dialog.
            adapter!!.setOnItemClickListener { adapter, view, position ->
                helper?.stop()
                findViewById<SmartRefreshLayout>(R.id.srl_select_wifi).finishRefresh()
                val mScanResult = adapter.getItem(position) as ScanResult
                val cipher: WifiCipherType = WifiUtil.getWifiCipher(mScanResult.capabilities)
                // Only networks whose cipher is not WIFICIPHER_NOPASS open the password dialog.
                if (cipher != WifiCipherType.WIFICIPHER_NOPASS) {
                    AddOtherWifiDialog(this, mScanResult.SSID)
                        .setOkOnClickListener { name, p_new ->
                            if (p_new.length < 8) {
                                ToastUtils.showShort(getString(R.string.HY_GatwayPasswordInfo))
                            } else {
                                ssid = name
                                psd = p_new
                                sendWifiToGateway()
                            }
                        }.showImm()
                }
            }
        } else {
            // Later scans reuse the adapter and the footer set up on the first pass.
            adapter!!.setList(list);
        }

    }

    /**
     * The countdown starts before the write so the setting dialog is already up when the gateway
     * answers.
     */
    fun sendWifiToGateway() {
        startFirstTimer()
        write(BluetoothUtil.BLE_SSID_CMD + ssid);
    }


    /**
     * The dialog is created once and reused. Its dismiss listener cancels the countdown and writes
     * the stop-scan command, so every dismissal tells the gateway to stop: at the timeout, on a
     * connect-fail reply, or by the user.
     */
    private fun startFirstTimer() {
        if (null == countDownDialog) {
            countDownDialog = LoadingDialog(this@SelectWifiActivity, getString(R.string.HY_Setting))
            countDownDialog!!.setOnDismissListener(DialogInterface.OnDismissListener {
                settingWifiDisposable?.dispose()
                write(BluetoothUtil.BLE_STOP_SCAN_WIFI);
            })
        }
        countDownDialog!!.show()
        // Cancels any earlier countdown so that two timers never update the same dialog.
        settingWifiDisposable?.dispose()
        // intervalRange(0, 30, 0, 1 s) emits 0 through 29: the first value at once, then one per
        // second. It is bound to the activity lifecycle, so it stops when the activity is
        // destroyed.
        Observable.intervalRange(0, settingWifiCountDown, 0, 1, TimeUnit.SECONDS).compose(
            SchedulerTransformer.transformer()
        )
            .compose(bindToLifecycle<Long>())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    settingWifiDisposable = d
                }

                override fun onNext(t: Long) {

                    // The last value, t = 29, is about 29 seconds after the start. It dismisses
                    // the dialog, which sends the stop command, and shows the failure tip.
                    if (t == settingWifiCountDown - 1) {
                        countDownDialog?.dismiss()
                        SimpleTipDialog(
                            this@SelectWifiActivity,
                            "WIFI setting failed, please check the following reasons\n" +
                                    "1.WiFi account password is correct\n" +
                                    "2.Whether the gateway is too far away from the target WiFi\n" +
                                    "3.Is WIFI normally connected to the Internet", true
                        ).show()
                    } else {
                        // Shows the seconds left as 30 - t. For example, t = 0 shows "30s" and t =
                        // 28 shows "2s", so "1s" is never shown before the failure tip.
                        countDownDialog?.setMsg(getString(R.string.HY_Setting) + "\n" + (settingWifiCountDown - t) + "s")
                    }
                }


                // Errors and completion need no handling; completion follows the final value,
                // which has already been handled in onNext.
                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }
            }
            )
    }


    /**
     * The scan listener's connection and filter callbacks are not used by this screen.
     */
    override fun connectedWifiCallback(isConnected: Boolean) {
    }


    override fun filterFailure() {

    }

    /**
     * The dialog is created once and reused. Unlike countDownDialog, dismissing it cancels the
     * countdown but sends no stop command.
     */
    fun showSettingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog(this, getString(R.string.HY_Setting))
            mLoadingDialog!!.setOnDismissListener(DialogInterface.OnDismissListener {
                settingWifiDisposable?.dispose()
            })
        }
        mLoadingDialog!!.show()
    }

    private fun connectGateway() {
        // Connects with the read/notify characteristic, so every gateway reply arrives through
        // receiveData below.
        BleGattManager.connectDevice(
            currentGateway!!,
            BleGattManager.GATEWAY_UUID_CHAR_READ_NOTIFY, object : BleGattImp.ConnectDeviceCallBack {
                override fun connectedAndServicesSuccess(
                    extendedDevice: ExtendedBluetoothDevice,
                    gatt: BluetoothGatt
                ) {
                    // Storing gatt enables write(). The network-state query is sent at once, and
                    // its reply decides whether the user sees the scan list or the setting dialog.
                    mBluetoothGatt = gatt
                    BleGattManager.writeToLastDevice(
                        BleGattManager.GATEWAY_UUID_CHAR_WRITE,
                        BluetoothUtil.BLE_QUERY_NETWORK_CMD.toByteArray()
                    )
                }

                // The bytes are decoded with the platform default charset. The first three
                // characters name the command being answered, and the rest is its payload.
                override fun receiveData(gatt: BluetoothGatt, datas: ByteArray) {
                    val receiveStr = String(datas)
                    val requestCode = receiveStr.substring(0, 3)
                    LogUtils.i("通知Characteristic:" + receiveStr + "\nrequestCode:" + requestCode)

                    // The gateway has acknowledged the SSID, so the stored password is sent next.
                    // This enforces the SSID-then-password order.
                    if (requestCode == BluetoothUtil.BLE_SSID_CMD) {
                        write(BluetoothUtil.BLE_PSD_CMD + psd)
                    } else if (requestCode == BluetoothUtil.BLE_CONNECT_BACK_CMD) {
                        try {
                            val resultCode =
                                receiveStr.substring(3, receiveStr.length)
                            LogUtils.i("wifi resultCode:" + resultCode)
                            // The searching, success and timeout results leave the countdown
                            // running. Only a connect failure ends it early.
                            if (resultCode == BluetoothUtil.BLE_CMD_RESULT_SEARCHING
                            ) {

                            } else if (resultCode == BluetoothUtil.BLE_CMD_RESULT_CONNECT_SUCCESS
                            ) {

                            } else if (resultCode == BluetoothUtil.BLE_CMD_RESULT_TIMEOUT
                            ) {
                            } else if (resultCode == BluetoothUtil.BLE_CMD_RESULT_CONNECT_FAIL) {
                                // Dismissing countDownDialog runs its listener, which cancels the
                                // countdown and sends the stop command before the error tip
                                // appears.
                                mLoadingDialog?.dismiss()
                                countDownDialog?.dismiss()
                                SimpleTipDialog(this@SelectWifiActivity, getString(R.string.HY_GatwayWifiConnectError)).show()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else if (requestCode == BluetoothUtil.BLE_SUBSCRIPTION_CMD) {
                        // The payload after the three-character code is the gateway id used for
                        // binding and in the success event.
                        val guid = receiveStr.substring(3, receiveStr.length)
                        LogUtils.i("guid:" + guid)
                        // gnid and nid both take the current network's nid. The map is signed by
                        // HttpConfig with requestKeyPackage and then passed to
                        // getBaseParamSignAseStr before posting.
                        HttpCall.getService().gatewayBindNetwork(
                            HttpConfig.getBaseParamSignAseStr(
                                HttpConfig.getBaseParamSign(
                                    mutableMapOf(
                                        Pair("guid", guid),
                                        Pair("gnid", AppGlobalData.getCurrentSigNetwork()!!.nid),
                                        Pair("uid", AppGlobalData.getSigUser()!!.uid),
                                        Pair("nid", AppGlobalData.getCurrentSigNetwork()!!.nid),
                                        Pair("companyId", currentGateway!!.gatewayDeviceInfo.companyId),
                                        Pair("gatewayType", currentGateway!!.gatewayDeviceInfo.gatewayType),
                                        Pair("gatewayVersion", currentGateway!!.gatewayDeviceInfo.version),
                                        Pair("gatewayName", currentGateway!!.gatewayDeviceInfo.gatewayName)
                                    ), HttpConfig.requestKeyPackage
                                )
                            )
                        ).compose(NetTransformer.transformer()).subscribe(	object: HttpObserver<ResponseCodeMsg>(){
                            override fun success(
                                result: ResponseCodeMsg
                            ) {
                                LogUtils.i("绑定网络成功")
                                ToastUtils.showShort(getString(R.string.HY_Success))
                                // Other screens learn of the new gateway through RxBus; the id
                                // string is parsed as an Int for the event.
                                RxBus.send(SuccessConfigGatewayEvent(guid.toInt()))
                                // Disconnects the mesh repository and then closes this page.
                                MyApplication.getInstance().nrfMeshRepository.disconnect()
                                finish()
                            }

                        })
                    } else if (requestCode == BluetoothUtil.BLE_QUERY_NETWORK_CMD) {
                        val resultCode = receiveStr.substring(
                            3,
                            receiveStr.length
                        )
                        // A connected gateway skips scanning: the check dialog is swapped for the
                        // setting dialog, and no helper is created.
                        if (BluetoothUtil.BLE_CMD_RESULT_CONNECT_SUCCESS == resultCode) {
                            LogUtils.i("网关的网络是连接成功的")
                            runOnUiThread(object : Runnable {
                                override fun run() {
                                    checkNetworkDialog?.dismiss()
                                    showSettingDialog()
                                }
                            })
                        } else {
                            // The helper is created here so the refresh listener can use it. Both
                            // branches post their dialog and refresh work through runOnUiThread,
                            // so it runs on the UI thread.
                            helper = YueWifiHelper(this@SelectWifiActivity, this@SelectWifiActivity)
                            runOnUiThread(object : Runnable {
                                override fun run() {
                                    checkNetworkDialog?.dismiss()
                                    findViewById<SmartRefreshLayout>(R.id.srl_select_wifi).autoRefresh()
                                }
                            })
                        }
                    }
                }

                // Disconnects get no handling here; the callback just returns false.
                override fun disConnected(status: Int): Boolean {
                    return false
                }

            })

    }

    /**
     * Stops the Wi-Fi helper and disconnects the mesh repository before the base class tears down.
     */
    override fun onDestroy() {
        helper?.destroy()
        MyApplication.getInstance().nrfMeshRepository.disconnect()
        super.onDestroy()
    }
}
