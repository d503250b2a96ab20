package com.dordenex.app.presentation.reports.promomaterials

import sc.Function0

/**
 * Forwards the table's button click to the view model
 */
internal class ButtonClickAction(
    private val fragment : PromoMaterialsFragment
) : Function0<Unit> {
    override operator fun invoke() {
        // Reads viewModel at click time, so the fragment's current one is used.
        fragment.viewModel.onButtonClick()
    }
}
