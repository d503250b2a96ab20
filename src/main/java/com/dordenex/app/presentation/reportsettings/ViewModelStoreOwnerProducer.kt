/*
 * Wraps an owner-producing function and calls it anew on every invoke, with no caching.
 */
package com.dordenex.app.presentation.reportsettings

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
