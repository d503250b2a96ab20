/*
 * Returns the ViewModelStore of the lazily resolved owner, so the first call forces that owner's
 * resolution.
 */
package com.dordenex.app.presentation.reports.fullreport

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

class ViewModelStoreProvider(private val ownerDelegate: Lazy<ViewModelStoreOwner>): Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
