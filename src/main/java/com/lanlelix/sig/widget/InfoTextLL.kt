/*
 * Title row with an optional info icon. The title comes from itll_title. When info text is
 * supplied, the icon is shown and clicks on ll_info_text_ll go to an IMsgPopupWindow built with
 * that text. The attrs constructor applies AnimationUtil.tipSwing to the icon whether or not it is
 * visible.
 */
package com.lanlelix.sig.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lanlelix.sig.R
import com.lanlelix.sig.dialog.IMsgPopupWindow
import com.lanlelix.sig.util.AnimationUtil

class InfoTextLL : LinearLayout {
    /**
     * Last info text handed to IMsgPopupWindow; it stays empty until info is set.
     */
    private var showInfoStr: String = ""

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.InfoTextLL)
        LayoutInflater.from(context).inflate(R.layout.layout_info_text_ll, this)
        findViewById<TextView>(R.id.tv_info_text_ll).text =
            typedArray.getText(R.styleable.InfoTextLL_itll_title)
        val infoStr = typedArray.getText(R.styleable.InfoTextLL_itll_info)
        // TextUtils.isEmpty treats null and an empty string alike, so an unset attribute hides the
        // icon.
        if(!TextUtils.isEmpty(infoStr)){
            findViewById<ImageView>(R.id.iv_info_text_ll).visibility = VISIBLE
            showInfoStr = infoStr.toString()
            findViewById<LinearLayout>(R.id.ll_info_text_ll).setOnClickListener(IMsgPopupWindow(context, showInfoStr, findViewById(R.id.ll_info_text_ll)))
        }else{
            findViewById<ImageView>(R.id.iv_info_text_ll).visibility = GONE
        }
        AnimationUtil.tipSwing(findViewById(R.id.iv_info_text_ll))

        typedArray.recycle()
    }


    fun setTitleText(titleText :CharSequence?){
        findViewById<TextView>(R.id.tv_info_text_ll).text = titleText ?: ""
    }

    fun getTitleText() = findViewById<TextView>(R.id.tv_info_text_ll).text.toString()

    /**
     * Null is ignored and keeps the current state. Any non-null text, even an empty one, shows the
     * icon and replaces the click listener.
     */
    fun setInfoText(infoStr: CharSequence?){
        infoStr?:return
        findViewById<ImageView>(R.id.iv_info_text_ll).visibility = VISIBLE
        showInfoStr = infoStr.toString()
        findViewById<LinearLayout>(R.id.ll_info_text_ll).setOnClickListener(IMsgPopupWindow(context, showInfoStr, findViewById(R.id.ll_info_text_ll)))
    }

}
