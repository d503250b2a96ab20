/*
 * Passes each selected ItemEntity to SummaryViewModel.selectSite, so that a site choice reaches
 * the view model.
 */
package com.dordenex.app.view.main.summary

import com.dordenex.app.net.entities.ItemEntity

class SiteChangeReference(private val viewModel: SummaryViewModel) : (ItemEntity) -> Unit {
    override fun invoke(p1: ItemEntity) {
        onChangeSite(p1)
    }

    private fun onChangeSite(selected: ItemEntity) {
        viewModel.selectSite(selected)
    }

}
