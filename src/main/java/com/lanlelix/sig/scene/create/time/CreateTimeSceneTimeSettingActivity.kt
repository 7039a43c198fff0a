/*
 * Edits one packed scheduling time. initCreate decodes the incoming time extra into timer, before
 * and type. The two tab bars and the time picker each change one of these fields, and
 * refreshUiFromTime redraws the screen from them after every change. Every edit also reveals the
 * save button, whose click repacks the three fields and returns them as the time extra with
 * RESULT_OK before finishing.
 */
package com.lanlelix.sig.scene.create.time

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.util.TimePickerUtil
import com.lanlelix.sig.util.TimeStringUtil
import com.lanlelix.sig.widget.BlueTabSelectLinearLayout
import com.lanlelix.sig.widget.TextContentTextLL
import java.util.Calendar
import java.util.Date

class CreateTimeSceneTimeSettingActivity : BaseActivity() {

    var timer = 0
    var before = 0
    var type = 0
    var timePickerView: TimePickerView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_create_time_scene_time_setting
    }

    override fun onTitleText(): String {
        return getString(R.string.HY_TimeSetting)
    }

    override fun initCreate() {
        // Packed value: bits 0-10 minutes of day, bit 11 before/after, bits 12-13 time type
        val time = intent.getIntExtra("time", 0)
        timer = time and 2047
        before = time shr 11 and 1
        type = time shr 12 and 3
        // The three tab labels are installed before the first refresh, so the index selected from
        // type 0, 1 or 2 lands on detail time, sunrise or sunset.
        findViewById<BlueTabSelectLinearLayout>(R.id.btsll_time_setting_time).setArrStr(
            arrayOf(
                getString(R.string.HY_DetailTime),
                getString(R.string.HY_Sunrise),
                getString(R.string.HY_Sunset),
            )
        )
        refreshUiFromTime()
    }

    override fun setListener() {
        // The tab position is stored as type unchanged, so the tab order must match the type
        // values refreshUiFromTime switches on.
        findViewById<BlueTabSelectLinearLayout>(R.id.btsll_time_setting_time).setOnItemSelectedListener { position, _ ->
            findViewById<TextView>(R.id.tv_time_scene_time_setting_save).visibility = View.VISIBLE
            this.type = position
            refreshUiFromTime()
        }

        // Position 0 is the before label and position 1 the after label set in refreshUiFromTime.
        // That position is what save packs into bit 11.
        findViewById<BlueTabSelectLinearLayout>(R.id.btsll_time_setting_direction).setOnItemSelectedListener { position, _ ->
            findViewById<TextView>(R.id.tv_time_scene_time_setting_save).visibility = View.VISIBLE
            this.before = position
            refreshUiFromTime()
        }

        findViewById<TextContentTextLL>(R.id.tctll_time_scene_time).setOnClickListener {
            // The picker is built once, on the first tap, and seeded from timer. Later taps reuse
            // it and reset its hour and minute from timer before showing it.
            if (timePickerView == null) {
                timePickerView = TimePickerUtil.getMinSelectPicker(this, timer,
                    OnTimeSelectListener { date: Date?, view: View? ->
                        findViewById<TextView>(R.id.tv_time_scene_time_setting_save).visibility =
                            View.VISIBLE
                        val calendar = Calendar.getInstance()
                        calendar.time = date
                        val hour = calendar[Calendar.HOUR_OF_DAY]
                        val minute = calendar[Calendar.MINUTE]
                        // Minutes since midnight: 7:05 gives 425. The value always fits the 11-bit
                        // field, since the largest, 1439, is below 2048.
                        timer = hour * 60 + minute
                        refreshUiFromTime()
                    })
            } else {
                val calendar = Calendar.getInstance()
                // The fixed calendar date only fills the required arguments; hour and minute come
                // from timer, so 425 sets 7 and 5.
                calendar[2019, 9, 24, timer / 60] = timer % 60
                timePickerView!!.setDate(calendar)
            }
            timePickerView!!.show()
        }

        findViewById<TextView>(R.id.tv_time_scene_time_setting_save).setOnClickListener {
            // Repacks the three fields: timer 425, before 1 and type 2 give 425 | 2048 | 8192 =
            // 10665, which the caller decodes with the same masks.
            val time = timer or (before shl 11) or (type shl 12)
            val data = Intent()
            data.putExtra("time", time)
            setResult(RESULT_OK, data)
            finish()
        }
    }

    fun refreshUiFromTime() {
        val timerStr = TimeStringUtil.minuteToTimeStr(timer, "h ", "min")
        findViewById<TextContentTextLL>(R.id.tctll_time_scene_time).setContentText(timerStr)
        findViewById<BlueTabSelectLinearLayout>(R.id.btsll_time_setting_time).setSelectPosition(
            this.type
        )
        // Type 0 hides the direction section, and types 1 and 2 show and relabel it. Any other
        // value leaves its visibility as it was.
        when (this.type) {
            0 -> {
                val llTimeSceneSetting = findViewById<LinearLayout>(R.id.ll_time_scene_setting)
                llTimeSceneSetting.visibility = View.GONE
            }
            1, 2 -> {
                val llTimeSceneSetting = findViewById<LinearLayout>(R.id.ll_time_scene_setting)
                llTimeSceneSetting.visibility = View.VISIBLE
                when (this.type) {
                    1 -> findViewById<BlueTabSelectLinearLayout>(R.id.btsll_time_setting_direction).setArrStr(
                        arrayOf(
                            getString(R.string.HY_BeforeSunrise),
                            getString(R.string.HY_AfterSunrise)
                        )
                    )
                    2 -> findViewById<BlueTabSelectLinearLayout>(R.id.btsll_time_setting_direction).setArrStr(
                        arrayOf(
                            getString(R.string.HY_BeforeSunset),
                            getString(R.string.HY_AfterSunset)
                        )
                    )
                }
                // Applied after the labels are set, so the stored before value is selected on
                // whichever before/after pair is now shown.
                findViewById<BlueTabSelectLinearLayout>(R.id.btsll_time_setting_direction).setSelectPosition(
                    before
                )
            }
        }
    }
}
