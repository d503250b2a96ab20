/*
 * A function object that, on each model it receives, replaces the adapter's items with a new list
 * built from the model's reports.
 */
package com.dordenex.app.presentation.reports.dashboard

import adapter.GenericAdapter
import quickreport.QuickReport
import quickreport.QuickReportModel

internal class QuickReportObserver(
    private val adapter: GenericAdapter<QuickReport>,
) : (QuickReportModel) -> Unit {
    override fun invoke(quickReportModel: QuickReportModel) {
        showQuickReport(quickReportModel)
    }

    private fun showQuickReport(quickReportModel: QuickReportModel) {
        adapter.setItems(quickReportModel.reports.toList())
    }
}
