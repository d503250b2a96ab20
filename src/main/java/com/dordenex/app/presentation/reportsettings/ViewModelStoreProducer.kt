/*
 * Returns the store of the lazily resolved owner; only the first invoke triggers the owner lookup,
 * and later calls reuse it.
 */
package com.dordenex.app.presentation.reportsettings

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
