package com.lanlelix.sig.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Shows only the child at the given index (a row's status icons); the others are gone.
 */
class OnlyOneViewGroup : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun showIndexView(index: Int) {
        for (i in 0 until childCount) {
            getChildAt(i).visibility = if (i == index) View.VISIBLE else View.GONE
        }
    }
}
