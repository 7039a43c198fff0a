/*
 * A composite row shows a title label and a content text, both filled from XML attributes. It can
 * also act as a tap target that edits the content through an EditTextDialog. When the input-dialog
 * flag is set, the constructor installs its own click handler through super, so the overridden
 * setOnClickListener cannot replace it. On confirm, the dialog's text is written into the content
 * view before it goes to the listener from setOkOnClickListener.
 */
package com.lanlelix.sig.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lanlelix.sig.R
import com.lanlelix.sig.dialog.EditTextDialog

class TextContentTextLL : LinearLayout {
    private var isInputDialog = false
    internal var inputDialog: EditTextDialog? = null
    internal var inputCompeletListener: ((String) -> Unit)? = null

    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.TextContentTextLL
        )
        LayoutInflater.from(context).inflate(R.layout.layout_text_content_text, this)
        // Index 1 is the input-dialog flag, defaulting to false. Index 2 gives the title and index
        // 0 the initial content.
        isInputDialog = typedArray.getBoolean(1, false)
        findViewById<InfoTextLL>(R.id.info_tll_text_content_text).setTitleText(typedArray.getText(2))
        findViewById<TextView>(R.id.tv_text_content_content).setText(typedArray.getText(0))
        if (isInputDialog) {
            super.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    // The dialog is built on the first tap and reused afterwards, so its OK
                    // listener is registered only once. The context must be an Activity, or the
                    // cast fails on that first tap.
                    if (inputDialog == null) {
                        inputDialog = EditTextDialog(context as Activity)
                        inputDialog?.setOkOnClickListener {
                            findViewById<TextView>(R.id.tv_text_content_content).text = it
                            inputCompeletListener?.invoke(it)
                        }
                    }
                    inputDialog?.show(
                        findViewById<TextView>(R.id.tv_text_content_content).text.toString(),
                        findViewById<InfoTextLL>(R.id.info_tll_text_content_text).getTitleText()
                    )
                }
            })
        }
        typedArray.recycle()
    }

    public fun setContentText(contentText: String) {
        findViewById<TextView>(R.id.tv_text_content_content).text = contentText
    }

    public fun setTitleText(titleText: String) {
        findViewById<InfoTextLL>(R.id.info_tll_text_content_text).setTitleText(titleText)
    }

    /**
     * JvmName renames the property accessors so they do not clash on the JVM with the explicit
     * getContentText and setContentText methods.
     */
    @get:JvmName("contentTextK") @set:JvmName("contentTextK")
    var contentText: String
        get() = getContentText()
        set(value) = setContentText(value)

    public fun getContentText(): String {
        return findViewById<TextView>(R.id.tv_text_content_content).text.toString()
    }

    public fun initShowInfo(infoStr: String) {
        findViewById<InfoTextLL>(R.id.info_tll_text_content_text).setInfoText(infoStr)
    }

    /**
     * The listener is only stored here; it runs after the content view has taken the confirmed
     * text.
     */
    public fun setOkOnClickListener(listener: (String) -> Unit) {
        inputCompeletListener = listener
    }

    // In input-dialog mode the click opens the dialog, so outside listeners are ignored
    override fun setOnClickListener(l: OnClickListener?) {
        if (isInputDialog) {
            return;
        }
        super.setOnClickListener(l)
    }
}
