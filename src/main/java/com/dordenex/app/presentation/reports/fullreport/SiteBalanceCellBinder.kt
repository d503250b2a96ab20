/*
 * Writes item.balance.toString() into the cell. A view that is not a TextView makes the cast throw
 * ClassCastException.
 */
package com.dordenex.app.presentation.reports.fullreport

import android.view.View
import android.widget.TextView
import model.ReportSiteModel

internal object SiteBalanceCellBinder : (View, ReportSiteModel) -> Unit {
    override fun invoke(view: View, item: ReportSiteModel) {
        (view as TextView).text = item.balance.toString()
    }
}
