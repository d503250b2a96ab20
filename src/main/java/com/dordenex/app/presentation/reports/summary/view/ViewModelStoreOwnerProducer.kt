/*
 * Calls the wrapped owner producer on every invoke and returns whatever owner it yields.
 */
package com.dordenex.app.presentation.reports.summary.view

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProducer(
    private val ownerProducer: Function0<ViewModelStoreOwner>
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
