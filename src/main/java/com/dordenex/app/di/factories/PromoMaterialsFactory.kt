/*
 * Supplies PromoMaterialsViewModel through a factory that is aware of saved state. create(owner)
 * binds an AbstractSavedStateViewModelFactory to the owner's saved-state registry, and its inner
 * create passes the promo report repository, settings repository, error logger and
 * SavedStateHandle into the view model.
 */
package com.dordenex.app.di.factories

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.dordenex.app.di2.ViewModelFactoryProvider
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.data.PromoReportRepository
import com.dordenex.app.data.ReportsSettingsRepository
import com.dordenex.app.view.main.promomaterials.PromoMaterialsViewModel

class PromoMaterialsFactory(
    private val promoReportRepository: PromoReportRepository,
    private val reportsSettingsRepository: ReportsSettingsRepository,
    private val errorLogger: ErrorLogger,
) : ViewModelFactoryProvider {

    override fun create(owner: SavedStateRegistryOwner): AbstractSavedStateViewModelFactory =
        object : AbstractSavedStateViewModelFactory(owner, null) {
            // Key and modelClass are not checked, so every request yields a
            // PromoMaterialsViewModel cast to T.
            override fun <T : ViewModel> create(
                key: String,
                modelClass: Class<T>,
                handle: SavedStateHandle,
            ): T = PromoMaterialsViewModel(promoReportRepository,
                reportsSettingsRepository,
                errorLogger,
                handle) as T
        }
}
