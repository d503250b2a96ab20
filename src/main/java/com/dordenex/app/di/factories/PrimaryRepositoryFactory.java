/*
 * Supplies a ViewModelFactoryProvider built by PlayersModule.providePlayersFactory from a
 * PlayersReportRepository, a ReportsSettingsRepository and an ErrorLogger. The three dependencies
 * are held as Providers and are resolved only inside get, so constructing the factory creates none
 * of them. Both get and the static provideRepository end in the same null check on the module's
 * result.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.data.PlayersReportRepository;
import com.dordenex.app.data.ReportsSettingsRepository;
import com.dordenex.app.di2.ViewModelFactoryProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PrimaryRepositoryFactory implements Factory<ViewModelFactoryProvider> {
    private final PlayersModule module;
    /**
     * Field names aside, the type decides the match: this Provider feeds the
     * PlayersReportRepository parameter, the first argument after the module.
     */
    private final Provider<PlayersReportRepository> configStoreProvider;
    private final Provider<ReportsSettingsRepository> sessionStoreProvider;
    private final Provider<ErrorLogger> appExecutorsProvider;

    public PrimaryRepositoryFactory(PlayersModule module,
                                      Provider<PlayersReportRepository> configStoreProvider,
                                      Provider<ReportsSettingsRepository> sessionStoreProvider,
                                      Provider<ErrorLogger> appExecutorsProvider) {
        this.module = module;
        this.configStoreProvider = configStoreProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.appExecutorsProvider = appExecutorsProvider;
    }

    @Override
    public ViewModelFactoryProvider get() {
        // The providers are resolved in argument order, PlayersReportRepository first and
        // ErrorLogger last, and the module is called again on every get.
        return provideRepository(module, configStoreProvider.get(), sessionStoreProvider.get(), appExecutorsProvider.get());
    }

    public static PrimaryRepositoryFactory create(PlayersModule module,
                                             Provider<PlayersReportRepository> configStoreProvider,
                                             Provider<ReportsSettingsRepository> sessionStoreProvider,
                                             Provider<ErrorLogger> appExecutorsProvider) {
        return new PrimaryRepositoryFactory(module, configStoreProvider, sessionStoreProvider, appExecutorsProvider);
    }

    public static ViewModelFactoryProvider provideRepository(PlayersModule instance,
                                                              PlayersReportRepository configStore, ReportsSettingsRepository sessionStore, ErrorLogger appExecutors) {
        // Throws a NullPointerException with this message when providePlayersFactory returns null.
        return Preconditions.checkNotNull(instance.providePlayersFactory(configStore, sessionStore, appExecutors), "Cannot return null from a non-@Nullable @Provides method");
    }
}
