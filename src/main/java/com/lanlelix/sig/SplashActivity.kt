/*
 * Starts the app: an ordinary phone build sends the user to login or the main screen after a short
 * delay, while the gateway build stays on this screen and lets a phone give it Wi-Fi credentials
 * over Bluetooth LE. In the gateway build, initBle advertises and opens a GATT server whose write
 * callback collects SSID and password commands, after which YueWifiHelper scans and reports back
 * through scanResult and connectedWifiCallback. Once the network answers, gatewayStart asks the
 * server for MQTT settings and connectMQTTServer subscribes, with progress sent to the phone
 * through sendNotify on the read/notify characteristic. The fields ssid, psd, currentDevice and
 * helper are shared between the Bluetooth callbacks and the Wi-Fi callbacks. A daily timer checks
 * for a newer APK, which is installed only when its package and signatures match this app.
 */
package com.lanlelix.sig

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattServerCallback
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.bluetooth.le.BluetoothLeAdvertiser
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.ScanResult
import android.os.Bundle
import android.os.ParcelUuid
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.gt.doubledisplay.http.rxjava.observable.NetTransformer
import com.lanlelix.sig.bean.event.GatewayOnlineChangeEvent
import com.lanlelix.sig.bean.event.UpdateNetMenuEvent
import com.lanlelix.sig.bean.http.GatewayCheckVersionBean
import com.lanlelix.sig.bean.http.GatewayStartBean
import com.lanlelix.sig.bean.http.UserInfo
import com.lanlelix.sig.gateway.model.BaseGatewayCmd
import com.lanlelix.sig.gateway.model.ClientItem
import com.lanlelix.sig.gateway.model.GatewayLoginCmd
import com.lanlelix.sig.gateway.mqtt.MQTTCallback
import com.lanlelix.sig.gateway.mqtt.MQTTManager
import com.lanlelix.sig.http.BaseResponse
import com.lanlelix.sig.protocol.DeviceManager
import com.lanlelix.sig.protocol.GatewayDeviceManager
import com.lanlelix.sig.user.LoginActivity
import com.lanlelix.sig.util.BluetoothUtil
import com.lanlelix.sig.util.DbDataUtil
import com.lanlelix.sig.util.HttpConfig
import com.lanlelix.sig.util.RootsUtils
import com.lanlelix.sig.util.SntpClient
import com.lanlelix.sig.util.ble.BleGattManager
import com.lanlelix.wifiscan.Utils.YueWifiHelper
import com.lanlelix.wifiscan.listener.ScanResultListener
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.yanzhenjie.permission.AndPermission
import com.galrabex.novel.net.HttpCall
import com.galrabex.novel.rx.HttpObserver
import com.galrabex.novel.rx.RxBus
import com.galrabex.novel.rx.SchedulerTransformer

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigUser

import zlc.season.rxdownload4.download
import zlc.season.rxdownload4.file

/**
 * The activity is also the Wi-Fi scan listener, so the YueWifiHelper built with this as both
 * context and listener reports to scanResult, filterFailure and connectedWifiCallback.
 */
class SplashActivity : RxAppCompatActivity(), ScanResultListener {
    /**
     * Opened in initBle and used by sendNotify and the GATT callbacks; disconnectBle closes it but
     * leaves the reference set.
     */
    var mBluetoothGattServer: BluetoothGattServer? = null
    private var mBluetoothGattServerCallback: BluetoothGattServerCallback? = null
    /**
     * The last device that wrote a characteristic; sendNotify sends every notification to this
     * device, so with several phones only the most recent writer hears back.
     */
    var currentDevice: BluetoothDevice? = null
    private var mBluetoothLeAdvertiser: BluetoothLeAdvertiser? = null
    /**
     * Kept so that disconnectBle can stop the same advertising set; being non-null also marks that
     * initBle has already run.
     */
    private var mAdvertiseCallback: AdvertiseCallback? = null
    /**
     * SSID from the last SSID command; a network query resets it to empty.
     */
    var ssid = ""
    /**
     * Password from the last password command; an SSID command clears it, so the password must
     * arrive after the SSID.
     */
    var psd = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both checks must hold: this activity is not the root of its task, and it was started
        // from the launcher with the main action.
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            if (intent.action != null && intent.action == Intent.ACTION_MAIN) {
                // A launcher start on top of an existing task just closes, except in the gateway app
                if (!AppGlobalData.isGatewayApp()) {
                    finish()
                    return
                }
            }
        }

        // Runs before either branch, so the device table is filled on both the phone path and the
        // gateway path.
        initDeviceList()
        // Read once here; the one-minute gateway timer below captures this value, so a user saved
        // later does not count for that check.
        val user = MeshNetworkDb.getDatabase().sigUserDao().select()
        if (AppGlobalData.isGatewayApp()) {
            ToastUtils.showLong("current version code:${AppUtils.getAppVersionCode()}")
            // With Bluetooth off, only the enable request is made and onCreate returns, so in this
            // run there is no layout, no permission request, no advertising and no daily version
            // timer.
            if (!BluetoothUtil.isEnable()) {
                BluetoothUtil.enableBle()
                return
            }
            setContentView(R.layout.activity_gateway_splash)
            val tvSetting: TextView = findViewById(R.id.tv_gateway_splash)
            tvSetting.text = "System Setting :${AppUtils.getAppVersionCode()}"
            // Each button opens a fixed activity by component name; if it cannot be started, the
            // exception is swallowed and nothing happens.
            tvSetting.setOnClickListener {
                val intent  = Intent()
                try {
                    intent.setComponent(ComponentName("com.android.tv.settings",
                            "com.android.tv.settings.MainSettings"))

                    startActivity(intent)
                } catch (e: Exception) {

                }
            }
            findViewById<TextView>(R.id.tv_gateway_splash_file_manager).setOnClickListener {
                val intent  = Intent()
                try {
                    intent.setComponent(ComponentName("com.softwinner.TvdFileManager",
                            "com.softwinner.TvdFileManager.MainUI"))

                    startActivity(intent)
                } catch (e: Exception) {

                }
            }

            // Location permission gates the Bluetooth work: advertising and the GATT server start
            // only after it is granted.
            AndPermission.with(this)
                    .runtime()
                    .permission(
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    )
                    .onGranted {
                        initBle()
                        // Cancels any earlier pending timer, so only one delayed start is
                        // outstanding.
                        createOpenBleDisposable?.dispose()
                        SntpClient().startRequestTimeThread()
                        // Fires once, 60 000 ms (one minute) later; a network query over Bluetooth
                        // cancels it through createOpenBleDisposable before it fires.
                        Observable.timer(1 * 60 * 1000L, TimeUnit.MILLISECONDS)
                                .compose(SchedulerTransformer.transformer())
                                .subscribe(object : Observer<Long> {
                                    override fun onSubscribe(d: Disposable) {
                                        createOpenBleDisposable = d
                                    }

                                    override fun onNext(t: Long) {
                                        SchedulerTransformer.runIoThread().subscribe {
                                            // user is the value read at the top of onCreate. With
                                            // it present and the network up, the gateway restarts
                                            // its server session as a non-first start.
                                            if (NetworkUtils.isAvailable() && user != null) {
                                                gatewayStart(false)
                                            }
                                        }


                                    }

                                    override fun onError(e: Throwable) {

                                    }

                                    override fun onComplete() {

                                    }
                                })
                    }
                    .onDenied {

                    }
                    .start()
            if (AppGlobalData.isGatewayApp()) {
                // Storage permission is requested here with empty handlers; checkGatewayVersion
                // checks it again before every download.
                AndPermission.with(this)
                        .runtime()
                        .permission(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        .onGranted {

                        }
                        .onDenied {

                        }
                        .start()

            }

        } else {
            val intent = Intent()
            // No stored user leads to login; otherwise the user is cached globally before the main
            // screen opens.
            if (user == null) {
                intent.setClass(this, LoginActivity::class.java)
            } else {
                AppGlobalData.setSigUser(user)
                if (AppGlobalData.isUseSimpleVersion) {
                    // A stored 1 or -1 turns the simple version on; every other value turns it
                    // off.
                    val i = SPUtils.getInstance().getInt(AppGlobalData.SP_SIMPLE_VERSION_NUM)
                    AppGlobalData.setSimpleVersion(i == 1 || i == -1, false)
                }
                intent.setClass(this, MainActivity::class.java)
            }
            // The 500 ms delay keeps the splash visible before the next screen opens and this one
            // finishes.
            Observable.timer(500, TimeUnit.MILLISECONDS).compose(SchedulerTransformer.transformer()).subscribe {
                startActivity(intent)
                finish()
            }
        }
        if (AppGlobalData.isGatewayApp()) {
            // First tick after 20 s, then one every 86 400 s (one day); bindToLifecycle ends the
            // ticks when the activity is destroyed, and ticks are skipped while isDownApk is true.
            Observable.intervalRange(0, Long.MAX_VALUE, 20, 86400L, TimeUnit.SECONDS)
                    .compose(SchedulerTransformer.transformer()).compose(bindToLifecycle()).subscribe {
                        if (!isDownApk) checkGatewayVersion()
                    }
        }
    }

    /**
     * Set on the first download progress event and cleared on a download error or a rejected file.
     */
    var isDownApk = false
    private fun checkGatewayVersion() {
        // Without write permission the check is skipped silently until the next daily tick.
        if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
        ) {
            HttpCall.getService()
                    .gatewayCheckVersion(HttpConfig.getBaseParamSign(mutableMapOf()))
                    .compose(NetTransformer.transformer()).subscribe(object : HttpObserver<GatewayCheckVersionBean>() {
                        override fun success(result: GatewayCheckVersionBean) {
                            // download() and file() are both called on the same URL string, so the
                            // finished file is found from the URL alone.
                            val flowable = result.version.fileUrl.download()
                            flowable.subscribeBy(onError = {
                                LogUtils.e("下载apk失败：${it.message}")
                                isDownApk = false
                            }, onComplete = {
                                LogUtils.i("下载apk完成:")
                                val apkFile = result.version.fileUrl.file()
                                if (isSignedLikeThisApp(apkFile)) {
                                    // Only a file whose package and signatures match this app is
                                    // handed to the root installer; isDownApk stays true
                                    // afterwards, so later ticks do not check again.
                                    RootsUtils.rootInstallApk(apkFile)
                                } else {
                                    LogUtils.e("apk package or signature does not match this app")
                                    // The rejected file is removed and the flag cleared, so the
                                    // next daily tick can try again.
                                    apkFile.delete()
                                    isDownApk = false
                                }

                            }, onNext = {
                                isDownApk = true
                                LogUtils.i("下载apk进度:${it.percent().toInt()}")
                                LogUtils.i(result.version.fileUrl.file().absolutePath)
                                ToastUtils.showShort("download apk:${it.percent().toInt()}")
                            })


                        }

                        // Server errors are ignored; the next daily tick retries.
                        override fun failure(code: Int, msg: String, baseResponse: BaseResponse?) {
                        }
                    })
        }
    }

    /**
     * Returns true only when the archive parses, has this app's package name, and carries a
     * non-empty signature set equal to the installed app's. Comparing as sets ignores order, so
     * [A, B] matches [B, A]. A null at any step, or any exception, yields false.
     */
    private fun isSignedLikeThisApp(apk: File): Boolean {
        return try {
            val pm = packageManager
            val archive = pm.getPackageArchiveInfo(apk.absolutePath, PackageManager.GET_SIGNATURES) ?: return false
            if (archive.packageName != packageName) return false
            val archiveSignatures = archive.signatures ?: return false
            val ownSignatures = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures ?: return false
            archiveSignatures.isNotEmpty() && archiveSignatures.toSet() == ownSignatures.toSet()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Two listed package names get one pair of company ids, and every other package gets a
     * different pair; DeviceManager builds its device list from the chosen pair.
     */
    private fun initDeviceList() {
        val arrays = when (AppUtils.getAppPackageName()) {
            "com.lanlelix.gateway", "com.purelighting.sig" -> arrayOf(DeviceManager.JALMELIN_COMPANY_ID, DeviceManager.PURE_UVC_COMPANY_ID)
            else -> arrayOf(DeviceManager.KOOL_MESH_COMPANY_ID, DeviceManager.JALMELIN_COMPANY_ID)
        }
        DeviceManager.initDeviceList(arrays)
    }

    fun initBle() {
        // Guards against a second start: once the callback is set, later calls return at once,
        // including the one from gatewayStart's failure path.
        if (mAdvertiseCallback != null) return
        mAdvertiseCallback = object : AdvertiseCallback() {
            override fun onStartSuccess(settingsInEffect: AdvertiseSettings) {
                LogUtils.i("BLE广播开启成功")
            }

            // A failed advertising start finishes the activity; errorCode is only logged.
            override fun onStartFailure(errorCode: Int) {
                LogUtils.i("BLE广播开启失败,错误码:$errorCode")
                finish()
            }
        }
        mBluetoothGattServerCallback = object : BluetoothGattServerCallback() {

            override fun onConnectionStateChange(device: BluetoothDevice, status: Int, newState: Int) {
                var logs = String.format("onConnectionStateChange:%s,%s,%s,%s", device.getName(), device.getAddress(), status, newState)
                LogUtils.i(logs)

                // newState 2 is the platform's connected state. Any other state with GATT_SUCCESS
                // is logged as a disconnect, and a non-success status is logged as an error.
                logs = String.format(if (status == BluetoothGatt.GATT_SUCCESS) if (newState == 2) "与[%s]连接成功" else "与[%s]连接断开"
                else "与[%s]连接出错,错误码:$status", device)
                LogUtils.i(logs)
            }

            override fun onServiceAdded(status: Int, service: BluetoothGattService) {
                var logs = String.format("onServiceAdded:%s,%s", status, service.getUuid())
                LogUtils.i(logs)

                logs = String.format(if (status == BluetoothGatt.GATT_SUCCESS) "添加服务[%s]成功" else "添加服务[%s]失败,错误码:$status", service.getUuid())
                LogUtils.i(logs)
            }

            override fun onCharacteristicReadRequest(device: BluetoothDevice, requestId: Int, offset: Int, characteristic: BluetoothGattCharacteristic) {
                var logs = String.format("onCharacteristicReadRequest:%s,%s,%s,%s,%s", device.getName(), device.getAddress(), requestId, offset, characteristic.getUuid())
                // Reads get a random placeholder, not stored data: Math.random() of 0.42 gives
                // "CHAR_42", so values run from CHAR_0 to CHAR_99.
                val responseValue = "CHAR_" + (Math.random() * 100).toInt()
                LogUtils.i(logs)
                // Every read is answered as success, and the whole value is sent whatever the
                // requested offset.
                mBluetoothGattServer!!.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, responseValue.toByteArray())

                logs = """
                         客户端读取Characteristic[${characteristic.getUuid()}]:
                         $responseValue
                         """.trimIndent()
                LogUtils.i(logs)
            }

            override fun onCharacteristicWriteRequest(
                    device: BluetoothDevice,
                    requestId: Int,
                    characteristic: BluetoothGattCharacteristic,
                    preparedWrite: Boolean,
                    responseNeeded: Boolean,
                    offset: Int,
                    requestBytes: ByteArray
            ) {
                try {
                    // The write is acknowledged by echoing its bytes before they are parsed,
                    // whether or not responseNeeded is set, so even a malformed command gets a
                    // success response.
                    mBluetoothGattServer!!.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, requestBytes)
                    // Remembering the writer here lets later notifications reach it.
                    currentDevice = device
                    val requestStr = String(requestBytes)
                    // Password commands appear in both log lines as the prefix followed by six
                    // asterisks; every other command is logged in full.
                    val logStr = if (requestStr.startsWith(BluetoothUtil.BLE_PSD_CMD)) BluetoothUtil.BLE_PSD_CMD + "******" else requestStr
                    var logs = String.format(
                            "onCharacteristicWriteRequest:%s,%s,%s,%s,%s,%s,%s,%s",
                            device.getName(),
                            device.getAddress(),
                            requestId,
                            characteristic.getUuid(),
                            preparedWrite,
                            responseNeeded,
                            offset,
                            logStr
                    )
                    LogUtils.i(logs)
                    LogUtils.i("客户端写入:$logStr")

                    // The first three characters select the command, and the rest is its payload.
                    // A write shorter than three characters throws here and is caught below, so
                    // after its acknowledgement it has no effect.
                    val msgtype = requestStr.substring(0, 3)
                    if (msgtype == BluetoothUtil.BLE_SSID_CMD) {
                        val content = requestStr.substring(3, requestStr.length)
                        ssid = content
                        // The SSID command is echoed back unchanged as a notification, and the
                        // password is reset, so a stale password never pairs with a new SSID.
                        sendNotify(requestStr)
                        psd = ""
                    } else if (msgtype == BluetoothUtil.BLE_PSD_CMD) {
                        val content = requestStr.substring(3, requestStr.length)
                        psd = content
                    } else if (msgtype == BluetoothUtil.BLE_QUERY_NETWORK_CMD) {
                        // A network query cancels the one-minute start timer and logs out any
                        // stored user. It then reports whether the network is up: the query
                        // command with suffix 1 for available, or 0 for not.
                        createOpenBleDisposable?.dispose()
                        if (MeshNetworkDb.getDatabase().sigUserDao().select() != null) {
                            LoginActivity.loginOutApp(false)
                        }
                        SchedulerTransformer.runIoThread().subscribe {
                            if (NetworkUtils.isAvailable()) {
                                sendNotify("${BluetoothUtil.BLE_QUERY_NETWORK_CMD}1")
                                // Available network leads straight into a first-time server start.
                                gatewayStart(true)
                            } else {
                                sendNotify("${BluetoothUtil.BLE_QUERY_NETWORK_CMD}0")
                            }
                        }
                        // Credentials are cleared and the method returns, so a query never starts
                        // a Wi-Fi scan.
                        ssid = ""
                        psd = ""
                        return
                    } else if (msgtype == BluetoothUtil.BLE_STOP_SCAN_WIFI){
                        // The helper is destroyed on the UI thread but stays non-null, so a later
                        // credential pair reuses it through registerReceiver.
                        runOnUiThread {
                            LogUtils.i("停止扫描")
                            helper?.destroy()
                        }
                        return
                    }
                    // The scan starts after any write other than a query or stop-scan while both
                    // values are set, for example right after a password command that follows an
                    // SSID command.
                    if (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(psd)) {
                        // The first pair creates the helper; later pairs re-register its receiver,
                        // which gatewayStart unregisters.
                        if (helper == null) {
                            helper = YueWifiHelper(this@SplashActivity, this@SplashActivity)
                        } else {
                            helper?.registerReceiver()
                        }
                        LogUtils.i("ssid:$ssid psd:******")
                        // The phone is told that the gateway is searching before the scan begins.
                        sendNotify(BluetoothUtil.BLE_CONNECT_BACK_CMD + BluetoothUtil.BLE_CMD_RESULT_SEARCHING)
                        Observable.just(true).compose(SchedulerTransformer.transformer()).subscribe {
                            // Stopping before starting restarts any scan already running, now with
                            // the new credentials.
                            helper?.stop()
                            helper?.startScan()
                        }
                    }


                } catch (e: Exception) {
                    // Any failure while handling a write is only printed; the phone has already
                    // had its success response.
                    e.printStackTrace()
                }

            }

            // Descriptor reads get no response from this override.
            override fun onDescriptorReadRequest(device: BluetoothDevice, requestId: Int, offset: Int, descriptor: BluetoothGattDescriptor) {

            }

            override fun onDescriptorWriteRequest(
                    device: BluetoothDevice,
                    requestId: Int,
                    descriptor: BluetoothGattDescriptor,
                    preparedWrite: Boolean,
                    responseNeeded: Boolean,
                    offset: Int,
                    value: ByteArray
            ) {
                // contentToString formats the bytes for the log; for example, bytes 1 and 0 become
                // "[1, 0]".
                val requestStr = value.contentToString()
                var logs = String.format(
                        "onDescriptorWriteRequest:%s,%s,%s,%s,%s,%s,%s,%s",
                        device.getName(),
                        device.getAddress(),
                        requestId,
                        descriptor.getUuid(),
                        preparedWrite,
                        responseNeeded,
                        offset,
                        requestStr
                )
                LogUtils.i(logs)
                // The value is echoed back as success, and this callback does not keep it.
                mBluetoothGattServer!!.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value)

                logs = """
                         客户端写入Descriptor[${descriptor.getUuid()}]:
                         $requestStr
                         """.trimIndent()
                LogUtils.i(logs)
            }

            override fun onExecuteWrite(device: BluetoothDevice, requestId: Int, execute: Boolean) {
                val logs = String.format("onExecuteWrite:%s,%s,%s,%s", device.getName(), device.getAddress(), requestId, execute)
                LogUtils.i(logs)
            }

            override fun onNotificationSent(device: BluetoothDevice, status: Int) {
                val logs = String.format("onNotificationSent:%s,%s,%s", device.getName(), device.getAddress(), status)
                LogUtils.i(logs)
            }

            override fun onMtuChanged(device: BluetoothDevice, mtu: Int) {
                val logs = String.format("onMtuChanged:%s,%s,%s", device.getName(), device.getAddress(), mtu)
                LogUtils.i(logs)
            }
        }

        val mBluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

        // Connectable advertising is needed because phones must connect in order to write
        // commands.
        val settings = AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY) //广播模式: 低功耗，平衡，低延迟
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH) //发射功率级别: 极低，低，中，高
                .setConnectable(true) //能否连接,广播分为可连接广播和不可连接广播
                .build()

        // The main advertising packet carries only the device name and transmit power.
        val advData = AdvertiseData.Builder()
                .setIncludeDeviceName(true) //包含蓝牙名称
                .setIncludeTxPowerLevel(true) //包含发射功率级别
                .build()

        // The manufacturer data under the gateway company id and the service UUID go in the scan
        // response, which a scanner receives only after it sends a scan request.
        val scanResponse = AdvertiseData.Builder()
                .addManufacturerData(
                        GatewayDeviceManager.getGatewayCompanyId(),
                        BluetoothUtil.gatewayManufacturerData
                )
                .addServiceUuid(ParcelUuid(BleGattManager.GATEWAY_UUID_SERVICE))
                .build()

        this.mBluetoothLeAdvertiser = mBluetoothAdapter.bluetoothLeAdvertiser

        // Results arrive in mAdvertiseCallback; if the adapter returns no advertiser, nothing is
        // started.
        mBluetoothLeAdvertiser?.startAdvertising(settings, advData, scanResponse, mAdvertiseCallback)

        val gattService = BluetoothGattService(
                BleGattManager.GATEWAY_UUID_SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY
        )
        // sendNotify writes to this read/notify characteristic; its descriptor accepts writes,
        // which onDescriptorWriteRequest echoes.
        val characteristic = BluetoothGattCharacteristic(
                BleGattManager.GATEWAY_UUID_CHAR_READ_NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_READ or
                        BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ
        )
        val descriptor = BluetoothGattDescriptor(
                BleGattManager.GATEWAY_UUID_DESC_NOTITY,
                BluetoothGattDescriptor.PERMISSION_WRITE
        )
        characteristic.addDescriptor(descriptor)
        gattService.addCharacteristic(characteristic)
        // This is the only writable characteristic, so commands arrive through it; the write
        // callback does not check the UUID.
        gattService.addCharacteristic(
                BluetoothGattCharacteristic(
                        BleGattManager.GATEWAY_UUID_CHAR_WRITE,
                        BluetoothGattCharacteristic.PROPERTY_WRITE,
                        BluetoothGattCharacteristic.PERMISSION_WRITE
                )
        )

        mBluetoothGattServer = mBluetoothManager.openGattServer(this, mBluetoothGattServerCallback)
        // addService completes asynchronously, and its outcome is logged in onServiceAdded.
        mBluetoothGattServer!!.addService(gattService)
    }

    /**
     * Holds the one-minute start timer so that a network query can cancel it.
     */
    var createOpenBleDisposable: Disposable? = null

    override fun onDestroy() {
        super.onDestroy()
        // Advertising and the GATT server are torn down before the Wi-Fi helper is destroyed.
        disconnectBle()
        helper?.destroy()
    }

    private fun disconnectBle() {
        // stopAdvertising identifies the advertising set by the same callback object that was
        // passed to startAdvertising.
        mBluetoothLeAdvertiser?.stopAdvertising(mAdvertiseCallback)
        mBluetoothGattServer?.close()
    }

    /**
     * Count and start time of the current burst of back presses.
     */
    private var resetClickNum = 0
    private var resetCurrentTime = 0L
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is always consumed, so it never closes this screen in either build; in the gateway
        // build it also counts toward a reset.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AppGlobalData.isGatewayApp()) {
                // A press more than 3000 ms after the burst's first press starts a new burst.
                // Later presses do not move the start time, so all five must fall within 3 s of
                // the first.
                if (System.currentTimeMillis() - resetCurrentTime > 3000) {
                    ToastUtils.showShort("Click reset five times in a row")
                    resetCurrentTime = System.currentTimeMillis()
                    resetClickNum = 1
                } else {
                    // For example, presses at 0, 0.5, 1, 1.5 and 2 s reach five and log out, while
                    // a press at 3.5 s restarts the count at 1.
                    resetClickNum++
                    if (resetClickNum >=  5) {
                        val myApplication = MyApplication.getInstance()
                        // The mesh connection is dropped before logging out.
                        myApplication.nrfMeshRepository.disconnect()
                        LoginActivity.loginOutApp()
                    }
                }

            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    var helper: YueWifiHelper? = null
    /**
     * Results are ignored unless both credentials are set and the list is non-empty, so a timeout
     * with an empty list sends nothing.
     */
    override fun scanResult(list: MutableList<ScanResult>?, isTimeOut: Boolean) {
        LogUtils.i("resultSuc:isTimeOut $isTimeOut")
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(
                        psd
                )
        ) {
            return
        }

        if (list == null || list.isEmpty()) return
        if (isTimeOut) {
            // A timeout is reported only if some phone has written before, since notifications go
            // to currentDevice.
            if (currentDevice != null) {
                sendNotify(BluetoothUtil.BLE_CONNECT_BACK_CMD + BluetoothUtil.BLE_CMD_RESULT_TIMEOUT)
            }
        } else {
            // The helper gets the whole list and both credentials to find and join the target
            // network.
            helper?.filterAndConnectTargetWifi(list, ssid, psd)
        }
    }

    override fun onStop() {
        super.onStop()
        // Only the scan is stopped; the helper is kept for reuse.
        helper?.stop()
    }


    override fun filterFailure() {
        LogUtils.i("这次扫描没有找到目标wifi:$ssid")
    }

    /**
     * The Wi-Fi polling subscription, which gatewayStart disposes.
     */
    private var connectedWifiDisposable: Disposable? = null
    /**
     * Prevents a second poll from starting while one is running.
     */
    private var isRequestHttp = false
    override fun connectedWifiCallback(isConnected: Boolean) {
        LogUtils.i("connectedWifiCallback:$isConnected")
        // The scan is stopped whether or not the connection succeeded.
        helper?.stop()
        if (isConnected&& !isRequestHttp) {
            isRequestHttp = true
            LogUtils.i("开始循环判断是否能连接上网络")
            // Emits 0 to 19: the first tick after 500 ms, then one per second, so tick 19 falls at
            // 19.5 s. An earlier tick that finds the network calls gatewayStart, which disposes
            // this subscription and ends the polling.
            Observable.intervalRange(0, 20, 500, 1000, TimeUnit.MILLISECONDS).subscribe(object :
                    Observer<Long> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                    connectedWifiDisposable = d
                }

                override fun onNext(t: Long) {
                    // Reaching the last tick without a network reports failure, clears the flag so
                    // a later connection can poll again, and stops.
                    if (t >= 19) {
                        isRequestHttp = false
                        sendNotify(BluetoothUtil.BLE_CONNECT_BACK_CMD + BluetoothUtil.BLE_CMD_RESULT_CONNECT_FAIL)
                        connectedWifiDisposable!!.dispose()
                    } else {
                        if (NetworkUtils.isAvailable()) {
                            // gatewayStart(true) disposes the poll first, and then the phone is
                            // told of success.
                            gatewayStart(true)
                            sendNotify(BluetoothUtil.BLE_CONNECT_BACK_CMD + BluetoothUtil.BLE_CMD_RESULT_CONNECT_SUCCESS)
                        }
                    }


                }

                override fun onError(e: Throwable) {
                }

            })
        }
    }

    /**
     * isFirst is true after Bluetooth provisioning, and false when the one-minute timer restarts a
     * gateway that already has a user.
     */
    fun gatewayStart(isFirst: Boolean) {
        // Ends the Wi-Fi poll and the scan receiver before the server call, so neither fires again
        // during it.
        connectedWifiDisposable?.dispose()
        helper?.unregisterReceiver()
        HttpCall.getService().gatewayStart(
                HttpConfig.getBaseParamSign(
                        mutableMapOf()
                )
        )
                .compose(NetTransformer.transformer())
                .compose(bindToLifecycle())
                .subscribe(object : HttpObserver<GatewayStartBean>() {
                    override fun success(result: GatewayStartBean) {
                        // gnid 0 on a non-first start logs out; on a first start, gnid 0 still
                        // leads to the MQTT connection.
                        if (result.gnid == 0 && !isFirst) {
                            LoginActivity.loginOutApp()
                        } else {
                            connectMQTTServer(result, isFirst)
                        }
                    }

                    override fun failure(code: Int, msg: String, baseResponse: BaseResponse?) {
                        super.failure(code, msg, baseResponse)
                        // On failure the Bluetooth server is offered again; initBle does nothing
                        // if it has already run.
                        initBle()
                    }
                })
    }

    private fun connectMQTTServer(result: GatewayStartBean, isFirst: Boolean) {
        val url = "tcp://" + result.mqttHost + ":" + result.mqttPort
        LogUtils.i("网关订阅地址：$url")
        // Subscribes to topicSubscribe plus the MQTT multi-level wildcard, so every subtopic
        // arrives in messageArrived; the -1 user index passed here is the value subscribeCompleted
        // checks for the gateway's own client.
        MQTTManager.getInstance().connectOrSubscribe(
                url,
                result.clientId,
                result.topicSubscribe + "/#",
                result.topicPublish,
                -1,
                object : MQTTCallback {
                    override fun subscribeCompleted(clientItem: ClientItem) {
                        LogUtils.i("subscribeCompleted")
                        if (clientItem.userIndex == -1) {
                            //网关连接服务器成功
                            if (isFirst) {
                                // After provisioning, the phone receives the subscription command
                                // followed by the gateway guid.
                                sendNotify(BluetoothUtil.BLE_SUBSCRIPTION_CMD + result.guid)
                            } else {
                                // A reconnect is only logged; any other state loads the stored
                                // user, stops Bluetooth and opens the main screen without
                                // finishing this one.
                                if (clientItem.status == GatewayDeviceManager.GatewayState.gateway_reconnect) {
                                    //在列表的重新连接
                                    LogUtils.i("在列表的重新连接")
                                } else {
                                    AppGlobalData.setSigUser(MeshNetworkDb.getDatabase().sigUserDao().select())
                                    disconnectBle()
                                    val intent = Intent(this@SplashActivity, MainActivity::class.java)
                                    startActivity(intent)
                                }

                            }

                        } else {
                            LogUtils.i("订阅App")
                        }
                        if (AppGlobalData.isGatewayApp()) {
                            AppGlobalData.updateMeshStatus()
                        }

                    }

                    override fun messageArrived(topicName: String?, payload: String?) {
                        LogUtils.i("Splash:messageArrived:$payload")
                        if (topicName == null || payload == null) {
                            LogUtils.e("topicName == null or payload == null")
                            return
                        }

                        // The payload is parsed twice: first untyped to read cmdType, then with a
                        // TypeToken so that cmdBean has the login type. Unknown cmdType values are
                        // ignored.
                        val gatewayCmd: BaseGatewayCmd<*>  = GsonUtils.fromJson(payload, BaseGatewayCmd::class.java)
                        when (gatewayCmd.cmdType) {
                            1 -> {
                                val baseGatewayCmd: BaseGatewayCmd<GatewayLoginCmd>  = GsonUtils.fromJson(payload, object : TypeToken<BaseGatewayCmd<GatewayLoginCmd>>() {}.type)
                                // uid and nid fall back to 0 when cmdBean or the field is missing,
                                // and they are sent as guid and gnid.
                                gatewayLogin(baseGatewayCmd.cmdBean?.uid ?: 0, baseGatewayCmd.cmdBean?.nid ?: 0)
                            }
                            2 -> {
                                // Uploads local data, then tells listeners to refresh the network
                                // menu.
                                AppGlobalData.uploadHttpFromDb {
                                    RxBus.send(UpdateNetMenuEvent(true))
                                }
                            }

                            3 -> {
                                LoginActivity.loginOutApp()
                            }
                            4 -> {
                                RxBus.send(GatewayOnlineChangeEvent())
                            }
                        }
                    }
                })
    }

    /**
     * Does nothing without a server or when the gateway service is missing; otherwise it sets the
     * read/notify characteristic's value and notifies currentDevice without asking for
     * confirmation.
     */
    fun sendNotify(notifyStr: String) {
        if (mBluetoothGattServer == null) {
            LogUtils.i("mBluetoothGattServer==null")
            return
        }
        val gatewayUuidService = BleGattManager.GATEWAY_UUID_SERVICE
        val gattService = getGattService(gatewayUuidService)
        if (gattService != null) {
            val characteristic = gattService.getCharacteristic(BleGattManager.GATEWAY_UUID_CHAR_READ_NOTIFY)
            characteristic.setValue(notifyStr.toByteArray())
            mBluetoothGattServer!!.notifyCharacteristicChanged(currentDevice, characteristic, false)
            LogUtils.i("notifyStr:" + notifyStr)
        }
    }

    /**
     * Returns null when there is no server; a missing service is logged and also returned as null.
     */
    private fun getGattService(uuid: UUID): BluetoothGattService? {
        if (mBluetoothGattServer == null) return null
        val service = mBluetoothGattServer!!.getService(uuid)
        if (service == null) LogUtils.e("没有找到服务UUID=$uuid")
        return service
    }

    private fun gatewayLogin(guid: Int, gnid: Int) {
        LogUtils.i("gatewayLogin    guid:$guid  gnid:$gnid")
        // guid and gnid are signed together with the base parameters; server errors are ignored.
        HttpCall.getService().gatewayLogin(
                HttpConfig.getBaseParamSign(
                        mutableMapOf(
                                "guid" to guid,
                                "gnid" to gnid
                        )
                )
        )
                .compose(NetTransformer.transformer())
                .subscribe(object : HttpObserver<UserInfo>() {
                    override fun success(result: UserInfo) {
                        successLoginSave(result)
                    }

                    override fun failure(code: Int, msg: String, baseResponse: BaseResponse?) {
                    }
                })
    }

    private fun successLoginSave(result: UserInfo) {
        // The user is cached in memory and written to the database; the insert is subscribed
        // without callbacks, so its result is not awaited.
        val sigUser = SigUser("gateway", result.name, "gateway", result.token, result.uid)
        AppGlobalData.setSigUser(sigUser)
        MeshNetworkDb.getDatabase().sigUserDao().insert(sigUser).subscribe()

        //获取该网络下历史数据
        DbDataUtil.insertSigNetwork(this, result.data, -1) { isSuc ->
            if (isSuc) {
                // Bluetooth is stopped and the main screen opened only after the network history
                // is stored; on failure the gateway stays here and shows a toast.
                disconnectBle()
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
            } else {
                ToastUtils.showShort("Get historical data exception.Suggest to register new account to use")
            }
        }
    }
}
