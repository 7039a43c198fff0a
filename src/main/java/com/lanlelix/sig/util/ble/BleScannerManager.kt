/*
 * Runs one app-wide BLE scan session. startScan saves the request (MAC, service UUIDs,
 * current-network flag, duration) in shared fields. If Bluetooth is off, it asks to enable it and
 * replays the request from a broadcast receiver on STATE_ON; otherwise it starts the platform
 * scanner with address or service-UUID filters. Each result goes through deviceDiscovered, which
 * keeps accepted mesh or gateway devices keyed by address and passes a sorted list to the callback
 * at most once per 500 ms. stopScan clears the request fields and the timer, so every new scan
 * must supply its callback again.
 */
package com.lanlelix.sig.util.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.ParcelUuid
import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.MyApplication
import com.lanlelix.sig.mesh.adapter.ExtendedBluetoothDevice
import com.lanlelix.sig.util.BluetoothUtil
import com.lanlelix.sig.util.SortUtil
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * As a singleton it holds one scan at a time, and a new startScan stops the current one and
 * replaces its callback.
 */
object BleScannerManager : BleScannerImp {

    /**
     * 扫描结果最多每500ms回调一次
     */
    private const val REPORT_DELAY_CALL_TIME = 500

    /**
     * Taken from the default adapter on the first start that reaches it and reused afterwards.
     */
    private var mBLEScanner: BluetoothLeScanner? = null


    private var isScanning = false
    private var mMac: String? = null
    private var mUuids: Array<UUID>? = null
    private var bleScannerCallBack: BleScannerImp.BleScannerCallBack? = null
    /**
     * True only while a request waits for Bluetooth to turn on, so a STATE_ON not caused by
     * startScan does not start a scan.
     */
    private var isRequestScanBleOClose = false

    //当前连接网络 的 节点数据
    private var isScanCurrentNetwork = false

    /**
     * Keyed by device address, so repeated advertisements from one device replace its entry
     * instead of adding duplicates; cleared at each scan start.
     */
    private val resultDeviceMap: MutableMap<String, ExtendedBluetoothDevice> = HashMap()
    private val resultDeviceList = ArrayList<ExtendedBluetoothDevice>()
    /**
     * Time of the last report in milliseconds; starting at 0 lets the first accepted device be
     * reported at once.
     */
    private var callBackTime: Long = 0

    override fun startScan(
        mac: String?,
        bleScannerCallBack: BleScannerImp.BleScannerCallBack,
        uuids: Array<UUID>?,
        isCurrentNetwork: Boolean,
        scanTime: Long
    ) {
        // Stopping first clears the old callback and timer, so the earlier caller gets no further
        // results or timeout.
        if (isScanning) {
            LogUtils.e("正在扫描时候又调用扫描 先停止 stopScan")
            this.stopScan()
        }
        // Saved before the Bluetooth check so the receiver can replay the same request once the
        // adapter is on.
        mMac = mac
        this.mUuids = uuids
        this.bleScannerCallBack = bleScannerCallBack
        this.isScanCurrentNetwork = isCurrentNetwork
        this.scanTime = scanTime
        if (!BluetoothUtil.isEnable()) {
            isRequestScanBleOClose = true
            val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
            MyApplication.getInstance().registerReceiver(mBleStatusReceive, filter)
            BluetoothUtil.enableBle()
            return
        }
        isRequestScanBleOClose = false
        if (isScanning()) {
            return
        }
        val defaultAdapter = BluetoothAdapter.getDefaultAdapter()
        if (defaultAdapter == null) {
            ToastUtils.showShort("phone no support bluetooth")
            return
        }
        if (mBLEScanner == null) {
            mBLEScanner = defaultAdapter.bluetoothLeScanner
        }


        val scanSettings: ScanSettings.Builder = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
        // The callback-type and match-mode setters are only available from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scanSettings.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            scanSettings.setMatchMode(ScanSettings.MATCH_MODE_STICKY)
        }

        // A MAC takes precedence over UUIDs, and a null list scans unfiltered. With two UUIDs and
        // no MAC, two filters are built and a device matching either is reported.
        var scanFilters: MutableList<ScanFilter>? = null
        if (!TextUtils.isEmpty(mMac)) {
            scanFilters = ArrayList()
            val filter = ScanFilter.Builder().setDeviceAddress(mMac).build()
            scanFilters.add(filter)
        } else if (mUuids != null && mUuids!!.isNotEmpty()) {
            scanFilters = ArrayList()
            for (uuid in mUuids!!) {
                val filter = ScanFilter.Builder().setServiceUuid(ParcelUuid(uuid)).build()
                scanFilters.add(filter)
            }
        }

        // Set before starting the scanner so results arriving at once are not dropped by the
        // isScanning check in onScanResult.
        isScanning = true
        resultDeviceMap.clear()
        resultDeviceList.clear()

        LogUtils.i("开始扫描 isScanning = $isScanning")
        mBLEScanner!!.startScan(scanFilters, scanSettings.build(), androidScanCallback)

        // A scanTime below 1, such as the default -1, keeps scanning until stopScan or a MAC
        // match; otherwise the timer counts seconds.
        if (scanTime < 1) {
            return
        }
        // Drops any earlier timer so only the newest scan's deadline can stop scanning.
        scanTimeDisposable?.dispose()
        Observable.timer(scanTime, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    scanTimeDisposable = d
                }

                // The timer's timeout uses the captured parameter, so the callback that started
                // this scan is told first; stopScan then clears the field.
                override fun onNext(t: Long) {
                    LogUtils.i("规定扫描时间到了停止扫描")
                    bleScannerCallBack.timeOutStopScan()
                    stopScan()
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }


    private var scanTimeDisposable: Disposable? = null
    private var scanTime: Long = -1L
    private val androidScanCallback: ScanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            super.onScanResult(callbackType, result)
            if (!isScanning) {
                LogUtils.e("扫描到又设备 但是 isScanning == false 注意检查代码")
                return
            }
            deviceDiscovered(result)
        }

        // Batched results are only logged and never reach deviceDiscovered.
        override fun onBatchScanResults(results: MutableList<ScanResult>?) {
            super.onBatchScanResults(results)
            LogUtils.i("onBatchScanResults results:${results?.size}")

        }


        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
            // Captured because stopScan nulls the field; the caller still learns the scan ended
            // through timeOutStopScan.
            val callBack = bleScannerCallBack
            try {
                stopScan()
            } catch (e: Exception) {
                LogUtils.e("${e.message} : Error code: $errorCode")
            }
            callBack?.timeOutStopScan()
        }


    }

    fun deviceDiscovered(result: ScanResult) {
        val device = result.device
        if (TextUtils.isEmpty(device.address)) {
            return
        }
        val scannerDevice = ExtendedBluetoothDevice(result)
        // If MESH_OTA_ING is among the requested UUIDs, every device with an address is accepted,
        // whatever its advertisement parses to.
        val meshOtaIng = mUuids?.any { it == BleGattManager.MESH_OTA_ING } == true
        // Otherwise a device is kept only if it has a provisioning node whose deviceType is not
        // -1, or gateway info.
        if ((scannerDevice.meshProvisionNode != null && scannerDevice.meshProvisionNode.deviceType != -1) || scannerDevice.gatewayDeviceInfo != null||meshOtaIng) {

            // In current-network mode, devices with deviceNetType 0 are skipped.
            if (isScanCurrentNetwork && scannerDevice.deviceNetType == 0) {
                return
            }

            resultDeviceMap[result.device.address] = scannerDevice
            //广播数据会有无效的 过滤掉
        } else {
            LogUtils.e("可能广播数据有误")
            return
        }
        val currentTimeMillis = System.currentTimeMillis()
        // The map is updated before this throttle, so skipped devices are only delayed. Example:
        // last report at 1000 ms, a device at 1300 is stored but not reported, and one at 1600
        // triggers a report containing both.
        if (currentTimeMillis - callBackTime < REPORT_DELAY_CALL_TIME) {
            return
        }
        callBackTime = currentTimeMillis
        if (bleScannerCallBack != null) {
            // The list is rebuilt from the map values each time, so every report carries all
            // devices seen since the scan started.
            resultDeviceList.clear()
            resultDeviceList.addAll(resultDeviceMap.values)
            this.bleScannerCallBack?.let {
                val sortBleDevices = SortUtil.sortScanMeshBle(resultDeviceList)
                it.scannerResult(sortBleDevices)
                // A MAC scan stops after its first report, so that caller gets a single list.
                if (!TextUtils.isEmpty(mMac)) {
                    stopScan()
                }
            }
        }
    }


    /*
 * 根据uuid扫描设备
 * */
    fun startScanWidthUuids(bleScannerCallBack: BleScannerImp.BleScannerCallBack, uuids: Array<UUID>?, scanTime: Long = -1) {
        // Scans for the given service UUIDs without the current-network check.
        startScan(null, bleScannerCallBack, uuids, false, scanTime)
    }
    fun startScanCurrentNetwork(bleScannerCallBack: BleScannerImp.BleScannerCallBack, scanTime: Long = -1) {
        // Without a current network it returns without scanning or calling the callback.
        if (AppGlobalData.getCurrentSigNetwork() == null) {
            LogUtils.e(" startScanCurrentNetwork AppGlobalData.getCurrentSigNetwork()==null")
            return
        }
        // Filters on the mesh proxy service and sets current-network mode, so deviceDiscovered
        // skips deviceNetType 0.
        val uuids = arrayOf(BleGattManager.MESH_PROXY_UUID)
        startScan(null, bleScannerCallBack, uuids, true, scanTime)
    }


    fun startScanWidthMac(mac: String, scannerListCallBack: BleScannerImp.BleScannerCallBack, scanTime: Long = -1) {
        startScan(mac, scannerListCallBack, null, false, scanTime)
    }

    /**
     * No MAC and no UUIDs, so startScan passes a null filter list.
     */
    fun startScanAllDevice(scannerListCallBack: BleScannerImp.BleScannerCallBack, scanTime: Long = -1) {
        startScan(null, scannerListCallBack, null, false, scanTime)
    }


    override fun stopScan() {
        LogUtils.i("调用 stopScan  isScanning = $isScanning")
        if (!BluetoothUtil.isEnable()) {
            return
        }
        // Passing the same callback object used to start lets the platform find and stop this
        // scan.
        mBLEScanner?.stopScan(androidScanCallback)
        isScanning = false
        // Later results are also ignored through the cleared isScanning, and the replay in the
        // receiver needs a non-null callback.
        bleScannerCallBack = null
        isRequestScanBleOClose = false
        isScanCurrentNetwork = false
        mMac = null
        mUuids = null
        scanTimeDisposable?.dispose()
        scanTimeDisposable = null
    }

    fun isScanning(): Boolean {
        return isScanning
    }

    private val mBleStatusReceive: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // A missing extra falls back to 0, which matches neither handled state.
                    val blueState = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE, 0
                    )
                    when (blueState) {
                        BluetoothAdapter.STATE_ON -> {
                            LogUtils.d("蓝牙打开")
                            if (bleScannerCallBack != null && isRequestScanBleOClose) {
                                try {
                                    // Unregistered before replaying the request; with Bluetooth
                                    // now on, startScan does not register it again.
                                    MyApplication.getInstance().unregisterReceiver(this)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                // Replays the saved request with its MAC, UUIDs, current-network
                                // flag and duration.
                                startScan(mMac, bleScannerCallBack!!, mUuids,isScanCurrentNetwork,scanTime)
                            } else {
                                LogUtils.e("scannerListCallBack == null")
                            }
                        }

                        BluetoothAdapter.STATE_OFF -> {
                            LogUtils.d("蓝牙关闭")
                            // Turning the adapter off ends the session through stopScan.
                            stopScan()
                        }
                    }
                }
            }
        }
    }
}
