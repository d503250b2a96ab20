/*
 * Supplies CreationExtras for building a view model by trying three sources in turn: the optional
 * producer, then the owner's default extras, then CreationExtras.Empty.
 */
package com.dordenex.app.presentation.reports.summary.view

import androidx.fragment.app.b
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(
    private val extrasProducer: Function0<CreationExtras>?,
    private val ownerDelegate: kotlin.Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras = run {
        val fromProducer = extrasProducer?.invoke()
        if (fromProducer != null) return@run fromProducer
        // The lazy owner is only reached when the producer is absent or returns null.
        val owner = b(ownerDelegate)
        // An owner that does not implement HasDefaultViewModelProviderFactory gives null here and
        // falls through to Empty.
        val fromOwner = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        fromOwner ?: CreationExtras.Empty
    }
}
