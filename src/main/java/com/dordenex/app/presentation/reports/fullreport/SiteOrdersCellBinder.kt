/*
 * Writes item.orders.toString() into the cell. The view must be a TextView, or the cast throws
 * ClassCastException.
 */
package com.dordenex.app.presentation.reports.fullreport

import android.view.View
import android.widget.TextView
import model.ReportSiteModel

internal object SiteOrdersCellBinder : (View, ReportSiteModel) -> Unit {
    override fun invoke(view: View, item: ReportSiteModel) {
        (view as TextView).text = item.orders.toString()
    }
}
