/*
 * A dialog sized to the screen's pixel width and height, anchored at the bottom. It appears as
 * soon as it is constructed and closes when its dismiss text is tapped. It passes every key press
 * to the owning activity and consumes it.
 */
package com.lanlelix.sig.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.lanlelix.sig.R

class GatewayLogoDialog(private val activity: Activity) : Dialog(activity, R.style.BaseDialog) {
    init {
        // Calling super.show() here runs onCreate, so building the object already puts the dialog
        // on screen.
        super.show() //创建时即显示
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_gateway_logo)
        val window = window!!
        val lp = window.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = activity.resources.displayMetrics.widthPixels
        lp.height = activity.resources.displayMetrics.heightPixels
        findViewById<TextView>(R.id.tv_gateway_logo_dismiss)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismiss()
                }
            })
    }

    //先拦截手机的返回键
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Every key, back included, goes to the activity, and returning true stops the dialog's
        // own handling, so back does not dismiss it.
        activity.onKeyDown(keyCode, event)
        return true
    }

    override fun show() {
        // This guard stops a second show() from re-showing a dialog that is already visible.
        if (!isShowing) {
            super.show()
        }
    }

}
