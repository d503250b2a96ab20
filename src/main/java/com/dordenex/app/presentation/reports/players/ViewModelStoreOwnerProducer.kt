/*
 * Wraps another owner producer and returns whatever it yields, calling it afresh on every
 * invocation with no caching.
 */
package com.dordenex.app.presentation.reports.players

import androidx.lifecycle.ViewModelStoreOwner
import sc.Function0

class ViewModelStoreOwnerProducer(
    private val ownerProducer: Function0<ViewModelStoreOwner>
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
