/*
 * Supplies a ViewModelFactoryProvider built by DashboardModule.provideDashboardFactory from an
 * AffiliateRepository, a ReportsSettingsRepository and an ErrorLogger. The dependencies are held
 * as Providers and resolved only when get runs, so creating the factory does not build them. Both
 * get and the static provideRepository end in the same null check on the module's result.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.data.AffiliateRepository;
import com.dordenex.app.data.ReportsSettingsRepository;
import com.dordenex.app.di2.ViewModelFactoryProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SecondaryRepositoryFactory implements Factory<ViewModelFactoryProvider> {
    private final DashboardModule module;
    /**
     * This Provider feeds the AffiliateRepository parameter, the first argument after the module.
     */
    private final Provider<AffiliateRepository> localStoreProvider;
    private final Provider<ReportsSettingsRepository> sessionStoreProvider;
    private final Provider<ErrorLogger> appExecutorsProvider;

    public SecondaryRepositoryFactory(DashboardModule module,
                                      Provider<AffiliateRepository> localStoreProvider,
                                      Provider<ReportsSettingsRepository> sessionStoreProvider,
                                      Provider<ErrorLogger> appExecutorsProvider) {
        this.module = module;
        this.localStoreProvider = localStoreProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.appExecutorsProvider = appExecutorsProvider;
    }

    @Override
    public ViewModelFactoryProvider get() {
        // The providers are resolved in argument order, AffiliateRepository first and ErrorLogger
        // last, and each get calls the module again.
        return provideRepository(module, localStoreProvider.get(), sessionStoreProvider.get(), appExecutorsProvider.get());
    }

    public static SecondaryRepositoryFactory create(DashboardModule module,
                                             Provider<AffiliateRepository> localStoreProvider,
                                             Provider<ReportsSettingsRepository> sessionStoreProvider,
                                             Provider<ErrorLogger> appExecutorsProvider) {
        return new SecondaryRepositoryFactory(module, localStoreProvider, sessionStoreProvider, appExecutorsProvider);
    }

    public static ViewModelFactoryProvider provideRepository(DashboardModule instance,
                                                              AffiliateRepository localStore, ReportsSettingsRepository sessionStore, ErrorLogger appExecutors) {
        // Throws a NullPointerException with this message when provideDashboardFactory returns
        // null, so callers never see a null provider.
        return Preconditions.checkNotNull(instance.provideDashboardFactory(localStore, sessionStore, appExecutors), "Cannot return null from a non-@Nullable @Provides method");
    }
}
