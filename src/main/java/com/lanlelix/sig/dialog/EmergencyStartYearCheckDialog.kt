/*
 * A dialog with two spinners: one picks the start mode of a year check and one picks the discharge
 * mode. Each spinner stores its selected position as a type value. show() pushes the stored values
 * into the spinners and builds the end spinner's title from endYearCheckType. OK passes the
 * discharge type and the begin type to the callback, and cancel only dismisses.
 */
package com.lanlelix.sig.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.jaredrummler.materialspinner.MaterialSpinner
import com.lanlelix.sig.R
import com.lanlelix.sig.util.StringUtil
import com.lanlelix.sig.widget.TextSpinnerLL

class EmergencyStartYearCheckDialog(private var activity: Context, dischargeType: Int, beginYearCheckType: Int, endYearCheckType: Int)
    : Dialog(activity, R.style.HttpRequestStyle), View.OnClickListener {

    var okOnClickListener: ((dischargeType: Int, beginYearCheckType: Int)->Unit)? = null
    var dischargeType: Int = dischargeType
    var beginYearCheckType: Int = beginYearCheckType
    /**
     * Used only to build the end spinner's title text, and nothing in the dialog changes it.
     */
    var endYearCheckType: Int = endYearCheckType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_emergency_start_year_check)
        // Each spinner gets two items, so only indexes 0 and 1 are valid selections, which
        // refreshUi checks.
        findViewById<TextSpinnerLL>(R.id.tsll_emergency_start_year_check_start).spinner.setItems(
            activity.getString(R.string.HY_EmergencyCheckSelfChargeAtOnce),
            activity.getString(R.string.HY_EmergencyCheckSelfChargeFull)
        )
        findViewById<TextSpinnerLL>(R.id.tsll_emergency_start_year_check_end).spinner.setItems(
            activity.getString(R.string.HY_EmergencyDischargeAccordingSetTime),
            activity.getString(R.string.HY_EmergencyCheckSelfDischargeOver)
        )
        findViewById<TextSpinnerLL>(R.id.tsll_emergency_start_year_check_start)
            .spinner.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<Any> {
            override fun onItemSelected(view: MaterialSpinner?, position: Int, id: Long, item: Any?) {
                // The position is stored directly as the type, so the first item is 0 and the
                // second is 1.
                beginYearCheckType = position
            }
        })
        findViewById<TextSpinnerLL>(R.id.tsll_emergency_start_year_check_end)
            .spinner.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<Any> {
            override fun onItemSelected(view: MaterialSpinner?, position: Int, id: Long, item: Any?) {
                this@EmergencyStartYearCheckDialog.dischargeType = position
            }
        })
        findViewById<Button>(R.id.btn_emergency_start_year_check_ok).setOnClickListener(this)
        findViewById<Button>(R.id.btn_emergency_start_year_check_cancel).setOnClickListener(this)
    }

    private fun refreshUi() {
        // A value above 1 leaves the spinner as it is, but that value still goes to the listener
        // unless the user picks an item.
        if (beginYearCheckType <= 1) {
            findViewById<TextSpinnerLL>(R.id.tsll_emergency_start_year_check_start).spinner.selectedIndex = beginYearCheckType
        }
        if (dischargeType <= 1) {
            findViewById<TextSpinnerLL>(R.id.tsll_emergency_start_year_check_end).spinner.selectedIndex = dischargeType
        }
        findViewById<TextSpinnerLL>(R.id.tsll_emergency_start_year_check_end)
            .setTitleText(activity.getString(R.string.HY_EmergencyManualCheckDischarge)+"("+
                if (endYearCheckType == 0) {
                    activity.getString(R.string.HY_EmergencyCheckSelfDischargeDial)
                } else {
                    StringUtil.saveOnePoint((30*endYearCheckType/60f))
                }+")")
    }

    /**
     * The JvmName prevents a JVM signature clash with the generated setter of the
     * okOnClickListener property.
     */
    @JvmName("setOkOnClickListener_2")
    fun setOkOnClickListener(listener: (discargeType: Int, beginYearCheckType: Int) -> Unit): EmergencyStartYearCheckDialog {
        okOnClickListener = listener
        return this
    }

    @SuppressLint("MissingSuperCall")
    override fun show() {
        // super.show() first creates the views in onCreate, and only then can refreshUi set the
        // selections.
        super.show()
        refreshUi()
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.btn_emergency_start_year_check_ok ->  {
                // The discharge type is passed first and the begin type second, the reverse of the
                // spinner order on screen.
                okOnClickListener?.invoke(dischargeType, beginYearCheckType)
                dismiss()
            }

            R.id.btn_emergency_start_year_check_cancel ->  {
                dismiss()
            }
        }
    }
}
