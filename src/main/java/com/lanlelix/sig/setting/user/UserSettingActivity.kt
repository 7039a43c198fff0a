/*
 * Shows the signed-in user's settings screen: the app version, the user's name and email, and a
 * fingerprint switch that appears only when the simple-version flag is set. initCreate fills the
 * views from AppGlobalData.sigUser, and setListener wires the rows to onClick, which opens another
 * screen or logs out. Renaming goes through changeName, which sends a signed request and changes
 * the in-memory user and the local mesh database only on success. The email row is re-read from
 * the global user when the email screen returns RESULT_OK under UPDATE_EMAIL_REQUEST_CODE.
 */
package com.lanlelix.sig.setting.user

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.gt.doubledisplay.http.rxjava.observable.NetTransformer
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.http.ResponseCodeMsg
import com.lanlelix.sig.setting.language.LanguageActivity
import com.lanlelix.sig.user.LoginActivity
import com.lanlelix.sig.util.HttpConfig
import com.lanlelix.sig.widget.IconTextLinearLayout
import com.lanlelix.sig.widget.TextContentTextLL
import com.suke.widget.SwitchButton
import com.galrabex.novel.net.HttpCall
import com.galrabex.novel.rx.HttpObserver
import com.galrabex.novel.rx.transformer.DialogTransformer
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb

class UserSettingActivity : BaseActivity(), View.OnClickListener {
    /**
     * Request code for the email screen, matched in onActivityResult to tell its result apart from
     * any other.
     */
    val UPDATE_EMAIL_REQUEST_CODE = 1801

    override fun onTitleText(): String {
        return getString(R.string.HY_SettingTitle)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_setting
    }

    override fun initCreate() {
        findViewById<TextView>(R.id.tv_user_setting_version_name).text = "V:${AppUtils.getAppVersionName()}"
        // sigUser is dereferenced with !!, so a user must be set in AppGlobalData before this
        // screen is created, or it throws.
        findViewById<TextContentTextLL>(R.id.tctll_user_setting_user_name)
                .setContentText(AppGlobalData.sigUser!!.name)
        findViewById<IconTextLinearLayout>(R.id.itll_user_setting_change_email)
                .setContentText(AppGlobalData.sigUser!!.email)
        if (AppGlobalData.getSimpleVersion()) {
            findViewById<LinearLayout>(R.id.ll_user_setting_finger).visibility = View.VISIBLE
            // The switch starts from isShowFinger, and each toggle saves the new state under
            // SP_IS_SHOW_FINGER before calling the base class's setFingerView.
            findViewById<SwitchButton>(R.id.sb_user_setting_finger).isChecked = isShowFinger
            findViewById<SwitchButton>(R.id.sb_user_setting_finger).setOnCheckedChangeListener { _, isChecked ->
                SPUtils.getInstance().put(AppGlobalData.SP_IS_SHOW_FINGER, isChecked)
                super.setFingerView()
            }
        } else {
            // Without the simple-version flag the fingerprint row is removed from layout and no
            // listener is attached.
            findViewById<LinearLayout>(R.id.ll_user_setting_finger).visibility = View.GONE
        }
    }

    override fun setListener() {
        findViewById<IconTextLinearLayout>(R.id.itll_user_setting_change_email)
                .setOnClickListener(this)
        findViewById<IconTextLinearLayout>(R.id.itll_user_setting_change_psd)
                .setOnClickListener(this)
        findViewById<IconTextLinearLayout>(R.id.itll_user_setting_change_language)
                .setOnClickListener(this)
        findViewById<TextView>(R.id.tv_user_setting_login_out).setOnClickListener(this)
        findViewById<TextContentTextLL>(R.id.tctll_user_setting_user_name)
                .setOkOnClickListener {
                    // The row's text is read when OK is pressed, so the name sent is whatever is
                    // typed at that moment.
                    changeName(findViewById<TextContentTextLL>(R.id.tctll_user_setting_user_name).getContentText())
                }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.itll_user_setting_change_email -> {
                // Started for a result so the email row can be refreshed when this screen gets
                // RESULT_OK back.
                goToActivityForResult(UpdateUserEmailActivity::class.java, UPDATE_EMAIL_REQUEST_CODE)
            }
            R.id.itll_user_setting_change_language ->
                goToActivity(LanguageActivity::class.java)
            R.id.itll_user_setting_change_psd -> {
                goToActivity(UpdateUserPsdActivity::class.java)
            }
            R.id.tv_user_setting_login_out -> {
                // Logging out is blocked while a connection attempt is in progress
                if (connectStateChangeEvent != null) {
                    // The check compares the event's message with the localized connecting text,
                    // so with no event yet, or any other message, logout goes ahead.
                    if (connectStateChangeEvent!!.msg == getString(R.string.HY_Connecting)) {
                        ToastUtils.showShort(getString(R.string.HY_Connecting))
                        return
                    }
                }
                LoginActivity.goNeedLoginActivity()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match, so a cancelled email edit leaves the row as it was; the new value
        // is read from the global user, not from the returned intent.
        if (resultCode == Activity.RESULT_OK && requestCode == UPDATE_EMAIL_REQUEST_CODE) {
            findViewById<IconTextLinearLayout>(R.id.itll_user_setting_change_email)
                    .setContentText(AppGlobalData.sigUser!!.email)
        }
    }

    private fun changeName(name: String) {
        // An unchanged name sends no request; for example, a current name of "Ann" with "Ann"
        // typed returns here.
        if (AppGlobalData.sigUser!!.name == name) {
            return
        }
        // The uid and the new name are passed through getBaseParamSign before the call, and the
        // transformers are applied in the order written.
        HttpCall.getService().updateUsername(HttpConfig.getBaseParamSign(mutableMapOf(
                Pair("uid", AppGlobalData.sigUser!!.uid),
                Pair("name", name)
        ))).compose(NetTransformer.transformer())
                .compose(DialogTransformer(this))
                .compose(bindToLifecycle())
                .subscribe(object : HttpObserver<ResponseCodeMsg>() {
                    override fun success(result: ResponseCodeMsg) {
                        // The name changes only on success, so after a failed request the stored
                        // name stays as before.
                        AppGlobalData.sigUser!!.name = name
                        // The same global user object is written to the local database so the new
                        // name is kept there.
                        MeshNetworkDb.getDatabase().sigUserDao().update(AppGlobalData.sigUser)
                        ToastUtils.showShort(R.string.Success)
                    }
                })
    }
}
