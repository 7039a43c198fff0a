/*
 * Shows a message with a single OK button that runs an optional callback and then dismisses.
 * tipStr and isTextLeft are read only in onCreate, so they must be set before the first show.
 */
package com.lanlelix.sig.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.lanlelix.sig.R

open class SimpleTipDialog(
    var activity: Activity, var tipStr: String = "",
    var isTextLeft: Boolean = false
) : Dialog(activity, R.style.HttpRequestStyle), View.OnClickListener {

    /**
     * No-op by default, so OK just dismisses when no callback was set.
     */
    var mOkOnClicklistener: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_dismiss_tip)
        init()
    }


    private fun init() {
        findViewById<TextView>(R.id.tv_dismiss_ok).setOnClickListener(this)
        if (isTextLeft) {
            // Left-aligns the message when isTextLeft is true; otherwise the layout's own gravity
            // stays.
            findViewById<TextView>(R.id.tv_ok_cancel_tip).gravity = Gravity.LEFT
        }
        findViewById<TextView>(R.id.tv_ok_cancel_tip).text = tipStr
    }


    fun setOkOnClickListener(l: () -> Unit): SimpleTipDialog {
        this.mOkOnClicklistener = l
        return this
    }


    override fun onClick(v: View?) {
        if (v != null && v.id == com.lanlelix.sig.R.id.tv_dismiss_ok) {
            // The callback runs before dismiss, while the dialog is still showing.
            this.mOkOnClicklistener()
            this.dismiss()
        }
    }


}
