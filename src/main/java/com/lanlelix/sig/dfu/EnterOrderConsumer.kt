/*
 * When the timer fires, it updates the tip dialog text and starts a scan filtered to the
 * MESH_OTA_ING service UUID. EnterOrderScanCallback handles the results.
 */
package com.lanlelix.sig.dfu

import com.lanlelix.sig.R
import com.lanlelix.sig.util.ble.BleGattManager
import com.lanlelix.sig.util.ble.BleScannerManager
import io.reactivex.functions.Consumer
import java.util.UUID

internal class EnterOrderConsumer(val outer: NeedDfuDeviceActivity) : Consumer<Long> {
    override fun accept(aLong: Long) {
        outer.tipDialog?.setMsg(outer.getString(R.string.HY_SearchHasIntoOTAStatusDevice))
        BleScannerManager.startScanWidthUuids(EnterOrderScanCallback(this), arrayOf<UUID>(BleGattManager.MESH_OTA_ING), 15)
    }
}
