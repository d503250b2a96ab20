/*
 * Supplies the extras used when a view model is built. The owner delegate is read, which forces
 * its lazy value, only when no extras producer was given. An owner that does not implement
 * HasDefaultViewModelProviderFactory yields empty extras.
 */
package com.dordenex.app.presentation.reportsettings

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelStoreOwner

class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {

    // Falls back to the owner's default extras, then to empty extras.
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke()
            ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
}
