/*
 * Shows a password-reset screen. It fills the email field from the "email" intent extra, puts the
 * cursor at the end, and hands the done button to ForgotPsdDoneListener, built with this activity.
 */
package com.lanlelix.sig.user

import android.widget.ImageView
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.lanlelix.sig.R
import com.lanlelix.sig.widget.FiltrationExpressionET

class ForgotPsdActivity : com.lanlelix.sig.base.BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_forgot_psd
    }

    override fun onTitleText(): String {
        // An empty title, since this screen has its own back button, iv_bar_back.
        return ""
    }

    override fun initCreate() {
        findViewById<FiltrationExpressionET>(R.id.et_forgot_psd).setText(intent.getStringExtra("email"))
        findViewById<FiltrationExpressionET>(R.id.et_forgot_psd).setSelection(findViewById<FiltrationExpressionET>(R.id.et_forgot_psd).text.toString().trim().length)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init()

    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_bar_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_forgot_psd_done).setOnClickListener(ForgotPsdDoneListener(this))
    }
}
