/*
 * Sets up the dashboard screen in a fragment-scoped component: a PartnerReportApi proxy from
 * Retrofit and a ViewModelFactoryProvider holding AffiliateRepository, ReportsSettingsRepository
 * and ErrorLogger. The provider's create(owner) wraps the owner in a saved-state factory. The
 * framework then calls that factory's create with a key and a SavedStateHandle, and it returns
 * DashboardViewModel built from the stored dependencies plus that handle.
 */
package com.dordenex.app.di.factories

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.data.AffiliateRepository
import com.dordenex.app.data.ReportsSettingsRepository
import com.dordenex.app.di.qualifiers.ViewModelKey
import com.dordenex.app.di.screens.scopes.FragmentsScope
import com.dordenex.app.di2.ViewModelFactoryProvider
import com.dordenex.app.net.api.PartnerReportApi
import com.dordenex.app.view.main.dashboard.DashboardViewModel
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class DashboardModule {

    /**
     * Fragment-scoped, so all consumers within one fragment component share one PartnerReportApi
     * proxy.
     */
    @Provides
    @FragmentsScope
    fun provideDashboardService(retrofit: Retrofit): PartnerReportApi =
        retrofit.create(PartnerReportApi::class.java)

    /**
     * There is one DashboardFactory per fragment component, and it holds the repositories injected
     * when the component first resolved this binding.
     */
    @Provides
    @ViewModelKey
    @FragmentsScope
    fun provideDashboardFactory(
        affiliateRepository: AffiliateRepository,
        reportsSettings: ReportsSettingsRepository,
        errorLogger: ErrorLogger
    ): ViewModelFactoryProvider =
        DashboardFactory(affiliateRepository, reportsSettings, errorLogger)

    class DashboardFactory(
        private val affiliateRepository: AffiliateRepository,
        private val reportsSettings: ReportsSettingsRepository,
        private val errorLogger: ErrorLogger
    ) : ViewModelFactoryProvider {
        // Each call makes a new anonymous factory, so two owners never share a factory object,
        // though they do share the repositories.
        override fun create(owner: SavedStateRegistryOwner): AbstractSavedStateViewModelFactory =
            object : AbstractSavedStateViewModelFactory(owner, null) {
                // The requested modelClass is not checked, so a caller asking for another type
                // receives DashboardViewModel under an unchecked cast.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(
                    key: String,
                    modelClass: Class<T>,
                    handle: SavedStateHandle
                ): T =
                    DashboardViewModel(
                        repository = affiliateRepository,
                        reportsSettings = reportsSettings,
                        errorLogger = errorLogger,
                        savedState = handle
                    ) as T
            }
    }
}
