/*
 * Wires the affiliate-links screen into a fragment-scoped Dagger component. It creates a
 * PartnerLinksApi proxy from Retrofit and binds a ViewModelFactoryProvider that holds
 * RemoteRepository, ReportsSettingsRepository and ErrorLogger. Each create(owner) on that provider
 * returns a new saved-state factory for the owner. That factory then builds
 * AffiliateLinksViewModel with the handle the framework supplies.
 */
package com.dordenex.app.di.factories

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.data.RemoteRepository
import com.dordenex.app.data.ReportsSettingsRepository
import com.dordenex.app.di.qualifiers.ViewModelKey
import com.dordenex.app.di.screens.scopes.FragmentsScope
import com.dordenex.app.di2.ViewModelFactoryProvider
import com.dordenex.app.net.api.PartnerLinksApi
import com.dordenex.app.view.main.links.AffiliateLinksViewModel
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class AffiliateLinksModule {

    /**
     * Scoped to the fragment component, so every consumer in that scope shares one
     * PartnerLinksApi proxy.
     */
    @Provides
    @FragmentsScope
    fun provideAffiliateLinksService(retrofit: Retrofit): PartnerLinksApi =
        retrofit.create(PartnerLinksApi::class.java)

    /**
     * Under FragmentsScope the component returns this same AffiliateLinksFactory on every request,
     * so its three dependencies live as long as that component.
     */
    @Provides
    @ViewModelKey
    @FragmentsScope
    fun provideAffiliateLinksFactory(
        remoteRepository: RemoteRepository,
        reportsSettings: ReportsSettingsRepository,
        errorLogger: ErrorLogger
    ): ViewModelFactoryProvider =
        AffiliateLinksFactory(
            remoteRepository = remoteRepository,
            reportsSettings = reportsSettings,
            errorLogger = errorLogger
        )

    class AffiliateLinksFactory(
        private val remoteRepository: RemoteRepository,
        private val reportsSettings: ReportsSettingsRepository,
        private val errorLogger: ErrorLogger
    ) : ViewModelFactoryProvider {
        // The null default-argument bundle means the handle carries only the state the owner's
        // registry had saved, with no initial arguments merged in.
        override fun create(owner: SavedStateRegistryOwner): AbstractSavedStateViewModelFactory = object : AbstractSavedStateViewModelFactory(owner, null) {
            // Because modelClass and key are ignored, a request for any other ViewModel type still
            // gets AffiliateLinksViewModel. remoteRepository goes in as repository and
            // reportsSettings as selectionStore.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
                AffiliateLinksViewModel(
                    repository = remoteRepository,
                    selectionStore = reportsSettings,
                    errorLogger = errorLogger,
                    savedStateHandle = handle
                ) as T
        }
    }
}
