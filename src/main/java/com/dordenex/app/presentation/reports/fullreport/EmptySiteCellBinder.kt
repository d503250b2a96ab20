/*
 * Cell binder that ignores its view and item, leaving the cell untouched.
 */
package com.dordenex.app.presentation.reports.fullreport

import android.view.View
import model.ReportSiteModel

internal object EmptySiteCellBinder : (View, ReportSiteModel) -> Unit {
    override fun invoke(view: View, item: ReportSiteModel) {}
}
