/*
 * An attach-style popup that uses the popup_window_layout_tx_std layout and puts infoText into its
 * text view when the popup is created.
 */
package com.lanlelix.sig.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.lanlelix.sig.R
import com.lxj.xpopup.core.AttachPopupView

@SuppressLint("ViewConstructor")
class InfoCustomAttachPopup(context: Context, val infoText: String) : AttachPopupView(context) {
    override fun onCreate() {
        super.onCreate()
        // The layout comes from getImplLayoutId, so this lookup depends on that layout containing
        // tv_popup_info_text.
        val tv =findViewById<TextView>(R.id.tv_popup_info_text)
        tv.text = infoText
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_window_layout_tx_std
    }
}
