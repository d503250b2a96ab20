/*
 * Supplies ReportsSettingsViewModel through a factory that is aware of saved state. create(owner)
 * binds an AbstractSavedStateViewModelFactory to the owner's saved-state registry. Its inner
 * create forwards the string provider, settings repository, partner data loader, Gson, error
 * logger and SavedStateHandle in that order.
 */
package com.dordenex.app.di.factories

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.google.gson.Gson
import com.dordenex.app.di2.ViewModelFactoryProvider
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.utils.StringProvider
import com.dordenex.app.data.PartnerDataLoader
import com.dordenex.app.data.ReportsSettingsRepository
import com.dordenex.app.view.main.settings.reports.ReportsSettingsViewModel

class ReportsFactory(
    private val stringProvider: StringProvider,
    private val reportsSettingsRepository: ReportsSettingsRepository,
    private val partnerDataLoader: PartnerDataLoader,
    private val gson: Gson,
    private val errorLogger: ErrorLogger,
) : ViewModelFactoryProvider {

    override fun create(owner: SavedStateRegistryOwner): AbstractSavedStateViewModelFactory =
        object : AbstractSavedStateViewModelFactory(owner, null) {
            // Key and modelClass are not checked, so every request yields a
            // ReportsSettingsViewModel cast to T; the argument order must match the view model's
            // constructor.
            override fun <T : ViewModel> create(
                key: String,
                modelClass: Class<T>,
                handle: SavedStateHandle,
            ): T = ReportsSettingsViewModel(
                stringProvider,
                reportsSettingsRepository,
                partnerDataLoader,
                gson,
                errorLogger,
                handle,
            ) as T
        }
}
