/*
 * Sets up the summary screen in a fragment-scoped component: a QuickReportApi proxy from Retrofit
 * and a ViewModelFactoryProvider that keeps ProfileRepository2, ReportsSettingsRepository and
 * ErrorLogger. Calling create(owner) yields a saved-state factory for that owner. The framework
 * then gets SummaryViewModel from that factory, with reportsSettings passed as userSession and the
 * owner's SavedStateHandle as state.
 */
package com.dordenex.app.di.factories

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.data.ReportsSettingsRepository
import com.dordenex.app.data.ProfileRepository2
import com.dordenex.app.di.qualifiers.ViewModelKey
import com.dordenex.app.di.screens.scopes.FragmentsScope
import com.dordenex.app.di2.ViewModelFactoryProvider
import com.dordenex.app.net.api.QuickReportApi
import com.dordenex.app.view.main.summary.SummaryViewModel
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class SummaryModule {

    /**
     * One QuickReportApi proxy per fragment component, built from the injected Retrofit.
     */
    @Provides
    @FragmentsScope
    fun provideSummaryService(retrofit: Retrofit): QuickReportApi =
        retrofit.create(QuickReportApi::class.java)

    /**
     * The ProfileRepository2 injected here is handed to every SummaryViewModel the factory builds,
     * and FragmentsScope keeps one SummaryFactory per component.
     */
    @Provides
    @ViewModelKey
    @FragmentsScope
    fun provideSummaryFactory(
        summaryRepository: ProfileRepository2,
        reportsSettings: ReportsSettingsRepository,
        errorLogger: ErrorLogger
    ): ViewModelFactoryProvider = SummaryFactory(summaryRepository, reportsSettings, errorLogger)

    class SummaryFactory(
        private val summaryRepository: ProfileRepository2,
        private val reportsSettings: ReportsSettingsRepository,
        private val errorLogger: ErrorLogger
    ) : ViewModelFactoryProvider {
        // Each call creates a separate factory bound to this owner, and with null default
        // arguments the handle starts from restored state only.
        override fun create(owner: SavedStateRegistryOwner): AbstractSavedStateViewModelFactory = object : AbstractSavedStateViewModelFactory(owner, null) {
            // Always builds SummaryViewModel regardless of modelClass. summaryRepository is passed
            // as its repository argument.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T = SummaryViewModel(
                repository = summaryRepository,
                userSession = reportsSettings,
                errorLogger = errorLogger,
                state = handle,
            ) as T
        }
    }
}
