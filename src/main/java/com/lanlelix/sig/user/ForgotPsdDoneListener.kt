/*
 * Handles the submit tap on the forgot-password screen. It reads the email field and rejects an
 * empty or malformed address with a toast. Otherwise it sends findBackPass with the email in the
 * signed base parameters. The request passes through the net, dialog and lifecycle transformers
 * before ForgotPsdDoneObserver receives it.
 */
package com.lanlelix.sig.user

import android.view.View
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.gt.doubledisplay.http.rxjava.observable.NetTransformer
import com.lanlelix.sig.R
import com.lanlelix.sig.util.HttpConfig
import com.lanlelix.sig.widget.FiltrationExpressionET
import com.galrabex.novel.net.HttpCall
import com.galrabex.novel.rx.transformer.DialogTransformer

/**
 * activity is exposed so that ForgotPsdDoneObserver can read the same email field and finish the
 * screen after success.
 */
internal class ForgotPsdDoneListener(val activity: com.lanlelix.sig.user.ForgotPsdActivity) : View.OnClickListener {
    public override fun onClick(v: View) {
        // The empty check runs before the format check, so each case shows its own error.
        if (activity.findViewById<FiltrationExpressionET>(R.id.et_forgot_psd).text.toString().trim().isEmpty()) {
            ToastUtils.showShort(R.string.HY_ErrorCode1008)
            return
        }
        if (!RegexUtils.isEmail(activity.findViewById<FiltrationExpressionET>(R.id.et_forgot_psd).text.toString().trim())) {
            ToastUtils.showShort(R.string.HY_ErrorCode1044)
            return
        }
        // The same trimmed value that passed validation is the one sent.
        val email = activity.findViewById<FiltrationExpressionET>(R.id.et_forgot_psd).text.toString().trim()
        HttpCall.getService().findBackPass(HttpConfig.getBaseParamSign(mutableMapOf(
                Pair("email", email)
        ))).compose(NetTransformer.transformer())
                .compose(DialogTransformer(activity))
                .compose(activity.bindToLifecycle())
                .subscribe(ForgotPsdDoneObserver(this))
    }
}
