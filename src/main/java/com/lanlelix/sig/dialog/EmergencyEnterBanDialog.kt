/*
 * A dialog that lets the user pick a ban duration in seconds on an hour/minute/second picker and
 * returns it through a callback on OK. show() writes the current forbidTime into the time row.
 * Tapping the row builds the picker once and preselects the current value. A picker selection
 * writes forbidTime and the row text back. OK passes forbidTime as a Long to the listener and
 * dismisses, while cancel only dismisses.
 */
package com.lanlelix.sig.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.lanlelix.sig.R
import com.lanlelix.sig.util.TimePickerUtil
import com.lanlelix.sig.util.TimeStringUtil
import com.lanlelix.sig.widget.TextContentTextLL

class EmergencyEnterBanDialog(private var activity: Context, forbidTime: Long)
    : Dialog(activity, R.style.HttpRequestStyle), View.OnClickListener {

    var okOnClickListener: ((forbidTime : Long)->Unit)? = null
    /**
     * Held as whole seconds for the picker arithmetic, and widened back to Long only when handed
     * to the listener.
     */
    var forbidTime: Int = forbidTime.toInt()
    /**
     * These three lists are filled only when the picker is first built and stay null until then.
     */
    var hourList: List<String>? = null
    var minuteList: List<String>? = null
    var secondList: List<String>? = null
    /**
     * Built on the first tap and reused afterwards, so later taps only re-sync its selection.
     */
    private var timeSelectDialog: OptionsPickerView<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_emergency_enter_ban)
        findViewById<TextContentTextLL>(R.id.tctll_emergency_enter_ban_time)
            .setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Each tap calls getTimeSelectPicker, which resets the picker to the current
                    // forbidTime before showing it.
                    getTimeSelectPicker().show()
                }
            })
        findViewById<Button>(R.id.btn_emergency_enter_ban_time_ok).setOnClickListener(this)
        findViewById<Button>(R.id.btn_emergency_enter_ban_time_cancel).setOnClickListener(this)
    }

    private fun refreshUi() {
        // Looks up the view, so it only works after onCreate has set the content view.
        findViewById<TextContentTextLL>(R.id.tctll_emergency_enter_ban_time).setContentText(TimeStringUtil.getTimeStringFormSecond(forbidTime))
    }

    private fun getTimeSelectPicker() : OptionsPickerView<String>{
        if (null == timeSelectDialog) {
            hourList = TimeStringUtil.getHourListOriginal12()
            minuteList = TimeStringUtil.getMinuteListOriginal()
            secondList = TimeStringUtil.getSecondListOriginal()

            // The Context passed to the constructor must be an Activity here, or the cast throws
            // ClassCastException.
            timeSelectDialog = TimePickerUtil.getScheduleTimeSelectPicker(activity as Activity, hourList!!, minuteList!!, secondList!!, activity.getString(R.string.HY_EmergencyForbidTime),
                object : OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                        // Option indexes are used as the hour, minute and second counts, so 1, 30,
                        // 5 gives 3600 + 1800 + 5 = 5405 seconds.
                        forbidTime = options1*3600+option2*60+options3
                        // An all-zero selection is raised to one second, so a picked value is
                        // never zero.
                        if (forbidTime == 0) {
                            forbidTime = 1
                        }
                        findViewById<TextContentTextLL>(R.id.tctll_emergency_enter_ban_time)
                            .setContentText(TimeStringUtil.getTimeStringFormSecond(forbidTime))
                    }
                }, true)
        }
        // This splits the seconds back into picker indexes, so 5405 gives hour 1, minute 30 and
        // second 5.
        val hour = forbidTime/3600
        val minute = forbidTime%3600/60
        val second = forbidTime%60
        timeSelectDialog!!.setSelectOptions(hour, minute, second)
        // The side margins of the picker container are cleared and its window is pinned to the
        // bottom on every call.
        val layoutParams = timeSelectDialog?.dialogContainerLayout?.layoutParams
        (layoutParams as FrameLayout.LayoutParams).leftMargin = 0
        (timeSelectDialog?.dialogContainerLayout?.layoutParams as FrameLayout.LayoutParams).rightMargin = 0
        timeSelectDialog?.dialog?.window?.setGravity(Gravity.BOTTOM)
        return timeSelectDialog!!
    }

    /**
     * The JvmName avoids a JVM signature clash with the property's generated setter, which takes
     * the same function type.
     */
    @JvmName("setOkOnClickListener_2")
    fun setOkOnClickListener(listener: (forbidTime: Long) -> Unit): EmergencyEnterBanDialog {
        okOnClickListener = listener
        return this
    }

    @SuppressLint("MissingSuperCall")
    override fun show() {
        // super.show() runs onCreate on first display, so the views exist before refreshUi reads
        // them.
        super.show()
        refreshUi()
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.btn_emergency_enter_ban_time_ok ->  {
                // The listener gets the value before dismiss, and the call is skipped if no
                // listener was set.
                okOnClickListener?.invoke(forbidTime.toLong())
                dismiss()
            }

            R.id.btn_emergency_enter_ban_time_cancel ->  {
                dismiss()
            }
        }
    }
}
