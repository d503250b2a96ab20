/*
 * Shows R as text, or blank when R is null, unlike the binders that show "0"; a non-TextView view
 * makes the cast throw.
 */
package com.dordenex.app.view.main.fullreport

import android.view.View
import android.widget.TextView
import com.dordenex.app.net.report.FullProfitReport

internal object RCellBinder : Function2<View, FullProfitReport, Unit> {
    override fun invoke(view: View, item: FullProfitReport) {
        (view as TextView).text = item.R?.toString() ?: ""
    }
}
