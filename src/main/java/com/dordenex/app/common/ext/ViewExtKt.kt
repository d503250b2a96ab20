/*
 * Converts dp to pixels and sets view margins given in dp.
 */
package com.dordenex.app.common.ext

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

/**
 * Truncates toward zero: 10 dp at density 2.625 gives 26.25, returned as 26.
 */
fun dpToPx(dp: Int, context: Context): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        context.resources.displayMetrics
    ).toInt()
}

fun View.setMargins(
    left: Int? = null,
    top: Int? = null,
    right: Int? = null,
    bottom: Int? = null
) {
    val layoutParams = layoutParams
    // A null argument leaves that margin untouched, and if the layout params are not margin
    // params, or there are none, the call does nothing.
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        left?.let {
            val leftPx = dpToPx(it, context)
            layoutParams.leftMargin = leftPx
        }
        top?.let {
            val topPx = dpToPx(it, context)
            layoutParams.topMargin = topPx
        }
        right?.let {
            val rightPx = dpToPx(it, context)
            layoutParams.rightMargin = rightPx
        }
        bottom?.let {
            val bottomPx = dpToPx(it, context)
            layoutParams.bottomMargin = bottomPx
        }
        // Asks for a new layout so the changed params take effect.
        requestLayout()
    }
}
