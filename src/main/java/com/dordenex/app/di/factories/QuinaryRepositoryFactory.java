/*
 * Supplies a ViewModelFactoryProvider built by PromoMaterialsModule.providePromoMaterialsFactory
 * from a PromoReportRepository, a ReportsSettingsRepository and an ErrorLogger. The three
 * dependencies are held as Providers and resolved only inside get, so construction builds none of
 * them. The static provideRepository is the one place where the module is called and its result
 * null-checked, used by get and open to direct callers.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.data.PromoReportRepository;
import com.dordenex.app.data.ReportsSettingsRepository;
import com.dordenex.app.di2.ViewModelFactoryProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class QuinaryRepositoryFactory implements Factory<ViewModelFactoryProvider> {
    private final PromoMaterialsModule module;
    /**
     * This Provider feeds the PromoReportRepository parameter, the first module argument.
     */
    private final Provider<PromoReportRepository> analyticsStoreProvider;
    private final Provider<ReportsSettingsRepository> sessionStoreProvider;
    private final Provider<ErrorLogger> appExecutorsProvider;

    public QuinaryRepositoryFactory(PromoMaterialsModule module,
                                      Provider<PromoReportRepository> analyticsStoreProvider,
                                      Provider<ReportsSettingsRepository> sessionStoreProvider,
                                      Provider<ErrorLogger> appExecutorsProvider) {
        this.module = module;
        this.analyticsStoreProvider = analyticsStoreProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.appExecutorsProvider = appExecutorsProvider;
    }

    @Override
    public ViewModelFactoryProvider get() {
        // The providers are resolved left to right in argument order, PromoReportRepository first
        // and ErrorLogger last, and the module is called afresh on every get.
        return provideRepository(module, analyticsStoreProvider.get(), sessionStoreProvider.get(), appExecutorsProvider.get());
    }

    public static QuinaryRepositoryFactory create(PromoMaterialsModule module,
                                             Provider<PromoReportRepository> analyticsStoreProvider,
                                             Provider<ReportsSettingsRepository> sessionStoreProvider,
                                             Provider<ErrorLogger> appExecutorsProvider) {
        return new QuinaryRepositoryFactory(module, analyticsStoreProvider, sessionStoreProvider, appExecutorsProvider);
    }

    public static ViewModelFactoryProvider provideRepository(PromoMaterialsModule instance,
                                                              PromoReportRepository analyticsStore, ReportsSettingsRepository sessionStore, ErrorLogger appExecutors) {
        // Throws a NullPointerException with this message if providePromoMaterialsFactory returns
        // null, so no null reaches a caller.
        return Preconditions.checkNotNull(instance.providePromoMaterialsFactory(analyticsStore, sessionStore, appExecutors), "Cannot return null from a non-@Nullable @Provides method");
    }
}
