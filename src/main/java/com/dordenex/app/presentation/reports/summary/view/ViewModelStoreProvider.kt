/*
 * Supplies the ViewModelStore of the owner held in the lazy delegate, after passing the delegate
 * through b. Nothing is cached, so each call reads the store again.
 */
package com.dordenex.app.presentation.reports.summary.view

import androidx.fragment.app.b
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProvider(
    private val ownerDelegate: kotlin.Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = b(ownerDelegate).viewModelStore
}
