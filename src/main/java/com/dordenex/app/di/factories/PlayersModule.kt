/*
 * Sets up the players-report screen in a fragment-scoped component: a PlayersReportApi from
 * Retrofit and a ViewModelFactoryProvider carrying PlayersReportRepository,
 * ReportsSettingsRepository and ErrorLogger. Callers use create(owner) to get a saved-state
 * factory for that owner. The framework calls that factory with a key and a SavedStateHandle and
 * gets PlayersViewModel, where reportsSettings is passed as filterState and the handle as
 * savedStateHandle.
 */
package com.dordenex.app.di.factories

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.data.PlayersReportRepository
import com.dordenex.app.data.ReportsSettingsRepository
import com.dordenex.app.di.qualifiers.ViewModelKey
import com.dordenex.app.di.screens.scopes.FragmentsScope
import com.dordenex.app.di2.ViewModelFactoryProvider
import com.dordenex.app.net.api.PlayersReportApi
import com.dordenex.app.view.main.players.PlayersViewModel
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class PlayersModule {

    /**
     * One PlayersReportApi per fragment component, created from the shared Retrofit.
     */
    @Provides
    @FragmentsScope
    fun providePlayersService(retrofit: Retrofit): PlayersReportApi =
        retrofit.create(PlayersReportApi::class.java)

    /**
     * FragmentsScope makes the component return one PlayersFactory for its whole lifetime, reused
     * by every injection site in it.
     */
    @Provides
    @ViewModelKey
    @FragmentsScope
    fun providePlayersFactory(
        playersReportRepository: PlayersReportRepository,
        reportsSettings: ReportsSettingsRepository,
        errorLogger: ErrorLogger
    ): ViewModelFactoryProvider = PlayersFactory(playersReportRepository, reportsSettings, errorLogger)

    /**
     * This class holds only the injected dependencies; each model gets its SavedStateHandle from
     * the owner passed to create.
     */
    class PlayersFactory(
        private val playersReportRepository: PlayersReportRepository,
        private val reportsSettings: ReportsSettingsRepository,
        private val errorLogger: ErrorLogger
    ) : ViewModelFactoryProvider {
        // Null default arguments mean no initial values are merged into the handle, only what the
        // owner's registry restored.
        override fun create(owner: SavedStateRegistryOwner): AbstractSavedStateViewModelFactory = object : AbstractSavedStateViewModelFactory(owner, null) {
            // Returns PlayersViewModel whatever is requested. playersReportRepository is passed as
            // its reportRepository argument.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T = PlayersViewModel(
                reportRepository = playersReportRepository,
                filterState = reportsSettings,
                errorLogger = errorLogger,
                savedStateHandle = handle,
            ) as T
        }
    }
}
