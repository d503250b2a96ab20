/*
 * ViewModel factory that always returns a new AccountViewModel built from the stored string
 * provider and error logger, ignoring modelClass, so the unchecked cast holds only for compatible
 * requested classes.
 */
package com.dordenex.app.common.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.utils.StringProvider
import com.dordenex.app.viewmodel.AccountViewModel

open class AuthViewModelFactory(
    private val resources: StringProvider,
    private val authConfig: ErrorLogger
) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AccountViewModel(resources, authConfig) as T
    }
}
