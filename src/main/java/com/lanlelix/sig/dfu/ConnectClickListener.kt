/*
 * Handles a click by showing a connecting dialog, created once and then reused from the activity,
 * and then opens a GATT connection to the selected device. ConnectDeviceCallback receives the
 * result.
 */
package com.lanlelix.sig.dfu

import android.app.Activity
import android.view.View
import com.lanlelix.sig.R
import com.lanlelix.sig.dialog.LoadingDialog
import com.lanlelix.sig.util.ble.BleGattManager

internal class ConnectClickListener(val outer: NeedDfuDeviceActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (outer.mIdentifyDialog == null)
            outer.mIdentifyDialog = LoadingDialog(outer as Activity, outer.getString(R.string.HY_Connecting))
        outer.mIdentifyDialog!!.show()
        // Throws if no device is selected or it has no Bluetooth device.
        BleGattManager.connectDevice(outer.selectDevice!!.t!!.bluetoothDevice!!, null, ConnectDeviceCallback(this))
    }
}
