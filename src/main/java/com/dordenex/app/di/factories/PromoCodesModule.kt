/*
 * Supplies the promo-codes screen's PromoCodeApi and a ViewModelFactoryProvider in a
 * fragment-scoped component. The provider stores ApiRepository, ReportsSettingsRepository and
 * ErrorLogger. Its create(owner) returns a saved-state factory for that owner, and that factory
 * returns PromoCodesViewModel built from the stored dependencies plus the handle the framework
 * supplies.
 */
package com.dordenex.app.di.factories

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.data.ApiRepository
import com.dordenex.app.data.ReportsSettingsRepository
import com.dordenex.app.di.qualifiers.ViewModelKey
import com.dordenex.app.di.screens.scopes.FragmentsScope
import com.dordenex.app.di2.ViewModelFactoryProvider
import com.dordenex.app.net.api.PromoCodeApi
import com.dordenex.app.view.main.promocodes.PromoCodesViewModel
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class PromoCodesModule {

    /**
     * Fragment-scoped: one PromoCodeApi proxy is shared by all consumers in that component.
     */
    @Provides
    @FragmentsScope
    fun providePromoCodesService(retrofit: Retrofit): PromoCodeApi =
        retrofit.create(PromoCodeApi::class.java)

    /**
     * The binding is scoped, so one PromoCodesFactory serves every injection within a fragment
     * component.
     */
    @Provides
    @ViewModelKey
    @FragmentsScope
    fun providePromoCodesFactory(
        apiRepository: ApiRepository,
        reportsSettings: ReportsSettingsRepository,
        errorLogger: ErrorLogger
    ): ViewModelFactoryProvider = PromoCodesFactory(apiRepository, reportsSettings, errorLogger)

    class PromoCodesFactory(
        private val apiRepository: ApiRepository,
        private val reportsSettings: ReportsSettingsRepository,
        private val errorLogger: ErrorLogger
    ) : ViewModelFactoryProvider {
        // Each call gives a new factory bound to this owner, and the null argument bundle leaves
        // the handle without default values.
        override fun create(owner: SavedStateRegistryOwner): AbstractSavedStateViewModelFactory = object : AbstractSavedStateViewModelFactory(owner, null) {
            // Neither key nor modelClass is used, and reportsSettings is passed as userSession.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T = PromoCodesViewModel(
                repository = apiRepository,
                userSession = reportsSettings,
                errorLogger = errorLogger,
                savedStateHandle = handle,
            ) as T
        }
    }
}
