package com.dordenex.app.presentation.reports.summary.view

import android.content.Context
import android.graphics.Canvas
import android.widget.EdgeEffect

// Edge effect that never draws, so no overscroll glow is shown.
class NoGlowEdgeEffect internal constructor(
    context: Context?,
) : EdgeEffect(context) {
    /**
     * Returning false reports that no further frames are needed, so nothing is drawn.
     */
    override fun draw(p1: Canvas?): Boolean {
        return false
    }
}
