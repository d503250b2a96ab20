/*
 * Forwards a chosen currency to the view model through a plain function type usable as a callback.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.net.entities.ItemEntity

internal class CurrencyChangeReference(private val model: PlayersViewModel) : (ItemEntity) -> Unit {
    operator override fun invoke(currency: ItemEntity) {
        model.selectCurrency(currency)
    }
}
