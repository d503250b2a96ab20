/*
 * Wires the sub-partner report screen into a fragment-scoped component: a SubPartnerReportApi
 * proxy from Retrofit and a ViewModelFactoryProvider holding ReportRepository,
 * ReportsSettingsRepository and ErrorLogger. Its create(owner) wraps the owner in a saved-state
 * factory. When the framework asks that factory for a model, it returns SubPartnersReportViewModel
 * built from those dependencies and the owner's SavedStateHandle.
 */
package com.dordenex.app.di.factories

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.data.ReportRepository
import com.dordenex.app.data.ReportsSettingsRepository
import com.dordenex.app.di.qualifiers.ViewModelKey
import com.dordenex.app.di.screens.scopes.FragmentsScope
import com.dordenex.app.di2.ViewModelFactoryProvider
import com.dordenex.app.net.api.SubPartnerReportApi
import com.dordenex.app.view.main.subpartners.SubPartnersReportViewModel
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class SubAffiliatesModule {

    /**
     * One SubPartnerReportApi per fragment component, built from the shared Retrofit instance.
     */
    @Provides
    @FragmentsScope
    fun provideSubAffiliatesService(retrofit: Retrofit): SubPartnerReportApi =
        retrofit.create(SubPartnerReportApi::class.java)

    /**
     * There is one SubAffiliatesFactory per fragment component, and the named arguments pin each
     * dependency to its same-named constructor parameter.
     */
    @Provides
    @ViewModelKey
    @FragmentsScope
    fun provideSubAffiliatesFactory(
        reportRepository: ReportRepository,
        reportsSettings: ReportsSettingsRepository,
        errorLogger: ErrorLogger
    ): ViewModelFactoryProvider =
        SubAffiliatesFactory(
            reportRepository = reportRepository,
            reportsSettings = reportsSettings,
            errorLogger = errorLogger
        )

    class SubAffiliatesFactory(
        private val reportRepository: ReportRepository,
        private val reportsSettings: ReportsSettingsRepository,
        private val errorLogger: ErrorLogger
    ) : ViewModelFactoryProvider {
        // Each call creates a new factory object while the repositories stay shared, and the null
        // defaults mean the handle holds only restored state.
        override fun create(owner: SavedStateRegistryOwner): AbstractSavedStateViewModelFactory = object : AbstractSavedStateViewModelFactory(owner, null) {
            // The modelClass is not checked, and reportsSettings goes in as sessionRepository.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
                SubPartnersReportViewModel(
                    reportRepository = reportRepository,
                    sessionRepository = reportsSettings,
                    errorLogger = errorLogger,
                    savedStateHandle = handle,
                ) as T
        }
    }
}
