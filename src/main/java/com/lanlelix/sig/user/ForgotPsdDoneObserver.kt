/*
 * On a successful reset response, builds a tip from the localized find-password text, ":\n" and
 * the trimmed email. It shows the tip in a dialog and closes the outer activity when OK is
 * pressed.
 */
package com.lanlelix.sig.user

import com.lanlelix.sig.R
import com.lanlelix.sig.bean.http.ResponseCodeMsg
import com.lanlelix.sig.dialog.SimpleTipDialog
import com.lanlelix.sig.widget.FiltrationExpressionET
import com.galrabex.novel.rx.HttpObserver

internal class ForgotPsdDoneObserver(private val outer: com.lanlelix.sig.user.ForgotPsdDoneListener) : HttpObserver<ResponseCodeMsg>() {
    public override fun success(result: ResponseCodeMsg) {
        var tipMsg = outer.activity.getString(R.string.HY_FindPWInfo)
        tipMsg +=
                ":\n" + outer.activity.findViewById<FiltrationExpressionET>(R.id.et_forgot_psd).text.toString().trim()
        SimpleTipDialog(outer.activity, tipMsg)
                .setOkOnClickListener {
                    outer.activity.finish()
                }.show()
    }
}
