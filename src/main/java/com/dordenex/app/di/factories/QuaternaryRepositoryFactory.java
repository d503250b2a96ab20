/*
 * Supplies a ViewModelFactoryProvider built by PromoCodesModule.providePromoCodesFactory from an
 * ApiRepository, a ReportsSettingsRepository and an ErrorLogger. Each dependency is held as a
 * Provider and resolved only when get runs, so creating the factory builds none of them. The
 * static provideRepository holds the single module call and its null check, and get simply feeds
 * it the resolved values.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.data.ApiRepository;
import com.dordenex.app.data.ReportsSettingsRepository;
import com.dordenex.app.di2.ViewModelFactoryProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class QuaternaryRepositoryFactory implements Factory<ViewModelFactoryProvider> {
    private final PromoCodesModule module;
    /**
     * This Provider feeds the ApiRepository parameter, the first argument after the module,
     * whatever its field name suggests.
     */
    private final Provider<ApiRepository> cacheStoreProvider;
    private final Provider<ReportsSettingsRepository> sessionStoreProvider;
    private final Provider<ErrorLogger> appExecutorsProvider;

    public QuaternaryRepositoryFactory(PromoCodesModule module,
                                       Provider<ApiRepository> cacheStoreProvider,
                                       Provider<ReportsSettingsRepository> sessionStoreProvider,
                                       Provider<ErrorLogger> appExecutorsProvider) {
        this.module = module;
        this.cacheStoreProvider = cacheStoreProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.appExecutorsProvider = appExecutorsProvider;
    }

    @Override
    public ViewModelFactoryProvider get() {
        // The providers are resolved in argument order, ApiRepository first and ErrorLogger last,
        // and every get triggers a new module call.
        return provideRepository(module, cacheStoreProvider.get(), sessionStoreProvider.get(), appExecutorsProvider.get());
    }

    public static QuaternaryRepositoryFactory create(PromoCodesModule module,
                                             Provider<ApiRepository> cacheStoreProvider,
                                             Provider<ReportsSettingsRepository> sessionStoreProvider,
                                             Provider<ErrorLogger> appExecutorsProvider) {
        return new QuaternaryRepositoryFactory(module, cacheStoreProvider, sessionStoreProvider, appExecutorsProvider);
    }

    public static ViewModelFactoryProvider provideRepository(PromoCodesModule instance,
                                                              ApiRepository cacheStore, ReportsSettingsRepository sessionStore, ErrorLogger appExecutors) {
        // Throws a NullPointerException with this message when providePromoCodesFactory returns
        // null.
        return Preconditions.checkNotNull(instance.providePromoCodesFactory(cacheStore, sessionStore, appExecutors), "Cannot return null from a non-@Nullable @Provides method");
    }
}
