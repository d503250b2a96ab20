package com.dordenex.app.view.main.subpartners

/**
 * Passed to the table adapter as its currency-list reload callback; it reruns loadCurrencyList.
 */
internal class CurrencyListReloadRef(
    private val viewModel: SubPartnersReportViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.loadCurrencyList()
    }
}
