/*
 * Rebuilds the promo table's adapter when the list of columns and their flags changes. It
 * activates the chosen columns and gives each one the fragment's binder and comparator.
 */
package com.dordenex.app.presentation.promo

import ba.GenericAdapter
import w9.ReportColumn

class RowsObserver(
    private val fragment: PromoCodesFragment
) {

    private class AdapterRefreshAction(
        private val presenter: PromoCodesPresenter
    ) {
        fun refresh() {
            presenter.onRefresh()
        }
    }

    fun applyRows(list: List<Pair<ReportColumn, Boolean>>) {
        val columns = fragment.binding.table.activateColumns(
            fragment.columnsFor(list)
        )

        val adapter = GenericAdapter(
            columns.map {
                GenericAdapter.Item(it, fragment.columnBinder(), fragment.columnComparator())
            },
            onRefresh = AdapterRefreshAction(fragment.presenter)::refresh
        )
        // The old adapter's source is handed to the new adapter before the swap. The fragment
        // field is updated last, once the table holds the new adapter.
        adapter.setSource(fragment.promoCodesAdapter.source())
        fragment.binding.table.setAdapter(adapter)
        fragment.promoCodesAdapter = adapter
    }
}
