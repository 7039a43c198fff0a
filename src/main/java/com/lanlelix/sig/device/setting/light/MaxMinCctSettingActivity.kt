/*
 * Lets the user set a minimum and maximum colour temperature on two stepper widgets and returns
 * both to the caller. Values come in as intent extras and are copied into minValue and maxValue on
 * every change. After each change the two widgets' limits are re-tied to each other, and the save
 * button returns the values as the result.
 */
package com.lanlelix.sig.device.setting.light

import android.widget.TextView

import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.widget.SubTextAddLinearLayout

class MaxMinCctSettingActivity : BaseActivity() {
    /**
     * These defaults apply when the caller passes no extra, and they match the fallbacks read in
     * initCreate.
     */
    var minValue = 2000
    var maxValue = 8000

    override fun onTitleText(): String {
        return getString(R.string.HY_MinMaxCCT)
    }

    override fun initCreate() {
        minValue = intent.getIntExtra("minValue", 2000)
        maxValue = intent.getIntExtra("maxValue", 8000)
        // setAstrict is not called here, so the two widgets' mutual limits first take effect on
        // the first value change.
        findViewById<SubTextAddLinearLayout>(R.id.stall_max_min_cct_setting_min).setProgress(minValue)
        findViewById<SubTextAddLinearLayout>(R.id.stall_max_min_cct_setting_max).setProgress(maxValue)
    }

    override fun setListener() {
        findViewById<SubTextAddLinearLayout>(R.id.stall_max_min_cct_setting_min)
            .setOnValueChange(object : SubTextAddLinearLayout.OnValueChange {
                override fun valueChange(stall: SubTextAddLinearLayout?, value: Float) {
                    minValue = value.toInt()
                    setAstrict()
                }
                override fun valueChangeScale(scale: Float) {}
                override fun valueChangeStop(stall: SubTextAddLinearLayout?, value: Float) {}
            })
        findViewById<SubTextAddLinearLayout>(R.id.stall_max_min_cct_setting_max)
            .setOnValueChange(object : SubTextAddLinearLayout.OnValueChange {
                override fun valueChange(stall: SubTextAddLinearLayout?, value: Float) {
                    maxValue = value.toInt()
                    setAstrict()
                }
                override fun valueChangeScale(scale: Float) {}
                override fun valueChangeStop(stall: SubTextAddLinearLayout?, value: Float) {}
            })
        findViewById<TextView>(R.id.tv_max_min_cct_setting_save).setOnClickListener {
            // The values are written into the launching intent itself, so any other extras it
            // carried travel back unchanged with the result.
            intent.putExtra("minValue", minValue)
            intent.putExtra("maxValue", maxValue)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    // Keeps the minimum at least 50 below the maximum and vice versa
    private fun setAstrict() {
        // For example, with maxValue 6000 the minimum widget can go no higher than 5950, and with
        // minValue 3000 the maximum widget can go no lower than 3050.
        findViewById<SubTextAddLinearLayout>(R.id.stall_max_min_cct_setting_min).setMax(maxValue - 50)
        findViewById<SubTextAddLinearLayout>(R.id.stall_max_min_cct_setting_max).setMin(minValue + 50)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_max_min_cct_setting
    }

}
