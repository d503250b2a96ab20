/*
 * Supplies FullReportViewModel through a factory that is aware of saved state. create(owner) ties
 * an AbstractSavedStateViewModelFactory to the given SavedStateRegistryOwner, and its inner create
 * hands the held repositories, error logger and SavedStateHandle to the view model.
 */
package com.dordenex.app.di.factories

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.dordenex.app.di2.ViewModelFactoryProvider
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.data.ReportRepository2
import com.dordenex.app.data.ReportsSettingsRepository
import com.dordenex.app.view.main.fullreport.FullReportViewModel

class FullReportFactory(
    private val fullReportRepository: ReportRepository2,
    private val reportsSettingsRepository: ReportsSettingsRepository,
    private val errorLogger: ErrorLogger,
) : ViewModelFactoryProvider {

    override fun create(owner: SavedStateRegistryOwner): AbstractSavedStateViewModelFactory =
        object : AbstractSavedStateViewModelFactory(owner, null) {
            // Ignores key and modelClass, so every request through this factory yields a
            // FullReportViewModel cast to T.
            override fun <T : ViewModel> create(
                key: String,
                modelClass: Class<T>,
                handle: SavedStateHandle,
            ): T = FullReportViewModel(
                fullReportRepository, reportsSettingsRepository, errorLogger, handle) as T
        }
}
