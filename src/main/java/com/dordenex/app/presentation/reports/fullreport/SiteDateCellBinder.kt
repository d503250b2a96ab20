/*
 * Shows the item's date after passing it through the fragment's formatAmount. A view that is not a
 * TextView makes the cast throw ClassCastException.
 */
package com.dordenex.app.presentation.reports.fullreport

import android.view.View
import android.widget.TextView
import model.ReportSiteModel

internal class SiteDateCellBinder(private val fragment: FullReportFragment) : (View, ReportSiteModel) -> Unit {
    override fun invoke(view: View, item: ReportSiteModel) {
        (view as TextView).text = fragment.formatAmount(item.date)
    }
}
