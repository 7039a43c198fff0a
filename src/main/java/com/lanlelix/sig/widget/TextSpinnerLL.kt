/*
 * A titled MaterialSpinner row. The attribute constructor picks one of two layouts from the title
 * length or a vertical flag and puts the title into the InfoTextLL. Later calls look up children
 * by id each time.
 */
package com.lanlelix.sig.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.jaredrummler.materialspinner.MaterialSpinner
import com.lanlelix.sig.R

class TextSpinnerLL : LinearLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TextSpinnerLL)

        val infoTitle = ta.getText(0)
        val isVertical = ta.getBoolean(1, false)

        // With no title attribute, no child layout is inflated at all.
        if (infoTitle != null) {
            // Long titles, or an explicit vertical flag, use the stacked layout
            if (infoTitle.length > 20 || isVertical) {
                LayoutInflater.from(context).inflate(R.layout.layout_text_spinner_ll_vertical, this)
            } else {
                LayoutInflater.from(context).inflate(R.layout.layout_text_spinner_ll, this)
            }

            findViewById<InfoTextLL>(R.id.info_tll_text_spinner_ll).setTitleText(infoTitle)
        }

        ta.recycle()
    }

    /**
     * Looked up on each access rather than cached.
     */
    val spinner: MaterialSpinner get() {
        return findViewById(R.id.ms_text_spinner)
    }

    fun initShowInfo(infoStr: String){
        findViewById<InfoTextLL>(R.id.info_tll_text_spinner_ll).setInfoText(infoStr)
    }

    fun setTitleText(titleText: String){
        findViewById<InfoTextLL>(R.id.info_tll_text_spinner_ll).setTitleText(titleText)
    }
}
