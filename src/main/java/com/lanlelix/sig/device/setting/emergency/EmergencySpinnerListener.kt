/*
 * Spinner selection listener that ignores every selection, so choosing an item changes nothing
 * here.
 */
package com.lanlelix.sig.device.setting.emergency

import com.jaredrummler.materialspinner.MaterialSpinner

internal object EmergencySpinnerListener : MaterialSpinner.OnItemSelectedListener<Any> {
    override fun onItemSelected(view: MaterialSpinner, position: Int, id: Long, item: Any) {
        //不做操作
    }
}
