package com.lanlelix.sig.device.setting.push

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.util.SendMessageUtil
import com.lanlelix.sig.util.TimeStringUtil
import com.lanlelix.sig.widget.TextSeekBarLL
import com.lanlelix.sig.widget.TextSelectLL
import com.warkiz.widget.SeekParams
import no.nordicsemi.android.meshprovisioner.table.SigPushElement

/**
 * Edits the press behaviour of a SigPushElement. The selector rows and the seek bar change the
 * received element in place, and the save button hands it back to the caller as the activity
 * result.
 */
class PushPressSelectActivity : BaseActivity(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_push_press_select
    }

    /**
     * Read from the "sigPushElement" intent extra in initCreate. Every handler below reads and
     * writes this same object.
     */
    lateinit var sigPushElement: SigPushElement
    /**
     * Snapshot of isCCT taken at load time. Save compares it with the current value to decide
     * whether the publication address must be sent again.
     */
    var initCct = 0

    override fun onTitleText(): String {
        return getString(R.string.HY_PushPress)
    }

    override fun beforeInitCreate() {
        // All five rows go to onClick below. That handler keeps invalid, lightness and CCT
        // mutually exclusive, and keeps set and delta mutually exclusive.
        findViewById<TextSelectLL>(R.id.ts_push_press_invalid).setOnClickListener(this)
        findViewById<TextSelectLL>(R.id.ts_push_press_lightness).setOnClickListener(this)
        findViewById<TextSelectLL>(R.id.ts_push_press_cct).setOnClickListener(this)
        findViewById<TextSelectLL>(R.id.ts_push_press_set).setOnClickListener(this)
        findViewById<TextSelectLL>(R.id.ts_push_press_delta).setOnClickListener(this)
    }

    override fun initCreate() {
        sigPushElement = intent.getSerializableExtra("sigPushElement") as SigPushElement
        // Must be taken before the performClick calls below, because the lightness and CCT
        // handlers overwrite isCCT.
        initCct = sigPushElement.isCCT
        // press: 0 = invalid, 1 = set, 2 = delta
        when (sigPushElement.press) {
            // performClick runs onClick, so restoring the stored state here also shows the save
            // button. The press mode is restored before the type.
            0 -> findViewById<TextSelectLL>(R.id.ts_push_press_invalid).performClick()
            1 -> findViewById<TextSelectLL>(R.id.ts_push_press_set).performClick()
            2 -> findViewById<TextSelectLL>(R.id.ts_push_press_delta).performClick()
        }
        if (sigPushElement.press != 0) {
            // Press is already non-zero here, so the type handler will not replace a restored
            // delta mode with the set mode.
            if (sigPushElement.isCCT == 1) {
                findViewById<TextSelectLL>(R.id.ts_push_press_cct).performClick()
            } else {
                findViewById<TextSelectLL>(R.id.ts_push_press_lightness).performClick()
            }
        }
        // Full-range transition time derived from the delta level step and its transition time
        findViewById<TextSeekBarLL>(R.id.tsbll_push_press_select).setProgress((65535.0 / sigPushElement.deltaLevel * TimeStringUtil.getTimeUnitStep(sigPushElement.deltaTransitionTimeUnit, sigPushElement.deltaTransitionTimeSteps)).toInt())

        findViewById<TextSelectLL>(R.id.ts_push_press_set).initShowInfo(getString(R.string.HY_InfoSetDimType))
        findViewById<TextSelectLL>(R.id.ts_push_press_delta).initShowInfo(getString(R.string.HY_InfoDeltaDimType))
    }

    override fun setListener() {
        findViewById<TextSeekBarLL>(R.id.tsbll_push_press_select).setOnTextSeekBarChangeListener(object : TextSeekBarLL.OnTextSeekBarChangeListener {
            override fun onStopTrackingTouch(seekBar: TextSeekBarLL) {
                // Any release of the slider shows the save button, even when the zero check below
                // leaves deltaLevel unchanged.
                findViewById<TextView>(R.id.tv_push_press_select_save).visibility = View.VISIBLE
                // Returning on zero avoids dividing by zero in the formula below.
                if (seekBar.progress == 0f) return
                // Reverses the progress computed in initCreate: deltaLevel = 65535 / (progress /
                // step), where step comes from getTimeUnitStep for the current transition unit and
                // steps. For example, progress 1000 with a step value of 100 gives 65535 / 10 =
                // 6553.5, truncated to 6553. Feeding 6553 back through initCreate gives 1000.07,
                // which is shown as 1000.
                sigPushElement.deltaLevel =
                    (65535.0 / (seekBar.progress.toFloat() / TimeStringUtil.getTimeUnitStep(sigPushElement.deltaTransitionTimeUnit, sigPushElement.deltaTransitionTimeSteps))).toInt()
            }

            override fun onSeeking(seekParams: SeekParams) {}
            override fun onSeekingInterval(seekParams: SeekParams) {}
        })
        findViewById<TextView>(R.id.tv_push_press_select_save).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // A new publication is needed only when press is active and the type has switched
                // between lightness and CCT. The address is levelPublishAddress for lightness
                // (isCCT 0) and one above it for CCT (isCCT 1).
                if (sigPushElement.press != 0 && initCct != sigPushElement.isCCT) {
                    // 4099 = 0x1003, generic level model
                    SendMessageUtil.setPublicationAddress(sigPushElement.mainUnicast, sigPushElement.unicast, sigPushElement.levelPublishAddress + sigPushElement.isCCT, 4099)
                }
                // The caller gets the edited element back under the same extra key it was sent
                // with.
                val intent = Intent()
                intent.putExtra("sigPushElement", sigPushElement)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }

    override fun onClick(v: View) {
        // Every row click shows the save button, including the simulated clicks made in
        // initCreate.
        findViewById<TextView>(R.id.tv_push_press_select_save).visibility = View.VISIBLE
        when (v.id) {
            R.id.ts_push_press_cct -> {
                clearTypeSelect()
                findViewById<TextSelectLL>(R.id.ts_push_press_cct).setCheck(true)
                findViewById<LinearLayout>(R.id.ll_push_press_setting).visibility = View.VISIBLE
                sigPushElement.isCCT = 1
                // Picking a type while press is invalid sets the press mode to set by default.
                if (sigPushElement.press == 0) findViewById<TextSelectLL>(R.id.ts_push_press_set).performClick()
            }

            R.id.ts_push_press_delta -> {
                clearSetSelect()
                findViewById<TextSelectLL>(R.id.ts_push_press_delta).setCheck(true)
                sigPushElement.press = 2
            }

            R.id.ts_push_press_invalid -> {
                clearTypeSelect()
                findViewById<TextSelectLL>(R.id.ts_push_press_invalid).setCheck(true)
                // Invalid hides the settings group but keeps isCCT. Because press becomes 0,
                // saving then sends no publication change.
                findViewById<LinearLayout>(R.id.ll_push_press_setting).visibility = View.GONE
                sigPushElement.press = 0
            }

            R.id.ts_push_press_lightness -> {
                clearTypeSelect()
                findViewById<TextSelectLL>(R.id.ts_push_press_lightness).setCheck(true)
                findViewById<LinearLayout>(R.id.ll_push_press_setting).visibility = View.VISIBLE
                sigPushElement.isCCT = 0
                if (sigPushElement.press == 0) findViewById<TextSelectLL>(R.id.ts_push_press_set).performClick()
            }

            R.id.ts_push_press_set -> {
                clearSetSelect()
                findViewById<TextSelectLL>(R.id.ts_push_press_set).setCheck(true)
                sigPushElement.press = 1
            }
        }
    }

    /**
     * Unchecks only the three type rows; the set and delta rows are left as they are.
     */
    private fun clearTypeSelect() {
        findViewById<TextSelectLL>(R.id.ts_push_press_invalid).setCheck(false)
        findViewById<TextSelectLL>(R.id.ts_push_press_lightness).setCheck(false)
        findViewById<TextSelectLL>(R.id.ts_push_press_cct).setCheck(false)
    }

    /**
     * Unchecks only the set and delta rows, so the chosen type stays checked.
     */
    private fun clearSetSelect() {
        findViewById<TextSelectLL>(R.id.ts_push_press_set).setCheck(false)
        findViewById<TextSelectLL>(R.id.ts_push_press_delta).setCheck(false)
    }
}
