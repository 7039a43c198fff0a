/*
 * Lets the user edit a SigSchedule that arrives in the launching intent, and returns the edited
 * object as the activity result. Each control writes straight into the shared sigSchedule field.
 * It then calls refreshContent or refreshUiFromTime, which rebuild the labels and tab selections
 * from that object, so the screen always mirrors sigSchedule. Pickers are built on first use and
 * cached in nullable fields. An edit reveals the save button, and tapping it returns the schedule
 * with RESULT_OK and closes the screen.
 */
package com.lanlelix.sig.setting.scheduling

import android.app.Activity
import android.content.Intent
import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.dialog.MoreSelectDialog
import com.lanlelix.sig.util.TimePickerUtil
import com.lanlelix.sig.util.TimeStringUtil
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_set_scheduling_time.*
import no.nordicsemi.android.meshprovisioner.table.SigSchedule

class SetSchedulingTimeActivity : BaseActivity() {

    /**
     * The picker caches stay null until their getter first runs; the list fields next to them are
     * filled at that moment, and the picker callbacks index into them by position.
     */
    private var yearSelectDialog: OptionsPickerView<String>? = null
    var yearList: List<String>? = null
    private var daySelectDialog: OptionsPickerView<String>? = null
    var dayList: List<String>? = null
    private var timeSelectDialog: OptionsPickerView<String>? = null
    private var sunriseSunsetPicker: TimePickerView? = null
    var hourList: List<String>? = null
    var minuteList: List<String>? = null
    var secondList: List<String>? = null
    /**
     * Assigned in initCreate and dereferenced with !! everywhere else, so every listener and
     * refresh assumes initCreate has already run.
     */
    var sigSchedule: SigSchedule? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_set_scheduling_time
    }

    override fun onTitleText(): String {
        return getString(R.string.HY_ScheduleTimeSetting)
    }

    override fun initCreate() {
        // The launching intent must carry a SigSchedule under "sigSchedule"; a missing extra makes
        // this non-null cast throw.
        sigSchedule = intent.getSerializableExtra("sigSchedule") as SigSchedule
        // The tab order here is what links tab positions to sunType values 0, 1 and 2, which
        // refreshUiFromTime and the time click handler read back.
        btsll_time_setting_time.setArrStr(arrayOf(getString(R.string.HY_DetailTime), getString(R.string.HY_Sunrise), getString(R.string.HY_Sunset)))
        btsll_time_setting_date_select.setArrStr(arrayOf(getString(R.string.HY_Day), getString(R.string.HY_Week)))
        refreshContent()
    }

    override fun setListener() {

        tctll_set_scheduling_time_year.setOnClickListener {
            tv_set_scheduling_time_save.visibility = View.VISIBLE
            getYearSelectPicker().show()
        }
        btsll_time_setting_date_select.setOnItemSelectedListener { position, _ ->
            tv_set_scheduling_time_save.visibility = View.VISIBLE
            // Changing the date mode always resets day. Day mode clears dayOfWeek so
            // refreshContent keeps tab 0, while week mode sets all seven bits so dayOfWeek is
            // non-zero and tab 1 is kept.
            sigSchedule!!.day = 0
            if (position == 0) {//day
                sigSchedule!!.dayOfWeek = 0
            } else {//week
                sigSchedule!!.dayOfWeek = 0x7f/*EVERY_DAY_OF_WEEK*/
            }
            refreshContent()
        }
        btsll_time_setting_time.setOnItemSelectedListener { position, _ ->
            tv_set_scheduling_time_save.visibility = View.VISIBLE
            // The tab position is stored as sunType unchanged, which relies on the tab order set
            // in initCreate.
            sigSchedule!!.sunType = position
            refreshUiFromTime()
        }
        tctll_set_scheduling_time_month.setOnClickListener {
            // The dialog's current selection is derived from the month field, and the callback
            // converts the chosen set back into that field before re-rendering.
            MoreSelectDialog(this,
                    mutableListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12),
                    6,
                    TimeStringUtil.getSchedulingMonthSet(sigSchedule!!.month)
                    ,
                    {
                        sigSchedule!!.month = TimeStringUtil.getSigSchedulingMonth(it)
                        tv_set_scheduling_time_save.visibility = View.VISIBLE
                        refreshContent()
                    },
                    getString(R.string.HY_SelectMonth)
            )
        }
        tctll_date_select_text.setOnClickListener {

            // This tab position, which refreshContent keeps in step with dayOfWeek, decides
            // between a single-day picker and a multi-select weekday dialog.
            if (btsll_time_setting_date_select.selectPosition == 0) {
                tv_set_scheduling_time_save.visibility = View.VISIBLE
                getDaySelectPicker().show()
            } else {
                MoreSelectDialog(this,
                        mutableListOf(1, 2, 3, 4, 5, 6, 7),
                        7,
                        TimeStringUtil.getSchedulingWeekSet(sigSchedule!!.dayOfWeek)
                        ,
                        {
                            tv_set_scheduling_time_save.visibility = View.VISIBLE
                            sigSchedule!!.dayOfWeek = TimeStringUtil.getSigSchedulingMonth(it)
                            refreshContent()
                        },
                        getString(R.string.HY_RepeatWeek)
                )
            }
        }
        btsll_time_setting_direction.setOnItemSelectedListener { position, _ ->
            tv_set_scheduling_time_save.visibility = View.VISIBLE
            // The direction is stored as the tab position, and what the two positions mean in the
            // labels depends on sunType.
            sigSchedule!!.sunDirection = position
            refreshUiFromTime()
        }
        tctll_time_scene_time.setOnClickListener {
            tv_set_scheduling_time_save.visibility = View.VISIBLE
            // Detail time opens the three-column hour/minute/second picker, while sunrise and
            // sunset open a time picker that only sets hour and minute.
            when (btsll_time_setting_time.selectPosition) {
                0 -> getTimeSelectPicker().show()
                1, 2 -> getSunriseSunsetPicker().show()
            }
        }

        // Returns the same object the listeners changed in place, with no further checks.
        tv_set_scheduling_time_save.setOnClickListener {
            val intent = Intent()
            intent.putExtra("sigSchedule", sigSchedule)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Rebuilds the year, month and date rows from sigSchedule and ends with refreshUiFromTime, so
     * one call re-renders the whole screen. The date row's title, content and tab all follow
     * whether dayOfWeek is 0.
     */
    fun refreshContent() {
        tctll_set_scheduling_time_year.setContentText(TimeStringUtil.getSchedulingYearString(sigSchedule!!.year))
        tctll_set_scheduling_time_month.setContentText(TimeStringUtil.getSchedulingMonthString(sigSchedule!!.month))
        if (sigSchedule!!.dayOfWeek == 0) {
            btsll_time_setting_date_select.selectPosition = 0
            tctll_date_select_text.setTitleText(getString(R.string.HY_SelectData))
            tctll_date_select_text.setContentText(TimeStringUtil.getSchedulingDayString(sigSchedule!!.dayOfWeek, sigSchedule!!.day))
        } else {
            btsll_time_setting_date_select.selectPosition = 1
            tctll_date_select_text.setTitleText(getString(R.string.HY_RepeatWeek))
            tctll_date_select_text.setContentText(TimeStringUtil.getSchedulingDayString(sigSchedule!!.dayOfWeek, sigSchedule!!.day))
        }
        refreshUiFromTime()
    }

    /**
     * Updates the time label and the sun-type tab. For sunType 1 or 2 it shows the direction row,
     * relabels it for sunrise or sunset, and selects sunDirection. A sunType outside 0..2 leaves
     * the row's visibility as it was.
     */
    private fun refreshUiFromTime() {
        tctll_time_scene_time.setContentText(
                TimeStringUtil.getSchedulingTimeString(sigSchedule!!.sunType,
                        sigSchedule!!.sunDirection,
                        sigSchedule!!.hour, sigSchedule!!.minute, sigSchedule!!.second)
        )
        btsll_time_setting_time.selectPosition = sigSchedule!!.sunType
        when (sigSchedule!!.sunType) {
            0 -> {
                ll_time_scene_setting.visibility = View.GONE
            }
            1, 2 -> {
                ll_time_scene_setting.visibility = View.VISIBLE
                when (sigSchedule!!.sunType) {
                    1 -> btsll_time_setting_direction.setArrStr(arrayOf(getString(R.string.HY_BeforeSunrise), getString(R.string.HY_AfterSunrise)))
                    2 -> btsll_time_setting_direction.setArrStr(arrayOf(getString(R.string.HY_BeforeSunset), getString(R.string.HY_AfterSunset)))
                }
                btsll_time_setting_direction.selectPosition = sigSchedule!!.sunDirection
            }
        }
    }

    /**
     * Built once, on the first tap. Entry 0 stores 100, and every other entry stores the year
     * minus 2000, so an entry of "2030" becomes 30.
     */
    private fun getYearSelectPicker(): OptionsPickerView<String> {
        if (yearSelectDialog == null) {
            yearList = TimeStringUtil.getYearListEveryYear()
            yearSelectDialog = TimePickerUtil.getYearOrDaySelectPicker(this, yearList!!, getString(R.string.HY_SelectYear),
                    OnOptionsSelectListener { options1, _, _, _ ->
                        if (options1 == 0) {
                            sigSchedule!!.year = 100
                        } else {
                            sigSchedule!!.year = yearList!![options1].toInt() - 2000
                        }
                        refreshContent()
                    })
        }
        return yearSelectDialog!!
    }

    /**
     * Unlike the other getters this one is public. Entry 0 clears both day and dayOfWeek, and any
     * other entry is parsed as the day number itself.
     */
    fun getDaySelectPicker(): OptionsPickerView<String> {
        if (daySelectDialog == null) {
            dayList = TimeStringUtil.getDayListEveryDay()
            daySelectDialog = TimePickerUtil.getYearOrDaySelectPicker(this, dayList!!, getString(R.string.HY_SelectData),
                    OnOptionsSelectListener { options1, _, _, _ ->
                        if (options1 == 0) {
                            sigSchedule!!.day = 0
                            sigSchedule!!.dayOfWeek = 0
                        } else {
                            sigSchedule!!.day = dayList!![options1].toInt()
                        }
                        refreshContent()
                    })
        }
        return daySelectDialog!!
    }

    /**
     * The picker is built once, but its selection is re-synced from the current fields on every
     * call, so reopening it shows the stored time rather than the last scroll position.
     */
    private fun getTimeSelectPicker(): OptionsPickerView<String> {
        if (timeSelectDialog == null) {
            hourList = TimeStringUtil.getHourList()
            minuteList = TimeStringUtil.getMinuteList()
            secondList = TimeStringUtil.getSecondList()
            timeSelectDialog = TimePickerUtil.getScheduleTimeSelectPicker(this,
                    hourList!!, minuteList!!, secondList!!, getString(R.string.HY_SetTime),
                    OnOptionsSelectListener { options1, options2, options3, _ ->
                        // the first entries of each list stand for special values, the rest are offset by their count
                        when (options1) {
                            0 -> sigSchedule!!.hour = 25
                            1 -> sigSchedule!!.hour = 24
                            else -> sigSchedule!!.hour = options1 - 2
                        }
                        // Indices 0 to 3 map to 63, 60, 61 and 62 in that order; beyond them,
                        // index 34 gives minute 30.
                        when (options2) {
                            0 -> sigSchedule!!.minute = 63
                            1 -> sigSchedule!!.minute = 60
                            2 -> sigSchedule!!.minute = 61
                            3 -> sigSchedule!!.minute = 62
                            else -> sigSchedule!!.minute = options2 - 4
                        }
                        when (options3) {
                            0 -> sigSchedule!!.second = 63
                            1 -> sigSchedule!!.second = 60
                            2 -> sigSchedule!!.second = 61
                            3 -> sigSchedule!!.second = 62
                            else -> sigSchedule!!.second = options3 - 4
                        }
                        // Re-renders the whole screen, not just the time row.
                        refreshContent()
                    })
        }
        timeSelectDialog!!.setSelectOptions(TimeStringUtil.getTimeHourPosition(sigSchedule!!.hour)
                , TimeStringUtil.getTimeMinutePosition(sigSchedule!!.minute), TimeStringUtil.getTimeSecondPosition(sigSchedule!!.second))
        return timeSelectDialog!!
    }

    private fun getSunriseSunsetPicker(): TimePickerView {
        if (sunriseSunsetPicker == null) {
            // On first creation the picker is seeded with minutes since midnight from hour and
            // minute; 6:30, for example, gives 6 * 60 + 30 = 390.
            sunriseSunsetPicker = TimePickerUtil.getMinSelectPicker(this, sigSchedule!!.hour * 60 + sigSchedule!!.minute, OnTimeSelectListener { date, _ ->
                val calendar = Calendar.getInstance()
                calendar.time = date
                // Only hour and minute are read back, so second keeps whatever value it held
                // before.
                sigSchedule!!.hour = calendar.get(Calendar.HOUR_OF_DAY)
                sigSchedule!!.minute = calendar.get(Calendar.MINUTE)
                // Only the time fields changed, so only the time-related UI is refreshed.
                refreshUiFromTime()
            })
        } else {
            // Later calls reset the cached picker through setDate instead. Only the hour and
            // minute of this calendar matter, because the listener reads back nothing else.
            val date = Calendar.getInstance()
            date.set(2019, 9, 24, sigSchedule!!.hour, sigSchedule!!.minute)
            sunriseSunsetPicker!!.setDate(date)
        }
        return sunriseSunsetPicker!!
    }

}
