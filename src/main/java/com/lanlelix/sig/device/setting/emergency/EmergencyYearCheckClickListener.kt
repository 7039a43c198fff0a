/*
 * Opens the year-check dialog for the year-check list item, building it on the first click from
 * the element's discharge type and begin and end check types, with OK wired to
 * EmergencyYearCheckOkListener, and caching it on the activity.
 */
package com.lanlelix.sig.device.setting.emergency

import android.view.View
import com.lanlelix.sig.dialog.EmergencyStartYearCheckDialog

//点击列表项年检
internal class EmergencyYearCheckClickListener(val activity :EmergencyActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        if (activity.emergencyStartYearCheckDialog == null) {
            // Discharge types of 2 or more are passed as 1, so 3 becomes 1; values below 2 pass
            // unchanged.
            activity.emergencyStartYearCheckDialog = EmergencyStartYearCheckDialog(
                activity,
                if (activity.emergencyElement!!.dischargeType >= 2) 1 else activity.emergencyElement!!.dischargeType,
                activity.emergencyElement!!.beginYearCheckType,
                activity.emergencyElement!!.endYearCheckType
            )
                .setOkOnClickListener(
                    EmergencyYearCheckOkListener(
                        this
                    )
                )
        } else {
            // A reused dialog gets the same mapping and the current element's check types, so it
            // reflects the latest state.
            activity.emergencyStartYearCheckDialog!!.dischargeType = if (activity.emergencyElement!!.dischargeType >= 2) 1 else activity.emergencyElement!!.dischargeType
            activity.emergencyStartYearCheckDialog!!.beginYearCheckType = activity.emergencyElement!!.beginYearCheckType
            activity.emergencyStartYearCheckDialog!!.endYearCheckType = activity.emergencyElement!!.endYearCheckType
        }

        activity.emergencyStartYearCheckDialog!!.show()
    }
}
