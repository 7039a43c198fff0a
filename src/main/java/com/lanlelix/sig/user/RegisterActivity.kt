/*
 * Shows the sign-up form and submits it as a registration request. The create button checks, in
 * order, the terms box, name, email, password, email format and password length. The first failed
 * check shows a toast and stops. When all pass, name, encoded password and trimmed email go
 * through HttpConfig.getBaseParamSign to HttpCall's register call, and a success closes the
 * screen. The other listeners handle going back, the terms link, toggling agreement and showing or
 * hiding the password.
 */
package com.lanlelix.sig.user

import android.graphics.Paint
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.gt.doubledisplay.http.rxjava.observable.NetTransformer
import com.gyf.immersionbar.ImmersionBar
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.http.ResponseCodeMsg
import com.lanlelix.sig.util.AES256Cipher
import com.lanlelix.sig.util.HttpConfig
import com.galrabex.novel.net.HttpCall
import com.galrabex.novel.rx.HttpObserver
import com.galrabex.novel.rx.transformer.DialogTransformer
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseActivity() {

    override fun initCreate() {
        val title_s = tv_bar_title
        title_s.text = getString(R.string.HY_SingUp)
        // Assigning flags replaces every paint flag, which clears anti-aliasing, so it is set
        // again just below.
        tv_register_user_condition.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        tv_register_user_condition.paint.isAntiAlias = true
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)  //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色， 如果当前设备不支持状态栏字体变色， 会使当前状态栏加上透明度，达到类似的效果
            .init()
    }

    override fun setListener() {
        iv_bar_back.setOnClickListener {
            finish()
        }
        // Tapping anywhere on the agreement row flips the checkbox, so the row's label toggles
        // agreement too.
        ll_register_agree.setOnClickListener {
            icb_register.isChecked = !icb_register.isChecked
        }
        tv_register_user_condition.setOnClickListener {
            goToActivity(UserConditionActivity::class.java)
        }
        tv_register_create.setOnClickListener {
            // Only the first failing check shows its message; with terms unchecked and an empty
            // name, only the terms toast appears.
            if (!icb_register.isChecked) {
                ToastUtils.showShort(getString(R.string.HY_TermsNotCheckInfo))
                return@setOnClickListener
            }
            if (et_register_name.text.isEmpty()) {
                ToastUtils.showShort(getString(R.string.HY_ErrorCode1006))
                return@setOnClickListener
            }
            if (et_register_email.text.toString().trim().isEmpty()) {
                ToastUtils.showShort(getString(R.string.HY_ErrorCode1008))
                return@setOnClickListener
            }
            if (et_register_psd.text.isEmpty()) {
                ToastUtils.showShort(getString(R.string.HY_ErrorCode1007))
                return@setOnClickListener
            }
            if (!RegexUtils.isEmail(et_register_email.text.toString().trim())) {
                ToastUtils.showShort(getString(R.string.HY_ErrorCode1044))
                return@setOnClickListener
            }
            // Counts characters, so "abc" is rejected and "abcd" passes.
            if(et_register_psd.text.length < 4) {
                ToastUtils.showShort(getString(R.string.HY_PWLengthInfo))
                return@setOnClickListener
            }

            // The password is sent only after AES256Cipher.AES_Encode, and the whole map is signed
            // by getBaseParamSign; bindToLifecycle ties the subscription to this activity's
            // lifecycle.
            HttpCall.getService().register(
                HttpConfig.getBaseParamSign(mutableMapOf(
                    "name" to et_register_name.text.toString(),
                    "password" to AES256Cipher.AES_Encode(et_register_psd.text.toString()),
                    "email" to et_register_email.text.toString().trim()
                ))
            ).compose(NetTransformer.transformer())
                .compose(DialogTransformer(this))
                .compose(bindToLifecycle())
                .subscribe(object : HttpObserver<ResponseCodeMsg>() {
                    // Only success is overridden here, so any other outcome is left to
                    // HttpObserver.
                    override fun success(result: ResponseCodeMsg) {
                        ToastUtils.showShort(getString(R.string.HY_Success))
                        finish()
                    }

                })
        }
        icb_register_psd_eye.setOnCheckedChangeListener { view, isChecked ->
            if (isChecked) {
                //显示密码
                et_register_psd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                //隐藏密码
                et_register_psd.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            //切换后将EditText光标置于末尾
            et_register_psd.setSelection(et_register_psd.text.length)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun onTitleText(): String {
        return ""
    }

}
