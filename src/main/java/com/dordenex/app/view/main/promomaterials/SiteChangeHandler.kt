/*
 * Passes each chosen site to the view model's setSite, whether it is called through onSiteChanged
 * or invoked as a function.
 */
package com.dordenex.app.view.main.promomaterials

import com.dordenex.app.net.entities.ItemEntity

internal class SiteChangeHandler(private val model: PromoMaterialsViewModel) : (ItemEntity) -> Unit {
    fun onSiteChanged(entity: ItemEntity) = model.setSite(entity)

    override fun invoke(entity: ItemEntity) {
        onSiteChanged(entity)
    }
}
