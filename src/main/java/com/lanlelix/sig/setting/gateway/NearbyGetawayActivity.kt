/*
 * Shows nearby BLE gateways and lets the user pick one to set up over Wi-Fi. Opening the screen
 * stops any running scan, disconnects the mesh repository and starts a refresh. Each refresh
 * checks that Bluetooth and GPS location are on, then scans for devices advertising the gateway
 * service UUID with a 15L timeout. Scan results merge into deviceList by gateway MAC: a known MAC
 * only has its rssi updated, while a new one is appended and the list re-sorted. Tapping a row
 * stops the scan, hands that device to SelectWifiActivity and closes this screen, and
 * MainActivity.isAddDevice stays true until onDestroy.
 */
package com.lanlelix.sig.setting.gateway

import android.content.Intent
import android.provider.Settings
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.lanlelix.sig.MainActivity
import com.lanlelix.sig.MyApplication
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.mesh.adapter.ExtendedBluetoothDevice
import com.lanlelix.sig.setting.gateway.wifi.SelectWifiActivity
import com.lanlelix.sig.util.BluetoothUtil
import com.lanlelix.sig.util.LocationUtil
import com.lanlelix.sig.util.SortUtil
import com.lanlelix.sig.util.ble.BleGattManager
import com.lanlelix.sig.util.ble.BleScannerImp
import com.lanlelix.sig.util.ble.BleScannerManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.BezierRadarHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class NearbyGetawayActivity : BaseActivity() {
    private var mAdapter: NearbyGatewayAdapter? = null

    override fun onTitleText(): String {
        return getString(R.string.HY_GatwayChoice)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_nearby_gateway
    }

    override fun initCreate() {
        // Set true for the lifetime of this screen; onDestroy sets it back to false.
        MainActivity.isAddDevice = true
        dismissReConnectView()
        // Any scan still running is stopped, and the mesh connection dropped, before this screen
        // starts its own gateway scan.
        if (BleScannerManager.isScanning()) {
            BleScannerManager.stopScan()
        }
        MyApplication.getInstance().nrfMeshRepository.disconnect()
        val headMeh = findViewById<SmartRefreshLayout>(R.id.srl_nearby_gateway)
        headMeh.setRefreshHeader(BezierRadarHeader(this).setEnableHorizontalDrag(true).setPrimaryColorId(R.color.theme_color))
        initAdapter()
        // autoRefresh triggers the refresh listener registered in setListener, so the first scan
        // starts without the user pulling down.
        findViewById<SmartRefreshLayout>(R.id.srl_nearby_gateway).autoRefresh()
    }

    override fun setListener() {
        findViewById<SmartRefreshLayout>(R.id.srl_nearby_gateway).setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // With Bluetooth off the refresh ends at once and enabling is requested; the user
                // must pull again to scan.
                if (!BluetoothUtil.isEnable()) {
                    ToastUtils.showShort(getString(R.string.HY_BleOff))
                    findViewById<SmartRefreshLayout>(R.id.srl_nearby_gateway).finishRefresh()
                    BluetoothUtil.enableBle()
                    return
                }
                // The scan starts only when GPS location is on; otherwise the refresh ends and the
                // location settings screen opens.
                val isOpenGps = LocationUtil.isGpsLocationOpen()
                if (isOpenGps) {
                    startScan()
                } else {
                    ToastUtils.showShort("GPS" + getString(R.string.HY_NotOpenLocationInfo))
                    findViewById<SmartRefreshLayout>(R.id.srl_nearby_gateway).finishRefresh()
                    val intent = Intent()
                    intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                    startActivityForResult(intent, LOCATION_REQUEST_CODE)
                }
            }

        })


    }

    private fun initAdapter() {
        mAdapter = NearbyGatewayAdapter(deviceList)
        findViewById<RecyclerView>(R.id.rv_nearby_gateway).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_nearby_gateway).adapter = mAdapter
        // Ends the refresh and stops scanning before passing the chosen device as the
        // "currentGateway" extra; finish then closes this screen.
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            findViewById<SmartRefreshLayout>(R.id.srl_nearby_gateway).finishRefresh()
            BleScannerManager.stopScan()
            val intent = Intent(this, SelectWifiActivity::class.java)
            intent.putExtra("currentGateway", deviceList[position])
            startActivity(intent)
            finish()
        }
    }

    /**
     * The adapter is given this same list instance, and scan callbacks add to it and update it in
     * place.
     */
    private var deviceList: MutableList<ExtendedBluetoothDevice> = mutableListOf()

    private fun startScan() {
        // The list is emptied and pushed to the adapter so each refresh starts from an empty view.
        deviceList.clear()
        if (mAdapter != null) {
            mAdapter!!.setList(deviceList)
        }
        BleScannerManager.startScanWidthUuids(object : BleScannerImp.BleScannerCallBack {
            override fun scannerResult(results: List<ExtendedBluetoothDevice>) {
                // If one batch holds two results with the same MAC, the first is added and the
                // second only overwrites its rssi; rssi updates do not re-sort or refresh the
                // adapter.
                for (result in results) {
                    var isRepeat = false
                    for (exBleDevice in deviceList) {
                        if (exBleDevice.gatewayDeviceInfo?.mac == result.gatewayDeviceInfo.mac) {
                            isRepeat = true
                            exBleDevice.rssi = result.gatewayDeviceInfo.rssi
                            break
                        }
                    }
                    if (!isRepeat) {
                        addDevice(result)
                    }
                }
            }

            override fun timeOutStopScan() {
                // On timeout only the refresh header closes; the devices found stay listed.
                findViewById<SmartRefreshLayout>(R.id.srl_nearby_gateway).finishRefresh()
            }

        }, arrayOf(BleGattManager.GATEWAY_UUID_SERVICE), 15L)
    }

    /**
     * Each newly found device re-sorts the whole list and rebinds the adapter.
     */
    private fun addDevice(device: ExtendedBluetoothDevice) {
        deviceList.add(device)
        SortUtil.sortBLEDeviceGateway(deviceList)
        mAdapter!!.setList(deviceList)
    }

    override fun onDestroy() {
        MainActivity.isAddDevice = false
        // Also stops the scan this screen started.
        BleScannerManager.stopScan()
        LogUtils.i("NearbyGetawayActivity : onDestroy")
        super.onDestroy()

    }


}
