/*
 * A clearable text field that inflates a layout holding an edit text and a clear icon. It applies
 * a hint and input type from XML attributes and forwards every text change to one optional
 * listener. The clear button only empties the field, and that empty text then flows back through
 * the same change handler.
 */
package com.lanlelix.sig.widget

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.lanlelix.sig.R

import kotlinx.android.synthetic.main.layout_yellow_clear_edit_text_ll.view.*

class YellowClearEditTextLL : LinearLayout {
    // Only one listener is kept; each call to setTextChangeListener replaces the previous one.
    private var textChangeList: ((YellowClearEditTextLL, String) -> Unit)? = null
    private var etText: String = ""

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // The hint and input type are read by index, 0 and 1, from the YellowClearEditText
        // styleable. If the attribute is absent, the input type falls back to TYPE_CLASS_TEXT.
        val arr = context.obtainStyledAttributes(attrs, R.styleable.YellowClearEditText)
        LayoutInflater.from(context).inflate(R.layout.layout_yellow_clear_edit_text_ll, this)
        et_yellow_clear.hint = arr.getString(0)
        et_yellow_clear.inputType = arr.getInt(1, InputType.TYPE_CLASS_TEXT)
        et_yellow_clear.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear icon is only shown while there is text to clear
                if (s.isNullOrEmpty()) {
                    iv_yellow_clear.visibility = View.INVISIBLE
                } else {
                    iv_yellow_clear.visibility = View.VISIBLE
                }
                etText = s.toString()
                // Runs for programmatic changes too, so setEtText and the clear button both notify
                // the listener, the latter with "".
                textChangeList?.invoke(this@YellowClearEditTextLL, etText)
            }

        })
        iv_yellow_clear.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                et_yellow_clear.setText("")
            }
        })
        arr.recycle()
    }

    fun setTextChangeListener(l: (YellowClearEditTextLL, String) -> Unit) {
        textChangeList = l
    }

    // Moves the cursor to the end of the new text, and the watcher calls the listener as well.
    fun setEtText(text: String) {
        etText = text
        et_yellow_clear.setText(etText)
        et_yellow_clear.setSelection(etText.length)
    }

    // Reads the view's current text rather than the cached etText.
    fun getEtText(): String {
        return et_yellow_clear.text.toString()
    }

    fun getEtView(): FiltrationExpressionET {
        return et_yellow_clear
    }
}
