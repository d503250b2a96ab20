/*
 * Passes each currency choice to the view model's setCurrency, whether it is called through
 * onCurrencyChanged or invoked as a function.
 */
package com.dordenex.app.view.main.promomaterials

import com.dordenex.app.net.entities.ItemEntity

internal class CurrencyChangeHandler(private val model: PromoMaterialsViewModel) : (ItemEntity) -> Unit {
    fun onCurrencyChanged(entity: ItemEntity) = model.setCurrency(entity)

    override fun invoke(entity: ItemEntity) {
        onCurrencyChanged(entity)
    }
}
