package com.dordenex.app.view.main.subpartners

/**
 * Action that reloads the report by calling loadCurrencyList on the given view model.
 */
internal class CurrencyListReloadAction(
    private val viewModel: SubPartnersReportViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.loadCurrencyList()
    }
}
