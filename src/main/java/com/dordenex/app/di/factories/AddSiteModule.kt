/*
 * Supplies the add-site screen's dependencies to a fragment-scoped Dagger component: a SiteApi
 * built from Retrofit and a ViewModelFactoryProvider. The provider keeps SiteRepository,
 * ReportsSettingsRepository and ErrorLogger. Each call to its create(owner) returns a saved-state
 * factory bound to that owner, and that factory builds AddSiteViewModel around the
 * SavedStateHandle it is given.
 */
package com.dordenex.app.di.factories

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.data.ReportsSettingsRepository
import com.dordenex.app.data.SiteRepository
import com.dordenex.app.di.qualifiers.ViewModelKey
import com.dordenex.app.di.screens.scopes.FragmentsScope
import com.dordenex.app.di2.ViewModelFactoryProvider
import com.dordenex.app.net.api.SiteApi
import com.dordenex.app.view.main.addsite.AddSiteViewModel
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class AddSiteModule {

    /**
     * Fragment-scoped, so everything in one fragment component shares a single SiteApi proxy
     * built from the injected Retrofit.
     */
    @Provides
    @FragmentsScope
    fun provideSitesService(retrofit: Retrofit): SiteApi =
        retrofit.create(SiteApi::class.java)

    /**
     * Because this binding is scoped and marked with ViewModelKey, the component hands out one
     * AddSiteFactory, and that instance may serve several create(owner) calls.
     */
    @Provides
    @ViewModelKey
    @FragmentsScope
    fun provideAddSiteFactory(
        siteRepository: SiteRepository,
        reportsSettings: ReportsSettingsRepository,
        errorLogger: ErrorLogger
    ): ViewModelFactoryProvider = AddSiteFactory(siteRepository, reportsSettings, errorLogger)

    class AddSiteFactory(
        private val siteRepository: SiteRepository,
        private val reportsSettings: ReportsSettingsRepository,
        private val errorLogger: ErrorLogger
    ) : ViewModelFactoryProvider {
        // Passing null as the default arguments means the SavedStateHandle starts with no defaults
        // and holds only what the owner's registry restored.
        override fun create(owner: SavedStateRegistryOwner): AbstractSavedStateViewModelFactory = object : AbstractSavedStateViewModelFactory(owner, null) {
            // Neither key nor modelClass is read, and the ReportsSettingsRepository goes in as
            // selectionStore.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T = AddSiteViewModel(
                siteRepository = siteRepository,
                selectionStore = reportsSettings,
                errorLogger = errorLogger,
                stateHandle = handle,
            ) as T
        }
    }
}
