/*
 * Builds the CreationExtras used to create a ViewModel, preferring an explicit producer, then the
 * owner's default extras, then an empty set.
 */
package com.dordenex.app.presentation.reports.fullreport

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

class CreationExtrasProducer(private val extrasProducer: Function0<CreationExtras>?,
                             private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        // The owner is only resolved when extrasProducer is null. For example, with no producer
        // and a Fragment owner, this returns that fragment's default extras.
        return extrasProducer?.invoke()
            ?: if (ownerDelegate.value is HasDefaultViewModelProviderFactory) {
                (ownerDelegate.value as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras
            } else {
                // Reached only when there is no producer and the owner offers no default factory.
                CreationExtras.Empty
            }
    }
}
