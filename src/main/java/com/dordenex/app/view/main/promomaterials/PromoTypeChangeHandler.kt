/*
 * Passes each chosen promo type to the view model's setPromoType, whether it is called through
 * onPromoTypeChanged or invoked as a function.
 */
package com.dordenex.app.view.main.promomaterials

import com.dordenex.app.net.entities.ItemEntity

internal class PromoTypeChangeHandler(private val model: PromoMaterialsViewModel) : (ItemEntity) -> Unit {
    fun onPromoTypeChanged(entity: ItemEntity) = model.setPromoType(entity)

    override fun invoke(entity: ItemEntity) {
        onPromoTypeChanged(entity)
    }
}
