/*
 * Returns the view model store of the lazily resolved owner, resolving that owner on the first
 * call if it has not been resolved yet.
 */
package com.dordenex.app.presentation.reports.players

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import sc.Function0

class ViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
