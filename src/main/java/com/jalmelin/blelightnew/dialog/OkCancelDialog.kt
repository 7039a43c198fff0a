/*
 * Shows a two-button confirmation dialog with the HttpRequestStyle theme and the dialog_ok_cancel
 * layout. The texts come from the constructor and are applied only when onCreate runs, and empty
 * title, ok or cancel strings keep the layout's defaults. Callers chain setOkOnClickListener and
 * setCancelOnClickListener. onClick runs the matching listener if one is set and then dismisses
 * the dialog either way.
 */
package com.jalmelin.blelightnew.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.lanlelix.sig.R

open class OkCancelDialog
    (var activity: Activity, var tipStr:String = "",var titleStr:String = "" ,var okStr:String = "", var cancelStr: String = "")
    : Dialog(activity, R.style.HttpRequestStyle), View.OnClickListener {
    var mOkOnClickListener: ((View) -> Unit)? = null
    var mCancelOnClickListener: ((View) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ok_cancel)
        init()
    }

    private fun init() {
        findViewById<Button>(R.id.tv_ok_cancel_cancel).setOnClickListener(this)
        findViewById<Button>(R.id.tv_ok_cancel_ok).setOnClickListener(this)
        // The title view is made visible only when a title is given; otherwise it keeps the
        // visibility the layout gives it.
        if(titleStr.isNotEmpty()){
            findViewById<TextView>(R.id.tv_ok_cancel_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_ok_cancel_title).text = titleStr
        }
        if(okStr.isNotEmpty()){
            findViewById<Button>(R.id.tv_ok_cancel_ok).text = okStr
        }
        if(cancelStr.isNotEmpty()){
            findViewById<Button>(R.id.tv_ok_cancel_cancel).text = cancelStr
        }
        // The tip is set unconditionally, so an empty tipStr replaces any text the layout
        // supplies.
        findViewById<TextView>(R.id.tv_ok_cancel_tip).text = tipStr
    }

    fun setOkOnClickListener(listener: (View) -> Unit): OkCancelDialog {
        mOkOnClickListener = listener
        return this
    }

    fun setCancelOnClickListener(listener: (View) -> Unit): OkCancelDialog {
        mCancelOnClickListener = listener
        return this
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.lanlelix.sig.R.id.tv_ok_cancel_ok -> {
                mOkOnClickListener?.let {
                    it(v)
                }
                dismiss()
            }
            com.lanlelix.sig.R.id.tv_ok_cancel_cancel -> {
                mCancelOnClickListener?.let {
                    it(v)
                }
                dismiss()
            }
        }
    }
}
