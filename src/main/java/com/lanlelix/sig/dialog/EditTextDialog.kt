/*
 * A dialog with one text input, an optional title, optional custom OK and cancel labels and an
 * optional identify button. Constructor values are applied in onCreate. show(etStr, titleStr)
 * later replaces the input text and, when a title is given, also updates the title and requests
 * the keyboard after 100 ms. OK passes non-empty input to the callback and closes the dialog in
 * every case.
 */
package com.lanlelix.sig.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.lanlelix.sig.R
import com.lanlelix.sig.util.SendMessageUtil
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.galrabex.novel.rx.SchedulerTransformer

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.dialog_edittext.*

/**
 * @功能描述 带输入框的dialog
 */
class EditTextDialog(var activity: Activity, var etString: String
                                               = "", var titleStr: String = "", var mainUicast: Int = -1, var okStr: String = "", var cancelStr: String = "")
    : Dialog(activity, R.style.HttpRequestStyle), View.OnClickListener {
    // Receives the input text; stays null until setOkOnClickListener is called.
    var okOnClickListener: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_edittext)
        init()
    }

    private fun init() {
        tv_edit_text_ok.setOnClickListener(this)
        tv_edit_text_cancel.setOnClickListener(this)
        tv_edit_text_identify.setOnClickListener(this)
        // A mainUicast of -1 hides the identify button; any other value shows it.
        tv_edit_text_identify.visibility = if (mainUicast != -1) View.VISIBLE else View.GONE
        // Empty strings keep the layout's default title visibility and button labels.
        if (titleStr.isNotEmpty()) {
            tv_edit_text_title.visibility = View.VISIBLE
            tv_edit_text_title.text = titleStr
        }
        if (okStr.isNotEmpty()) {
            tv_edit_text_ok.text = okStr
        }
        if (cancelStr.isNotEmpty()) {
            tv_edit_text_cancel.text = cancelStr
        }
        ycet_edit_text_tip.setEtText(etString)
    }

    fun setOkOnClickListener(listener: ((String) -> Unit)): EditTextDialog {
        this.okOnClickListener = listener
        return this
    }

    // show() runs first so the views exist. An empty titleStr leaves the current title unchanged
    // and skips the keyboard request.
    fun show(etStr: String, titleStr: String = "") {
        show()
        this.etString = etStr
        ycet_edit_text_tip.setEtText(this.etString)
        if (titleStr.isNotEmpty()) {
            this.titleStr = titleStr
            tv_edit_text_title.visibility = View.VISIBLE
            tv_edit_text_title.text = this.titleStr
            // The keyboard is requested only when the activity is an RxAppCompatActivity.
            if (activity is RxAppCompatActivity) {
                Observable.timer(100, TimeUnit.MILLISECONDS)
                        .compose((activity as RxAppCompatActivity).bindToLifecycle())
                        .compose(SchedulerTransformer.transformer())
                        .subscribe {
                            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.showSoftInput(ycet_edit_text_tip.getEtView(), 0)
                        }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_edit_text_ok -> {
                // Unlike AddOtherWifiDialog, empty input or a missing listener does not keep the
                // dialog open; it is dismissed anyway.
                if (okOnClickListener != null && !TextUtils.isEmpty(ycet_edit_text_tip.getEtText())) {
                    okOnClickListener!!.invoke(ycet_edit_text_tip.getEtText())
                }
                dismiss()
            }
            R.id.tv_edit_text_cancel -> {
                dismiss()
            }
            // Passes mainUicast to SendMessageUtil.sendIdentify and leaves the dialog open.
            R.id.tv_edit_text_identify -> {
                SendMessageUtil.sendIdentify(mainUicast)
            }
        }
    }
}
