/*
 * A selectable row with a title and a check image, where the title colour and the image visibility
 * follow a boolean check state. The attribute constructor reads the title, the starting state and
 * both colours. setCheck and the isCheck property apply later changes the same way. initShowInfo
 * shows an info icon and gives it and the title an IMsgPopupWindow as their click listener.
 */
package com.lanlelix.sig.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lanlelix.sig.R
import com.lanlelix.sig.dialog.IMsgPopupWindow

class TextSelectLL : LinearLayout {

    private var check = false
    /**
     * Title colour while checked; attribute 1, defaulting to the theme colour.
     */
    var checkColor = 0
    /**
     * Title colour while unchecked; attribute 3, defaulting to black.
     */
    var unCheckColor = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TextSelectLL)
        val rView = LayoutInflater.from(context).inflate(R.layout.layout_text_select, this)
        rView.findViewById<TextView>(R.id.tv_text_select_title).text = ta.getText(2)
        check = ta.getBoolean(0, false)
        checkColor = ta.getColor(1, resources.getColor(R.color.theme_color))
        unCheckColor = ta.getColor(3, resources.getColor(R.color.black))

        rView.findViewById<TextView>(R.id.tv_text_select_title).setTextColor(if (check) checkColor else unCheckColor)
        // INVISIBLE keeps the image's space, so the title does not shift when the state changes.
        rView.findViewById<ImageView>(R.id.iv_text_select_title).visibility = if (!check) View.INVISIBLE else View.VISIBLE

        ta.recycle()
    }

    /**
     * The JVM name keeps this setter apart from the setCheck(Boolean) method.
     */
    @set:JvmName("setCheckK")
    var isCheck: Boolean
        get() = check
        set(value) = setCheck(value)

    /**
     * The views are looked up on each call, so this works only after the layout has been inflated
     * by the attribute constructor.
     */
    fun setCheck(check: Boolean){
        this.check = check
        findViewById<TextView>(R.id.tv_text_select_title).setTextColor(if (this.check) checkColor else unCheckColor)
        findViewById<ImageView>(R.id.iv_text_select_title).visibility = if (this.check) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Each popup listener is built with the info text and the clicked view, for both the icon and
     * the title.
     */
    fun initShowInfo(infoStr: String){
        findViewById<ImageView>(R.id.iv_image_info).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_image_info).isClickable = true
        findViewById<ImageView>(R.id.iv_image_info).setOnClickListener(IMsgPopupWindow(context, infoStr, findViewById(R.id.iv_image_info)))

        findViewById<TextView>(R.id.tv_text_select_title).setOnClickListener(IMsgPopupWindow(context, infoStr, findViewById(R.id.tv_text_select_title)))
    }
}
