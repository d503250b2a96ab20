/*
 * Writes a report's clicks into a TextView, passing both its string form and the raw nullable
 * count to setTextWithErrorColor; non-TextView views throw.
 */
package com.dordenex.app.view.main.summary

import android.view.View
import android.widget.TextView
import com.dordenex.app.common.ext.setTextWithErrorColor
import com.dordenex.app.net.report.QuickReport

object ClicksTextBinder : (View, QuickReport) -> Unit {

    override fun invoke(view: View, report: QuickReport) {
        (view as TextView).setTextWithErrorColor(
            report.clicks?.toString(),
            report.clicks
        )
    }
}
