/*
 * Supplies CreationExtras for building a view model from three sources in order. It uses the
 * explicit producer when one was given. Otherwise it uses the owner's default extras, if the owner
 * offers a default factory. Failing both, it returns CreationExtras.Empty. The lazy owner is
 * resolved only when no producer was passed.
 */
package com.dordenex.app.presentation.reports.players

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import sc.Function0

class CreationExtrasProducer(
    private val extrasProducer: Function0<CreationExtras>?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke()
            ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
