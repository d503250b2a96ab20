package com.dordenex.app.presentation.reports.summary.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** Supplies the owner's default factory, falling back to the fragment's own one */
class DefaultFactoryProducer(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    /**
     * Return an instance of [ViewModelProvider.Factory]
     *
     * @return a [ViewModelProvider.Factory] instance
     */
    override fun invoke(): ViewModelProvider.Factory {
        // Leverage custom owners if they are of type HasDefaultViewModelProviderFactory
        val owner = ownerDelegate.value
        // Reading the lazy owner here resolves it on first call. Owners without their own default
        // factory get the fragment's, so this never returns null.
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
