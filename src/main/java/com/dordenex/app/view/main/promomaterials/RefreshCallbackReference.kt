/*
 * Callback that runs the view model's loadInitialData each time it is invoked.
 */
package com.dordenex.app.view.main.promomaterials

private class RefreshCallbackReference(private val model: PromoMaterialsViewModel) : () -> Unit {
    override fun invoke() = model.loadInitialData()
}
