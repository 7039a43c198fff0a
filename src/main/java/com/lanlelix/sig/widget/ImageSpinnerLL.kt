/*
 * Inflates layout_image_spinner_ll into itself and sets its image from the isll_image_src
 * attribute. A missing attribute leaves the image empty.
 */
package com.lanlelix.sig.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.jaredrummler.materialspinner.MaterialSpinner
import com.lanlelix.sig.R

/**
 * An image beside a MaterialSpinner. Callers set items and listeners through spinner.
 */
class ImageSpinnerLL : LinearLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        LayoutInflater.from(context).inflate(R.layout.layout_image_spinner_ll, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageSpinnerLL)

        findViewById<ImageView>(R.id.iv_image_spinner).setImageDrawable(
            typedArray.getDrawable(
                R.styleable.ImageSpinnerLL_isll_image_src
            )
        )
        typedArray.recycle()
    }


    /**
     * Looked up by id on each access rather than cached, so every read returns the spinner
     * currently in the layout.
     */
    val spinner: MaterialSpinner get() = findViewById<MaterialSpinner>(R.id.ms_image_spinner)
}
