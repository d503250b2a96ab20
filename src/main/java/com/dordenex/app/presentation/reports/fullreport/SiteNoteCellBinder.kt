/*
 * Puts item.note into the cell as it is, without toString. The view must be a TextView, or the
 * cast throws.
 */
package com.dordenex.app.presentation.reports.fullreport

import android.view.View
import android.widget.TextView
import model.ReportSiteModel

internal object SiteNoteCellBinder : (View, ReportSiteModel) -> Unit {
    override fun invoke(view: View, item: ReportSiteModel) {
        (view as TextView).text = item.note
    }
}
