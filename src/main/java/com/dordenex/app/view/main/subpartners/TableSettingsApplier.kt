/*
 * Rebuilds the sub-partners report table once the table settings screen hands back which columns
 * to show. It builds the visible columns on the ReportTable and wraps each with the opener's cell
 * binder and comparator factories. It then creates a fresh ReportTableAdapter, copies the rows and
 * footer from the fragment's current adapter, attaches the new adapter to the table and stores it
 * back on the fragment.
 */
package com.dordenex.app.view.main.subpartners

import com.dordenex.app.R
import com.dordenex.app.common.adapter.ReportTableAdapter
import com.dordenex.app.common.view.ReportTable
import com.dordenex.app.net.report.SubAffiliateData
import com.dordenex.app.view.main.tablesettings.ReportColumn

internal class TableSettingsApplier(parent: TableSettingsOpener) : (List<Pair<ReportColumn, Boolean>>) -> Unit {

    private val parent = parent

    override fun invoke(list: List<Pair<ReportColumn, Boolean>>) {
        with(parent.fragment) {
            val columns: List<ReportTableAdapter.Column<SubAffiliateData>> =
                requireView().findViewById<ReportTable>(R.id.subpartners_list)
                    .buildTable(buildVisibleColumns(list))
                    .map { c ->
                        ReportTableAdapter.Column(
                            c,
                            parent.cellAttachFun,
                            parent.compareFun
                        )
                    }
            val currencyReloadRef = CurrencyListReloadRef(viewModel)
            ReportTableAdapter<SubAffiliateData>(columns, onUpdateClick = currencyReloadRef)
                .apply {
                    // Reads reportAdapter before it is replaced below, so the old rows and footer
                    // carry over to the new adapter.
                    submitItems(reportAdapter.items)
                    footerItem = reportAdapter.footerItem
                }
                .also { adapter ->
                    requireView().findViewById<ReportTable>(R.id.subpartners_list).setAdapter(adapter)
                    reportAdapter = adapter
                }
        }
    }
}
