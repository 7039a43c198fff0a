/*
 * Handles a pull-to-refresh on the DFU device screen. It first checks that Bluetooth is on and GPS
 * location is open, and ends the refresh early if either is off. Otherwise it starts a scan, with
 * 15 as the timeout argument, whose callback depends on the selected tab. Tab 0 keeps the
 * adapter's listed nodes and clears their attached devices so ListedNodeScanCallback can attach
 * fresh ones. Other tabs empty the list so UpdatableDeviceScanCallback can fill it. Both callbacks
 * reach the screen through the activity field and finish the refresh when their scan times out.
 */
package com.lanlelix.sig.dfu

import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import com.blankj.utilcode.util.ToastUtils
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.util.BluetoothUtil
import com.lanlelix.sig.util.LocationUtil
import com.lanlelix.sig.util.ble.BleGattManager
import com.lanlelix.sig.util.ble.BleScannerManager
import com.lanlelix.sig.widget.BlueTabSelectLinearLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

internal class BeforeInitCreateRefreshListener(internal val activity: NeedDfuDeviceActivity) : OnRefreshListener {
    override fun onRefresh(it: RefreshLayout) {
        if (!BluetoothUtil.isEnable()) {
            ToastUtils.showShort(activity.getString(R.string.HY_BleOff))
            // The spinner has to be stopped here because no scan starts, so no timeout callback
            // will finish it.
            activity.findViewById<SmartRefreshLayout>(R.id.srl_dfu_device).finishRefresh()
            return
        }
        if (!LocationUtil.isGpsLocationOpen()) {
            ToastUtils.showShort("GPS" + activity.getString(R.string.HY_NotOpenLocationInfo))
            activity.findViewById<SmartRefreshLayout>(R.id.srl_dfu_device).finishRefresh()
            val intent = Intent()
            intent.action = "android.settings.LOCATION_SOURCE_SETTINGS"
            // This refresh has already ended without scanning, so after location is turned on the
            // user must pull again; the result returns to the activity under
            // LOCATION_REQUEST_CODE.
            activity.startActivityForResult(intent, BaseActivity.LOCATION_REQUEST_CODE)
            return
        }
        activity.findViewById<LinearLayout>(R.id.ll_need_dfu_bottom).visibility = View.GONE

        // The reconnect view is dismissed only when the last connect-state message equals the
        // searching text; a null event skips this.
        if (BaseActivity.connectStateChangeEvent?.msg == activity.getString(R.string.HY_BleSearching)) {
            activity.dismissReConnectView()
        }

        if (activity.findViewById<BlueTabSelectLinearLayout>(R.id.btsll_need_dfu_device).selectPosition == 0) {
            if (activity.dfuAdapter != null) {
                // Detaching every row's device leaves only devices seen by the coming scan
                // attached, since the callback sets them again by MAC.
                activity.dfuAdapter!!.data.forEach {
                    if (it.t != null) it.t!!.bluetoothDevice = null
                }
                activity.dfuAdapter!!.clearSelectData()
                activity.dfuAdapter!!.notifyDataSetChanged()
            }
            BleScannerManager.startScanAllDevice(ListedNodeScanCallback(this), 15)
        } else {
            activity.dfuAdapter?.clearSelectData()
            activity.dfuAdapter?.setList(mutableListOf())
            // Only advertisers carrying either of these two service UUIDs are reported to the
            // callback.
            BleScannerManager.startScanWidthUuids(UpdatableDeviceScanCallback(this),
                    arrayOf(BleGattManager.MESH_PROVISIONING_UUID, BleGattManager.MESH_OTA_ING), 15)
        }
    }
}
