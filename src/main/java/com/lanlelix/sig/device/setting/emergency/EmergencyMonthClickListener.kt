/*
 * Asks for confirmation before switching to the monthly check; each click builds a new
 * OkCancelDialog whose OK is handled by EmergencyMonthOkListener.
 */
package com.lanlelix.sig.device.setting.emergency

import android.view.View
import com.jalmelin.blelightnew.dialog.OkCancelDialog
import com.lanlelix.sig.R

//设备列表中的月测列表项被点击
internal class EmergencyMonthClickListener(val activity: EmergencyActivity): View.OnClickListener {


    override fun onClick(v: View) {
        OkCancelDialog(activity, activity.getString(R.string.HY_EmergencyChangeToMonthCheck))
            .setOkOnClickListener(
                EmergencyMonthOkListener(this)
            )
            .show()
    }
}
