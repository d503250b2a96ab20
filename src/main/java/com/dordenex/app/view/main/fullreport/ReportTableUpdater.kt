/*
 * Rebuilds the report table after column settings change. The chosen columns become table columns,
 * and each is wrapped with the opener's cell and header factories. A new adapter then takes over
 * the old adapter's rows and footer and replaces it both in the table and in the fragment.
 */
package com.dordenex.app.view.main.fullreport

import com.dordenex.app.R
import com.dordenex.app.common.adapter.ReportTableAdapter
import com.dordenex.app.common.view.ReportTable
import com.dordenex.app.net.report.FullProfitReport
import com.dordenex.app.view.main.tablesettings.ReportColumn

/**
 * Tanlangan ustunlar bo'yicha jadval adapterini qayta quradi.
 */
internal class ReportTableUpdater(
    private val opener: ReportSettingsOpener
) : (List<Pair<ReportColumn, Boolean>>) -> Unit {

    override fun invoke(columns: List<Pair<ReportColumn, Boolean>>) {
        val fragment = opener.fragment
        // The !! throws if the fragment's view no longer exists, so this may only run while the
        // view is alive.
        val reportTable = fragment.getView()!!.findViewById<ReportTable>(R.id.report_table)

        val commonColumns = fragment.buildColumns(columns)
        val buildTable = reportTable.buildTable(commonColumns)

        val newColumns = ArrayList<ReportTableAdapter.Column<FullProfitReport>>(buildTable.size)
        for (common in buildTable) {
            newColumns.add(ReportTableAdapter.Column(common, opener.cellAttachFun, opener.headerView))
        }

        val tableAdapter = ReportTableAdapter(
            newColumns,
            onUpdateClick = HandleRefreshFunction(fragment.viewModel)
        )
        // Rows and footer are copied from the current adapter before it is replaced, so the table
        // shows its data again without a reload.
        tableAdapter.submitItems(fragment.reportAdapter.items)
        tableAdapter.footerItem = fragment.reportAdapter.footerItem
        reportTable.setAdapter(tableAdapter)
        // Storing the new adapter keeps later exports and column updates reading from the adapter
        // now on screen.
        fragment.reportAdapter = tableAdapter
    }
}
