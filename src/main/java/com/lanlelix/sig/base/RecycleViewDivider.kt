/*
 * Reserves one pixel beside each list item in getItemOffsets and fills that same strip in onDraw,
 * so both overrides must agree on the side and on dividerSize. The side is chosen by the
 * orientation passed in.
 */
package com.lanlelix.sig.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlelix.sig.R

/**
 * A 1px gray line under each item (HORIZONTAL, for vertical lists) or to its right (VERTICAL).
 */
class RecycleViewDivider(context: Context?, private val orientation: Int) : RecyclerView.ItemDecoration() {
    private val dividerSize = 1
    private val paint = Paint().apply {
        // Without a context the color resource can't be looked up, so a fixed opaque ARGB value is
        // used instead.
        color = if (context != null) ContextCompat.getColor(context, R.color.gray) else 0xFFE0E0E0.toInt()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The gap goes into the bottom inset for HORIZONTAL; any other orientation value, not just
        // VERTICAL, takes the right-hand branch.
        if (orientation == LinearLayoutManager.HORIZONTAL) outRect.set(0, 0, 0, dividerSize)
        else outRect.set(0, 0, dividerSize, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // The rect spans child.bottom to child.bottom + 1, exactly the strip reserved
                // above; a child ending at y 120 gets its line on row 120.
                c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + dividerSize).toFloat(), paint)
            } else {
                // Same rule turned sideways: the strip starts at child.right and is dividerSize
                // wide.
                c.drawRect(child.right.toFloat(), child.top.toFloat(), (child.right + dividerSize).toFloat(), child.bottom.toFloat(), paint)
            }
        }
    }
}
