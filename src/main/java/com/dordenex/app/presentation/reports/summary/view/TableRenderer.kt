/*
 * Replaces the fragment's table with a fresh ReportTable that the fragment fills through
 * buildTable.
 */
package com.dordenex.app.presentation.reports.summary.view

import com.dordenex.core.ui.view.ReportTable
import columns.ReportColumn

private class TableRenderer(private val fragment: SummaryFragment) :
    (List<Pair<ReportColumn, Boolean>>) -> Unit {
    override fun invoke(columns: List<Pair<ReportColumn, Boolean>>) {
        // Clearing first leaves one table in the container instead of stacking one per call.
        bindingOf(fragment).tableContainer.removeAllViews()
        val tableView = ReportTable(fragment.requireContext())
        fragment.buildTable(tableView)
        bindingOf(fragment).tableContainer.addView(tableView)
    }
}
