/*
 * A dialog that collects a Wi-Fi network name and password and hands both to a caller-supplied
 * callback. A non-empty ssid given at construction is prefilled into the name field and locked
 * there, and it also decides which field gets the soft keyboard. showImm shows the dialog, waits
 * 100 ms, then asks for the keyboard. The eye checkbox switches the password field between plain
 * and masked text. OK reports back and closes only when a callback is set and both fields hold
 * text.
 */
package com.lanlelix.sig.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.lanlelix.sig.R
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.wzb.imagecheckbox.ImageCheckBox
import com.galrabex.novel.rx.SchedulerTransformer

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.dialog_add_other_wifi.*

/**
 * @功能描述 添加其他wifi的dialog类
 */
class AddOtherWifiDialog(var activity: Activity, var ssid: String = "")
    : Dialog(activity, R.style.HttpRequestStyle), View.OnClickListener {
    // Receives the name first and the password second; while it is null, OK does nothing.
    var okOnClickListener: ((String, String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_add_other_wifi)
        init()
    }

    private fun init() {
        tv_add_other_wifi_ok.setOnClickListener(this)
        tv_add_other_wifi_cancel.setOnClickListener(this)
        icb_add_other_wifi_eye.setOnCheckedChangeListener(object : ImageCheckBox.OnCheckedChangeListener {
            // Checked shows the password as plain text and unchecked masks it; the caret is then
            // put back at the end of the text.
            override fun chang(box: ImageCheckBox?, checked: Boolean) {
                if (checked) {
                    et_add_other_wifi_psd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    et_add_other_wifi_psd.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                et_add_other_wifi_psd.setSelection(et_add_other_wifi_psd.text.length)
            }
        })

        // Turning focus off stops the user from editing a prefilled ssid, so the callback gets
        // that ssid unchanged.
        if (!TextUtils.isEmpty(this.ssid)) {
            et_add_other_wifi_name.setText(ssid)
            et_add_other_wifi_name.isFocusableInTouchMode = false
            et_add_other_wifi_name.isFocusable = false
        }
    }

    // Returns this so it can be chained onto the constructor before showing.
    fun setOkOnClickListener(listener: ((String, String) -> Unit)): AddOtherWifiDialog {
        this.okOnClickListener = listener
        return this
    }

    /**
     * 设置显示并弹出键盘
     */
    fun showImm() {
        // show() comes first so that onCreate has inflated the views the delayed request uses.
        show()
        // With any other Activity type the dialog still shows but no keyboard is requested;
        // bindToLifecycle ties the timer to the activity's lifecycle.
        if (activity is RxAppCompatActivity) {
            Observable.timer(100, TimeUnit.MILLISECONDS)
                    .compose((activity as RxAppCompatActivity).bindToLifecycle())
                    .compose(SchedulerTransformer.transformer())
                    .subscribe {
                        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        // 已有ssid时聚焦密码输入框,否则聚焦名称输入框
                        if (!TextUtils.isEmpty(ssid)) {
                            imm.showSoftInput(et_add_other_wifi_psd, 0)
                        } else {
                            imm.showSoftInput(et_add_other_wifi_name, 0)
                        }
                    }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_add_other_wifi_ok -> {
                // If the listener is missing or either field is empty, the click is ignored and
                // the dialog stays open.
                if (okOnClickListener != null && !TextUtils.isEmpty(et_add_other_wifi_name.text) && !TextUtils.isEmpty(et_add_other_wifi_psd.text)) {
                    okOnClickListener!!.invoke(et_add_other_wifi_name.text.toString(), et_add_other_wifi_psd.text.toString())
                    dismiss()
                }
            }
            // Cancel closes the dialog without calling the callback.
            R.id.tv_add_other_wifi_cancel -> {
                dismiss()
            }
        }
    }


}
