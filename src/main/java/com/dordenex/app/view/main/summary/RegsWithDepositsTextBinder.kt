/*
 * Writes a report's regsWithDeposits into a TextView, handing setTextWithErrorColor both the
 * string form and the raw nullable count; the cast throws for any other view type.
 */
package com.dordenex.app.view.main.summary

import android.view.View
import android.widget.TextView
import com.dordenex.app.common.ext.setTextWithErrorColor
import com.dordenex.app.net.report.QuickReport

object RegsWithDepositsTextBinder : (View, QuickReport) -> Unit {

    override fun invoke(view: View, report: QuickReport) {
        (view as TextView).setTextWithErrorColor(
            report.regsWithDeposits?.toString(),
            report.regsWithDeposits
        )
    }
}
