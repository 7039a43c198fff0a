/*
 * Lets the signed-in user change their password. The Done handler checks the new, confirmation and
 * old password fields, then sends a signed request carrying the encoded stored password and the
 * encoded new password. On success it saves the new password to the cached user and the local
 * database before closing. Three image check boxes each switch one password field between showing
 * its text and masking it. All behaviour is wired in setListener, and the checks run in a fixed
 * order: the first failure shows a toast and returns without any request.
 */
package com.lanlelix.sig.setting.user

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.gt.doubledisplay.http.rxjava.observable.NetTransformer
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.http.ResponseCodeMsg
import com.lanlelix.sig.util.AES256Cipher
import com.lanlelix.sig.util.HttpConfig
import com.lanlelix.sig.widget.FiltrationExpressionET
import com.wzb.imagecheckbox.ImageCheckBox
import com.galrabex.novel.net.HttpCall
import com.galrabex.novel.rx.HttpObserver
import com.galrabex.novel.rx.transformer.DialogTransformer
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb

class UpdateUserPsdActivity : BaseActivity() {
    override fun onTitleText(): String {
        return getString(R.string.HY_ChangePW)
    }

    override fun setListener() {
        findViewById<TextView>(R.id.et_update_user_psd_done).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {

                // Only the length is checked and nothing is trimmed, so a password made of spaces
                // passes, and the spaces are kept in what is sent and stored.
                if (findViewById<FiltrationExpressionET>(R.id.et_update_user_psd_new_psd).text.length == 0) {
                    ToastUtils.showShort(R.string.HY_ErrorCode1007)
                    return
                }
                // An empty confirmation shows the same mismatch message as the comparison below.
                if (findViewById<FiltrationExpressionET>(R.id.et_update_user_psd_new_psd_affirm).text.length == 0) {
                    ToastUtils.showShort(R.string.HY_PWDifferentInfo)
                    return
                }
                // The old password must match the locally stored one
                if (AppGlobalData.getSigUser()!!.password != findViewById<FiltrationExpressionET>(R.id.et_update_user_psd_old_psd).text.toString()) {
                    ToastUtils.showShort(R.string.HY_ErrorCode1018)
                    return
                }

                // This runs after the old-password check, so new "abc1" with confirmation "abc2"
                // reports a mismatch only once the old password is right.
                if (findViewById<FiltrationExpressionET>(R.id.et_update_user_psd_new_psd_affirm).text.toString() != findViewById<FiltrationExpressionET>(
                        R.id.et_update_user_psd_new_psd
                    ).text.toString()
                ) {
                    ToastUtils.showShort(R.string.HY_PWDifferentInfo)
                    return
                }

                // The stored password is sent here rather than the typed old one, and the two are
                // equal once the check above has passed. The new value is read from the
                // confirmation field, which equals the new-password field at this point.
                HttpCall.getService()
                    .updatePassword(
                        HttpConfig.getBaseParamSign(
                            mutableMapOf(
                                Pair("uid", AppGlobalData.getSigUser()!!.uid),
                                Pair(
                                    "password",
                                    AES256Cipher.AES_Encode(AppGlobalData.getSigUser()!!.password)
                                ),
                                Pair(
                                    "newPassword", AES256Cipher.AES_Encode(
                                        findViewById<FiltrationExpressionET>(
                                            R.id.et_update_user_psd_new_psd_affirm
                                        ).text.toString()
                                    )
                                )
                            )
                        )
                    )
                    .compose(NetTransformer.transformer())
                    .compose(DialogTransformer(this@UpdateUserPsdActivity))
                    .compose(bindToLifecycle())
                    .subscribe(object : HttpObserver<ResponseCodeMsg>() {
                        // Only success changes local state. The cached password must be updated
                        // because the old-password check compares against it on the next attempt.
                        override fun success(result: ResponseCodeMsg) {
                            AppGlobalData.getSigUser()!!.password =
                                findViewById<FiltrationExpressionET>(R.id.et_update_user_psd_new_psd_affirm).text.toString()
                            MeshNetworkDb.getDatabase().sigUserDao().update(AppGlobalData.getSigUser())
                            // Unlike the email screen, no result code is set before closing.
                            finish()
                        }
                    })
            }
        })

        // Checked shows the old password as plain text and unchecked masks it. The two boxes below
        // do the same for their own fields.
        findViewById<ImageCheckBox>(R.id.icb_update_user_psd_old_psd).setOnCheckedChangeListener(object :
            ImageCheckBox.OnCheckedChangeListener {
            override fun chang(imageCheckBox: ImageCheckBox, isCheck: Boolean) {
                if (isCheck) {
                    findViewById<FiltrationExpressionET>(R.id.et_update_user_psd_old_psd).transformationMethod =
                        HideReturnsTransformationMethod
                            .getInstance()
                } else {
                    findViewById<FiltrationExpressionET>(R.id.et_update_user_psd_old_psd).transformationMethod =
                        PasswordTransformationMethod
                            .getInstance()
                }
                // Replacing the transformation method can move the cursor, so it is put back at
                // the end of the text, for example index 6 for a six-character entry.
                findViewById<FiltrationExpressionET>(R.id.et_update_user_psd_old_psd).setSelection(
                    findViewById<FiltrationExpressionET>(R.id.et_update_user_psd_old_psd).text.length
                )
            }
        })

        findViewById<ImageCheckBox>(R.id.icb_update_user_psd_new_psd).setOnCheckedChangeListener(object :
            ImageCheckBox.OnCheckedChangeListener {
            override fun chang(imageCheckBox: ImageCheckBox, isCheck: Boolean) {
                if (isCheck) {
                    findViewById<FiltrationExpressionET>(R.id.et_update_user_psd_new_psd).transformationMethod =
                        HideReturnsTransformationMethod
                            .getInstance()
                } else {
                    findViewById<FiltrationExpressionET>(R.id.et_update_user_psd_new_psd).transformationMethod =
                        PasswordTransformationMethod
                            .getInstance()
                }
                findViewById<FiltrationExpressionET>(R.id.et_update_user_psd_new_psd).setSelection(
                    findViewById<FiltrationExpressionET>(R.id.et_update_user_psd_new_psd).text.length
                )
            }
        })

        findViewById<ImageCheckBox>(R.id.icb_update_user_psd_new_psd_affirm).setOnCheckedChangeListener(object :
            ImageCheckBox.OnCheckedChangeListener {
            override fun chang(imageCheckBox: ImageCheckBox, isCheck: Boolean) {
                if (isCheck) {
                    findViewById<FiltrationExpressionET>(R.id.et_update_user_psd_new_psd_affirm).transformationMethod =
                        HideReturnsTransformationMethod
                            .getInstance()
                } else {
                    findViewById<FiltrationExpressionET>(R.id.et_update_user_psd_new_psd_affirm).transformationMethod =
                        PasswordTransformationMethod
                            .getInstance()
                }
                findViewById<FiltrationExpressionET>(R.id.et_update_user_psd_new_psd_affirm).setSelection(
                    findViewById<FiltrationExpressionET>(R.id.et_update_user_psd_new_psd_affirm).text.length
                )
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_update_user_psd
    }

    /**
     * Nothing to set up on create, because all wiring is done in setListener.
     */
    override fun initCreate() {

    }
}
