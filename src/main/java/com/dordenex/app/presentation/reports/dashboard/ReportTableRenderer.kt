/*
 * Rebuilds the dashboard table on each call. It empties the binding's container, creates a fresh
 * ReportTable, has the fragment bind it, then adds it.
 */
package com.dordenex.app.presentation.reports.dashboard

import com.dordenex.core.ui.view.ReportTable
import reportcolumns.ReportColumn

internal class ReportTableRenderer(
    private val fragment: DashboardFragment,
) : (List<Pair<ReportColumn, Boolean>>) -> Unit {
    override fun invoke(columns: List<Pair<ReportColumn, Boolean>>) {
        updateTable(columns)
    }

    private fun updateTable(columns: List<Pair<ReportColumn, Boolean>>) {
        val container = DashboardFragment.bindingOf(fragment).b
        // Clearing first means repeated calls leave exactly one table in the container.
        container.removeAllViews()
        val view = ReportTable(fragment.requireContext())
        DashboardFragment.bindTableOf(fragment, view)
        container.addView(view)
    }
}
