/*
 * Shows a single summary by replacing all of the adapter's items with a one-element list.
 */
package com.dordenex.app.presentation.reports.summary.view

import adapter.GenericAdapter
import model.SummaryModel

private class SingleItemEmitter(private val adapter: GenericAdapter<SummaryModel>) {
    suspend operator fun invoke(item: SummaryModel) {
        adapter.setItems(listOf(item).toList())
    }
}
