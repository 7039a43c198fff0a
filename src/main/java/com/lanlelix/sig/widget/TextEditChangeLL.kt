/*
 * A titled single-line editor with a clear icon. The constructor inflates the layout and sets the
 * title and initial text from attributes. It then wires a text watcher, a focus listener and the
 * icon's click handler. Each text change caches the text, shows or hides the icon by emptiness,
 * and passes this view and the new text to the listener from setTextChangeListener. Tapping the
 * icon clears the field, which fires the watcher again with an empty string.
 */
package com.lanlelix.sig.widget

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lanlelix.sig.R

class TextEditChangeLL : LinearLayout {

    private var textChangeList: ((textClhangeLL: TextEditChangeLL, text: String) -> Unit)? = null
    private var etText = ""

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    ) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.TextContentTextLL
        )
        LayoutInflater.from(context).inflate(R.layout.layout_text_edit_change_ll, this)
        findViewById<TextView>(R.id.tv_text_edit_change_title).setText(typedArray.getString(2))
        // This runs before the watcher is attached, so the attribute text neither reaches the
        // listener nor changes the icon's visibility.
        setEtText(typedArray.getString(0))
        findViewById<FiltrationExpressionET>(R.id.et_text_edit_change_content).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    findViewById<ImageView>(R.id.iv_text_edit_change_delete).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.iv_text_edit_change_delete).visibility = View.VISIBLE
                }
                etText = s.toString()
                textChangeList?.invoke(this@TextEditChangeLL, etText)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // The watcher shows the icon for any non-empty text, even without focus. Gaining focus
        // re-checks emptiness, and losing focus always hides the icon.
        findViewById<FiltrationExpressionET>(R.id.et_text_edit_change_content).onFocusChangeListener =
            OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    if (TextUtils.isEmpty(findViewById<FiltrationExpressionET>(R.id.et_text_edit_change_content).text)) {
                        findViewById<ImageView>(R.id.iv_text_edit_change_delete).visibility =
                            View.GONE
                    } else {
                        findViewById<ImageView>(R.id.iv_text_edit_change_delete).visibility =
                            View.VISIBLE
                    }
                } else {
                    findViewById<ImageView>(R.id.iv_text_edit_change_delete).visibility = View.GONE
                }
            }
        findViewById<ImageView>(R.id.iv_text_edit_change_delete).setOnClickListener(object :OnClickListener{
            override fun onClick(v: View?) {
                findViewById<FiltrationExpressionET>(R.id.et_text_edit_change_content).setText("")
            }

        })
        typedArray.recycle()
    }

    public fun setTextChangeListener(l: ((textClhangeLL: TextEditChangeLL, text: String) -> Unit)) {
        this.textChangeList = l
    }

    public fun setEtText(text: String?) {
        // Null is ignored, and the current text is left as it is.
        if (text == null) {
            return
        }
        this.etText = text
        findViewById<FiltrationExpressionET>(R.id.et_text_edit_change_content).setText(this.etText)
        // This puts the cursor after the last character; for example, after "abc" the selection is
        // 3.
        findViewById<FiltrationExpressionET>(R.id.et_text_edit_change_content).setSelection(this.etText.length)
    }

    public fun getEtText(): String {
        // This reads the field itself rather than the cached etText.
        return findViewById<FiltrationExpressionET>(R.id.et_text_edit_change_content).text.toString()
    }
}
