/*
 * A click handler that opens a new info popup showing infoStr, attached to atView without a shadow
 * background, on every click.
 */
package com.lanlelix.sig.dialog

import android.content.Context
import android.view.View
import com.lxj.xpopup.XPopup

class IMsgPopupWindow(private val context: Context, private val infoStr: String, private val atView: View) : View.OnClickListener {
    /**
     * One builder is kept and reused for every click, while each click creates a new popup view.
     */
    private val builder: XPopup.Builder = XPopup.Builder(context).atView(atView).hasShadowBg(false)

    override fun onClick(v: View) {
        builder.asCustom(InfoCustomAttachPopup(context, infoStr)).show()
    }
}
