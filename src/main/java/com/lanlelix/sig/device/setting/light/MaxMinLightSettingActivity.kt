/*
 * Lets the user edit a minimum and maximum brightness on two stepper widgets and returns them to
 * the caller. It follows the same flow as the colour-temperature screen: extras come in, the
 * fields update on each change, the mutual limits are reset, and the launching intent is returned
 * on save. An extra isLinear flag is only read, never written. It decides whether each widget's
 * title also shows a level computed from the value on a log10 scale.
 */
package com.lanlelix.sig.device.setting.light

import android.widget.TextView

import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.widget.SubTextAddLinearLayout

class MaxMinLightSettingActivity : BaseActivity() {
    var minValue = 1
    var maxValue = 100
    /**
     * The default is 1, and only the value 0 makes setIsLineText change the titles.
     */
    var isLinear = 1
    override fun onTitleText(): String {
        return getString(R.string.HY_MinMaxLight)
    }

    override fun initCreate() {
        minValue = intent.getIntExtra("minValue",1)
        maxValue = intent.getIntExtra("maxValue",100)
        isLinear = intent.getIntExtra("isLinear",1)
        findViewById<SubTextAddLinearLayout>(R.id.stall_max_min_light_setting_min).setProgress(minValue)
        findViewById<SubTextAddLinearLayout>(R.id.stall_max_min_light_setting_max).setProgress(maxValue)
        // This is called here so the titles show the mapped levels as soon as the screen opens,
        // before any value changes.
        setIsLineText()
    }

    override fun setListener() {
        findViewById<SubTextAddLinearLayout>(R.id.stall_max_min_light_setting_min).setOnValueChange(object : SubTextAddLinearLayout.OnValueChange {
            override fun valueChange(stall: SubTextAddLinearLayout?, value: Float) {
                minValue = value.toInt()
                setAstrict()
                setIsLineText()
            }

            override fun valueChangeStop(stall: SubTextAddLinearLayout?, value: Float) {}

            override fun valueChangeScale(scale: Float) {}
        })

        findViewById<SubTextAddLinearLayout>(R.id.stall_max_min_light_setting_max).setOnValueChange(object : SubTextAddLinearLayout.OnValueChange {
            override fun valueChange(stall: SubTextAddLinearLayout?, value: Float) {
                maxValue = value.toInt()
                setAstrict()
                setIsLineText()
            }

            override fun valueChangeStop(stall: SubTextAddLinearLayout?, value: Float) {}

            override fun valueChangeScale(scale: Float) {}
        })

        findViewById<TextView>(R.id.tv_max_min_light_setting_save).setOnClickListener {
            intent.putExtra("minValue", minValue)
            intent.putExtra("maxValue", maxValue)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    // In logarithmic dimming mode, appends the mapped level to each title
    private fun setIsLineText() {
        if (isLinear == 0) {
            run {
                // The level is ((log10(value) + 1) * 21844.666 + 1) / 655.35, truncated. For
                // example, value 1 gives 21845.666 / 655.35 ≈ 33.3, so 33, and value 10 gives
                // 43690.332 / 655.35 ≈ 66.7, so 66.
                val logLevel = (((Math.log10(maxValue.toFloat().toDouble()).toFloat() + 1.0f) * 21844.666f + 1.0f) / 655.35).toInt()
                // The suffix is appended to whatever title the widget reports at the moment of the
                // call.
                findViewById<SubTextAddLinearLayout>(R.id.stall_max_min_light_setting_max).setTitleText(findViewById<SubTextAddLinearLayout>(R.id.stall_max_min_light_setting_max).title + "(" + getString(R.string.HY_LogarithmDim) + " " + logLevel + ")")
            }
            run {
                val logLevel = (((Math.log10(minValue.toFloat().toDouble()).toFloat() + 1.0f) * 21844.666f + 1.0f) / 655.35).toInt()
                findViewById<SubTextAddLinearLayout>(R.id.stall_max_min_light_setting_min).setTitleText(findViewById<SubTextAddLinearLayout>(R.id.stall_max_min_light_setting_min).title + "(" + getString(R.string.HY_LogarithmDim) + " " + logLevel + ")")
            }
        }
    }

    // Keeps the minimum below the maximum and vice versa
    private fun setAstrict() {
        // The gap here is 1, so with maxValue 80 the minimum widget tops out at 79, and with
        // minValue 20 the maximum widget starts at 21.
        findViewById<SubTextAddLinearLayout>(R.id.stall_max_min_light_setting_min).setMax(maxValue - 1)
        findViewById<SubTextAddLinearLayout>(R.id.stall_max_min_light_setting_max).setMin(minValue + 1)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_max_min_light_setting
    }
}
