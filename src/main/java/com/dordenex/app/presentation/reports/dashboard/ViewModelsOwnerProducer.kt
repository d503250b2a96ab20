/*
 * Wraps an owner-producing function so that each call passes straight through to it and returns
 * its owner.
 */
package com.dordenex.app.presentation.reports.dashboard

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke() = ownerProducer()
}
