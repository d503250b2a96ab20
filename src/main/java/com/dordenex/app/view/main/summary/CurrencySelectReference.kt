/*
 * Function object that forwards a picked merchant to the selectMerchant method of the
 * SummaryViewModel it was built with.
 */
package com.dordenex.app.view.main.summary

import com.dordenex.app.net.entities.MerchantEntity

class CurrencySelectReference(private val viewModel: SummaryViewModel) :
    (MerchantEntity) -> Unit {

    override fun invoke(merchant: MerchantEntity) {
        viewModel.selectMerchant(merchant)
    }
}
