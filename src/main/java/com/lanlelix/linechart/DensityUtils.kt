/*
 * Converts a dp length to whole pixels for the screen density, rounding to nearest; 10dp at
 * density 2.75 gives 27.5 + 0.5 = 28.
 */
package com.lanlelix.linechart

import android.content.Context

object DensityUtils {
    fun dp2px(context: Context, dpValue: Float): Int {
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
