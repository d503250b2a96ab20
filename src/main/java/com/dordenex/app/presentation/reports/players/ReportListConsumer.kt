/*
 * Rebuilds the fragment's report table whenever a new list of column and boolean pairs arrives.
 * The fragment creates a fresh adapter from that list and the sorter, which maps an Int to an item
 * comparator. The sort column and sort order are copied from the adapter the fragment currently
 * returns, so the user's sorting carries over. The new adapter is then set on the table view and
 * finally handed back to the fragment through bindReportAdapter.
 */
package com.dordenex.app.presentation.reports.players

import reportcolumns.ReportColumn
import reportmodel.ReportItem
import reporttable.GenericAdapter

class ReportListConsumer(
    private val fragment: PlayersFragment,
    private val sorter: Function1<Int, Function2<ReportItem, ReportItem, Int>>
) : Function1<List<Pair<ReportColumn, Boolean>>, Unit> {
    override fun invoke(listReport: List<Pair<ReportColumn, Boolean>>) {
        updateReportTable(listReport)
    }

    private fun updateReportTable(listReport: List<Pair<ReportColumn, Boolean>>) {
        // The new adapter takes over the state of the current one before replacing it
        val adapter: GenericAdapter = fragment.createReportAdapter(listReport, sorter).apply {
            setSortColumn(fragment.getReportTableAdapter().getSortColumn())
            setSortOrder(fragment.getReportTableAdapter().getSortOrder())
        }

        fragment.getBinding().apply {
            reportTable.setAdapter(adapter)
        }
        fragment.bindReportAdapter(adapter)
    }
}
