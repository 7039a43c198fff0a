/*
 * Redraws the device list by notifying the device fragment's adapter. It does nothing when the
 * fragment or its adapter is null.
 */
package com.lanlelix.sig

class SuccessConnectRefresh(private val activity: MainActivity) : Runnable {
    override fun run() {
        val mDeviceFragment = activity.mDeviceFragment
        if (mDeviceFragment != null) {
            if (mDeviceFragment.deviceAdapter != null) mDeviceFragment.deviceAdapter!!.notifyDataSetChanged()
        }
    }
}
