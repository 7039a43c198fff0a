/*
 * Builds pickerview dialogs that share the same Cancel/Done strings and theme colour. One returns
 * a time wheel limited to hours and minutes within a single day, and the others return options
 * pickers with one or three non-cyclic string columns. Callers get an unshown view back and must
 * show it themselves. Choices reach the given listener: a Calendar for the time picker, selected
 * indices for the options pickers.
 */
package com.lanlelix.sig.util

import android.app.Activity
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.lanlelix.sig.R
import java.util.Calendar

object  TimePickerUtil {

    /**
     * 获取时间选择器
     *
     */
    fun getMinSelectPicker(activity: Activity, minute: Int, l: OnTimeSelectListener): TimePickerView {

        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        //正常设置startDate到endDate时间范围即可
        //注：如果是循环模式，设置的时间范围应该是循环时间段的开始值和结束值
        startDate.set(2019, 9, 24, 0, 0)
        // Minutes since midnight are split into hour and minute, e.g. 135 gives 2:15.
        selectedDate.set(2019, 9, 24, minute / 60, minute % 60)
        endDate.set(2019, 9, 24, 23, 59)


        return TimePickerBuilder(activity, l)
            .setType(booleanArrayOf(false, false, false, true, true, false))
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setCancelText(activity.getString(R.string.HY_Cancel))
            .setSubmitText(activity.getString(R.string.HY_Done))
            .setSubmitColor(activity.resources.getColor(R.color.theme_color))
            .setCancelColor(activity.resources.getColor(R.color.theme_color))
            .setLabel("Y", "M", "D", " h", " min", "s")
            .build()
    }

    /**
     * 获取年份选择器
     *
     */
    fun getYearOrDaySelectPicker(
        activity: Activity,
        yearList: List<String>,
        title: String,
        l: OnOptionsSelectListener
    ): OptionsPickerView<String> {

        return OptionsPickerBuilder(activity, l)
            .setCancelText(activity.getString(R.string.HY_Cancel))
            .setSubmitText(activity.getString(R.string.HY_Done))
            .setSubmitColor(activity.resources.getColor(R.color.theme_color))
            .setCancelColor(activity.resources.getColor(R.color.theme_color))
            .setTitleText(title)
            .setCyclic(false, false, false)
            .isCenterLabel(true)
            .build<String>().apply {
                // Each yearList entry becomes one row, and the listener gets the chosen row's
                // index.
                setPicker(yearList)//滚轮只有一列
            }
    }

    /**
     * 获取定时任务时间选择器
     *
     */
    fun getScheduleTimeSelectPicker(
        activity: Activity,
        hourList: List<String>,
        minuteList: List<String>,
        secondList: List<String>,
        title: String,
        l: OnOptionsSelectListener,
        isDialog:Boolean = false
    ): OptionsPickerView<String> {

        return OptionsPickerBuilder(activity, l)
            .setCancelText(activity.getString(R.string.HY_Cancel))
            .setSubmitText(activity.getString(R.string.HY_Done))
            .setSubmitColor(activity.resources.getColor(R.color.theme_color))
            .setCancelColor(activity.resources.getColor(R.color.theme_color))
            .setTitleText(title)
            .setCyclic(false, false, false)
            .isCenterLabel(true)
            .isDialog(isDialog)
            .build<String>().apply {
                // The three columns are independent, unlike linked pickers, so each list fills its
                // own wheel and the listener gets three indices.
                setNPicker(hourList, minuteList, secondList)
            }
    }

}
