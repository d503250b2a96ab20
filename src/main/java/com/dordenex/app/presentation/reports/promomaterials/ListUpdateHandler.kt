/*
 * Rebuilds the table from column and flag pairs. The fragment builds columns, the table turns them
 * into rows, each row becomes an Item, and a fresh GenericAdapter replaces the old one.
 */
package com.dordenex.app.presentation.reports.promomaterials

import ba.GenericAdapter
import ba.GenericAdapter.Item
import sc.Function1
import w9.ReportColumn

/**
 * Rebuilds the table adapter from the given column settings [list]
 */
internal class ListUpdateHandler(
    private val fragment: PromoMaterialsFragment,
) : Function1<List<Pair<ReportColumn, Boolean>>, Unit> {
    fun applyRows(list : List<Pair<ReportColumn, Boolean>>) {
        val mapped = fragment
            .buildColumns(list)
            .let(fragment.binding.table::buildRows)
            .map {
                Item(
                    it,
                    AttachFunFactoryAdapterRef(fragment),
                    fragment.columnSorterFactory
                )
            }

        val adapter = GenericAdapter(
            mapped,
            onButtonClick = ButtonClickAction(fragment)
        )
        // Reads the old adapter's header and footer providers before fragment.adapter is
        // reassigned below, so they carry over to the new adapter.
        adapter.setHeaderProvider(fragment.adapter.headerProvider)
        adapter.setFooterProvider(fragment.adapter.footerProvider)

        fragment.binding.table.setAdapter(adapter)
        fragment.adapter = adapter
    }

    override fun invoke(list: List<Pair<ReportColumn, Boolean>>) = applyRows(list)
}
