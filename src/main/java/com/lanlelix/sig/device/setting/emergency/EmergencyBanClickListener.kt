/*
 * Opens the ban-time dialog for the ban list item, building it on the first click with OK wired to
 * EmergencyBanOkListener and caching it on the activity for later clicks.
 */
package com.lanlelix.sig.device.setting.emergency

import android.view.View
import com.lanlelix.sig.dialog.EmergencyEnterBanDialog

//列表中禁入选项被点击
internal class EmergencyBanClickListener(val activity :EmergencyActivity): View.OnClickListener{

    override fun onClick(v: View) {
        if (activity.emergencyEnterBanDialog == null) {
            activity.emergencyEnterBanDialog =
                EmergencyEnterBanDialog(activity, activity.emergencyElement!!.forbidTime)
                    .setOkOnClickListener(
                        EmergencyBanOkListener(
                            this
                        )
                    )
        } else {
            // A cached dialog is reused, so its forbidTime is refreshed from the current element
            // before each show.
            activity.emergencyEnterBanDialog!!.forbidTime =
                activity.emergencyElement!!.forbidTime.toInt()
        }

        activity.emergencyEnterBanDialog!!.show()
    }
}
