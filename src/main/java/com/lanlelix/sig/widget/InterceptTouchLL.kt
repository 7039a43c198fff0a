/*
 * Layout that claims every touch event before its children see it while intercept is true. On API
 * 23 and above it marks that state with a foreground overlay in itll_intercept_color, which
 * defaults to the black_transparency_50 color.
 */
package com.lanlelix.sig.widget

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import com.lanlelix.sig.R

class InterceptTouchLL : LinearLayout{
    var intercept = true
        set(value) {
            field = value
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if(value) foreground = ColorDrawable(interceptColor)
            else foreground = ColorDrawable(resources.getColor(R.color.transparent))
        }
    private var mPaint: Paint = Paint()
    private var interceptColor = 0

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.InterceptTouchLL)
        interceptColor = typedArray.getColor(R.styleable.InterceptTouchLL_itll_intercept_color, resources.getColor(R.color.black_transparency_50))
        mPaint.color = interceptColor
        setWillNotDraw(false)
        typedArray.recycle()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return intercept
    }
}
