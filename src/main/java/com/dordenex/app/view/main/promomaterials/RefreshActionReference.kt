/*
 * Function object whose invocation reloads the view model's initial data.
 */
package com.dordenex.app.view.main.promomaterials

private class RefreshActionReference(private val model: PromoMaterialsViewModel) : () -> Unit {
    fun refresh() = model.loadInitialData()

    override fun invoke() = refresh()
}
