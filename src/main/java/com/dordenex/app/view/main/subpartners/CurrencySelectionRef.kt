package com.dordenex.app.view.main.subpartners

import com.dordenex.app.net.entities.MerchantEntity

/**
 * Listener that passes currency selection to the ViewModel.
 */
class CurrencySelectionRef(
    private val viewModel: SubPartnersReportViewModel
) : (MerchantEntity) -> Unit {

    /**
     * Forwards the pick unchanged; the ViewModel stays referenced while this listener lives.
     */
    override fun invoke(merchant: MerchantEntity) =
        viewModel.selectCurrency(merchant)
}
