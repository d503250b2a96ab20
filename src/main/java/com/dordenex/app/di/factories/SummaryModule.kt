package com.dordenex.app.di.factories

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.data.ReportsSettingsRepository
import com.dordenex.app.data.SummaryRepository
import com.dordenex.app.di.qualifiers.ViewModelKey
import com.dordenex.app.di.screens.scopes.FragmentsScope
import com.dordenex.app.di2.ViewModelFactoryProvider
import com.dordenex.app.net.api.SummaryService
import com.dordenex.app.view.main.summary.SummaryViewModel
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class SummaryModule {

    /**
     * One SummaryService proxy per fragment component, built from the injected Retrofit.
     */
    @Provides
    @FragmentsScope
    fun provideSummaryService(retrofit: Retrofit): SummaryService =
        retrofit.create(SummaryService::class.java)

    @Provides
    @ViewModelKey
    @FragmentsScope
    fun provideSummaryFactory(
        summaryRepository: SummaryRepository,
        reportsSettings: ReportsSettingsRepository,
        errorLogger: ErrorLogger
    ): ViewModelFactoryProvider = SummaryFactory(summaryRepository, reportsSettings, errorLogger)

    /**
     * Produces a saved-state factory per owner, all sharing the same repository and settings
     * instances from the fragment scope.
     */
    class SummaryFactory(
        private val summaryRepository: SummaryRepository,
        private val reportsSettings: ReportsSettingsRepository,
        private val errorLogger: ErrorLogger
    ) : ViewModelFactoryProvider {
        // Null default args: on first creation the handle starts empty.
        override fun create(owner: SavedStateRegistryOwner): AbstractSavedStateViewModelFactory = object : AbstractSavedStateViewModelFactory(owner, null) {
            // Always builds SummaryViewModel regardless of modelClass. summaryRepository is passed
            // as its profileRepository argument.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T = SummaryViewModel(
                profileRepository = summaryRepository,
                reportsSettings = reportsSettings,
                errorLogger = errorLogger,
                savedStateHandle = handle,
            ) as T
        }
    }
}
