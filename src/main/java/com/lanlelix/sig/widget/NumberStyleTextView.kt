/*
 * TextView whose setStyleText enlarges every number in the string to 1.5 times its size and
 * colours it black.
 */
package com.lanlelix.sig.widget

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 数字增强的 TextView
 */
class NumberStyleTextView : AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setStyleText(str : String){
        text = getNumberBigSpannable(str)
    }

    private fun getNumberBigSpannable(str: String) : SpannableString{
        val spannable = SpannableString(str)
        // Matches digit runs with an optional decimal part. In "Total 12.5 kg" the match covers
        // indices 6 to 9, so the spans run from 6 to the exclusive end 10.
        val regex = Regex("\\d+(\\.\\d+)?")

        regex.findAll(str).forEach {
            spannable.setSpan(RelativeSizeSpan(1.5f), it.range.first, it.range.last + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spannable.setSpan(ForegroundColorSpan(Color.BLACK), it.range.first, it.range.last + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return spannable
    }
}
