/*
 * Receives the DFU library's events for the device being upgraded and mirrors them into the
 * activity's OTA dialog and its isUpgrade flag. Progress events also estimate the remaining time
 * from the time and percent of the run's first progress event. onDfuProcessStarting clears that
 * starting point so each run is measured afresh. On completion, a type-2 upgrade on tab 0 scans
 * for the node's MAC with DfuCompletedScanCallback so the node can be provisioned again; any other
 * upgrade reloads the device list. Errors are passed to the activity's upgradeError.
 */
package com.lanlelix.sig.dfu

import android.os.SystemClock
import com.blankj.utilcode.util.LogUtils
import com.lanlelix.sig.R
import com.lanlelix.sig.util.StringUtil
import com.lanlelix.sig.util.ble.BleScannerManager
import com.lanlelix.sig.widget.BlueTabSelectLinearLayout

import no.nordicsemi.android.dfu.DfuProgressListenerAdapter

class DfuProgressListener(internal val activity: NeedDfuDeviceActivity) : DfuProgressListenerAdapter() {

    /**
     * Zero means no progress event has been seen yet in this run; it is set together with
     * startPercent on the first event.
     */
    private var startTime = 0L
    private var startPercent = 0

    override fun onProgressChanged(deviceAddress: String, percent: Int, speed: Float, avgSpeed: Float, currentPart: Int, partsTotal: Int) {
        super.onProgressChanged(deviceAddress, percent, speed, avgSpeed, currentPart, partsTotal)
        LogUtils.i("deviceAddress:$deviceAddress  percent:$percent  speed:$speed  avgSpeed:$avgSpeed  currentPart:$currentPart  partsTotal:$partsTotal")
        // The dialog bar follows every event, even those too early for a time estimate.
        activity.otaDialog?.setProgress(percent)
        if (startTime == 0L) {
            startTime = SystemClock.elapsedRealtime()
            startPercent = percent
        }
        // Skipping 5% or less, avgSpeed 0 and no progress since the first event avoids division by zero.
        // For example, 20 s spent going from 0 to 40 percent gives 20 * (100 - 40) / 40 = 30, shown as "30s".
        if (percent > 5 && avgSpeed>0 && percent > startPercent) {
            // Estimated remaining seconds
            val time = (SystemClock.elapsedRealtime() - startTime) / 1000f * (100 - percent) / (percent - startPercent)
            activity.otaDialog?.setMessage("${activity.getString(R.string.HY_UploadingOTA)}...\n${time.toInt()}s")
        }
    }

    override fun onDfuProcessStarting(deviceAddress: String) {
        super.onDfuProcessStarting(deviceAddress)
        activity.isUpgrade=true
        // Only startTime is reset; startPercent is overwritten on the next run's first progress
        // event because startTime is zero again.
        startTime = 0L
    }

    override fun onDfuCompleted(deviceAddress: String) {
        super.onDfuCompleted(deviceAddress)
        activity.isUpgrade=false
        activity.otaDialog!!.dismiss()
        // The tip dialog stays up while the re-provisioning scan or the list reload runs.
        activity.tipDialog?.show()
        activity.tipDialog?.setMsg(activity.getString(R.string.HY_Setting))
        if ((2 == activity.currentUpdateType && activity.findViewById<BlueTabSelectLinearLayout>(R.id.btsll_need_dfu_device).selectPosition==0)) {
            // The node's stored macAddress is converted by StringUtil into the form the scanner
            // expects before scanning for just that device.
            BleScannerManager.startScanWidthMac(StringUtil.addressToBleMac(activity.selectDevice?.t?.sigNode?.macAddress!!),
                    DfuCompletedScanCallback(this))
        } else {
            activity.updateDeviceList()
        }
    }

    override fun onError(deviceAddress: String, error: Int, errorType: Int, message: String?) {
        super.onError(deviceAddress, error, errorType, message)
        LogUtils.e("ota失败："+message)
        activity.upgradeError()
    }
}
