/*
 * Converts density-independent pixels to whole pixels for the context's display, rounding down: at
 * density 1.5, 10 dp gives 15 and 3 dp gives 4.5, which becomes 4.
 */
package com.dordenex.app.common.utils

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

object DisplayUnits {
    fun dpToPx(context: Context, dp: Int): Int {
        val r: Resources = context.resources
        val px = Math.floor(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                r.displayMetrics
            ).toDouble()
        ).toFloat()

        return px.toInt()
    }
}
