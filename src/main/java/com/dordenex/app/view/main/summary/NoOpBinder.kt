/*
 * A binder that leaves the view unchanged and ignores both of its arguments.
 */
package com.dordenex.app.view.main.summary

import android.view.View
import com.dordenex.app.net.report.QuickReport

object NoOpBinder : (View, QuickReport) -> Unit {
    override fun invoke(p1: View, p2: QuickReport) {}
}
