/*
 * Lets the signed-in user change their email address. The Done button checks the new address and
 * the typed current password, then sends a signed update request. On success it writes the new
 * address to the cached user and the local database. BaseActivity supplies the title, layout and
 * listener hooks, and all the work happens in the click handler that setListener installs. The
 * checks run in order, and the first failure shows a toast and stops before any request is made.
 */
package com.lanlelix.sig.setting.user

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.gt.doubledisplay.http.rxjava.observable.NetTransformer
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.http.ResponseCodeMsg
import com.lanlelix.sig.util.AES256Cipher
import com.lanlelix.sig.util.HttpConfig
import com.lanlelix.sig.widget.FiltrationExpressionET
import com.galrabex.novel.net.HttpCall
import com.galrabex.novel.rx.HttpObserver
import com.galrabex.novel.rx.transformer.DialogTransformer
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb

class UpdateUserEmailActivity : BaseActivity() {
    override fun onTitleText(): String {
        return getString(R.string.HY_ChangeEmail)
    }

    override fun setListener() {
        findViewById<TextView>(R.id.et_update_user_email_done).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {

                // Text that is blank after trimming, such as three spaces, counts as empty. The
                // same trimmed text is what gets checked by the regex, sent and stored later.
                if (findViewById<FiltrationExpressionET>(R.id.et_update_user_email_new).text.toString()
                        .trim().isEmpty()
                ) {
                    ToastUtils.showShort(R.string.HY_ErrorCode1008)
                    return
                }

                if (!RegexUtils.isEmail(
                        findViewById<FiltrationExpressionET>(R.id.et_update_user_email_new).text.toString()
                            .trim()
                    )
                ) {
                    ToastUtils.showShort(R.string.HY_ErrorCode1044)
                    return
                }

                // The current password must match the locally stored one
                if (AppGlobalData.getSigUser()!!.password != findViewById<FiltrationExpressionET>(R.id.et_update_user_email_psd).text.toString()) {
                    ToastUtils.showShort(R.string.HY_ErrorCode1018)
                    return
                }

                // Reaching here means the typed password equals the stored one, so the typed value
                // is what gets encoded. The email entry is the current cached address, which is
                // overwritten only after success.
                HttpCall.getService()
                    .updateEmail(
                        HttpConfig.getBaseParamSign(
                            mutableMapOf(
                                Pair("uid", AppGlobalData.getSigUser()!!.uid),
                                Pair(
                                    "password", AES256Cipher.AES_Encode(
                                        findViewById<FiltrationExpressionET>(R.id.et_update_user_email_psd).text.toString()
                                    )
                                ),
                                Pair("email", AppGlobalData.getSigUser()!!.email),
                                Pair(
                                    "newEmail", findViewById<FiltrationExpressionET>(
                                        R.id.et_update_user_email_new
                                    ).text.toString().trim()
                                )
                            )
                        )
                    )
                    .compose(NetTransformer.transformer())
                    .compose(DialogTransformer(this@UpdateUserEmailActivity))
                    .compose(bindToLifecycle())
                    .subscribe(object : HttpObserver<ResponseCodeMsg>() {
                        // Only the success callback is overridden, so the cached user and database
                        // keep the old address unless this runs. The field is read again and
                        // trimmed the same way as in the checks.
                        override fun success(result: ResponseCodeMsg) {
                            AppGlobalData.getSigUser()!!.email =
                                findViewById<FiltrationExpressionET>(R.id.et_update_user_email_new).text.toString()
                                    .trim()

                            // Saves the just-changed cached user object so the stored row matches
                            // it.
                            MeshNetworkDb.getDatabase().sigUserDao().update(AppGlobalData.getSigUser())
                            // RESULT_OK tells the screen that launched this one that the address
                            // changed.
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    })
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_email
    }

    /**
     * Nothing to set up on create, because all wiring is done in setListener.
     */
    override fun initCreate() {

    }
}
