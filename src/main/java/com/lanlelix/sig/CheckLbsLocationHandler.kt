/*
 * Moves a location result onto the UI thread. A NO_PERMISSION result shows the reconnect view with
 * a location-disabled message; any other result goes to requestLbs.
 */
package com.lanlelix.sig

import com.lanlelix.sig.bean.CountryLocation

class CheckLbsLocationHandler(private val activity: MainActivity) : Function1<CountryLocation, Unit> {
    override fun invoke(it: CountryLocation) {
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                if (it.resultCode == CountryLocation.NO_PERMISSION)
                    activity.showReConnectView(activity.getString(R.string.HY_NotOpenLocationInfo))
                else
                    activity.requestLbs(it)
            }
        })
    }
}
