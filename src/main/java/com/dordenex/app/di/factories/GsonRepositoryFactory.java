/*
 * Supplies a ViewModelFactoryProvider built by ReportsModule.provideReportsFactory from five
 * dependencies: a StringProvider, a ReportsSettingsRepository, a PartnerDataLoader, an ErrorLogger
 * and a Gson. Each dependency arrives as a Provider and is resolved only when get runs, so
 * creating the factory builds none of them. The static provideRepository is the one place where
 * the module is called and the null check applied, and both get and outside callers go through it.
 */
package com.dordenex.app.di.factories;

import com.google.gson.Gson;
import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.common.utils.StringProvider;
import com.dordenex.app.data.PartnerDataLoader;
import com.dordenex.app.data.ReportsSettingsRepository;
import com.dordenex.app.di2.ViewModelFactoryProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class GsonRepositoryFactory implements Factory<ViewModelFactoryProvider> {
    private final ReportsModule module;
    /**
     * Each Provider field is matched to a module parameter by its position in get: StringProvider
     * first, then ReportsSettingsRepository, PartnerDataLoader, ErrorLogger and Gson.
     */
    private final Provider<StringProvider> preferencesHelperProvider;
    private final Provider<ReportsSettingsRepository> sessionStoreProvider;
    private final Provider<PartnerDataLoader> cacheStoreProvider;
    private final Provider<ErrorLogger> appExecutorsProvider;
    private final Provider<Gson> gsonProvider;

    public GsonRepositoryFactory(ReportsModule module,
        Provider<StringProvider> preferencesHelperProvider,
        Provider<ReportsSettingsRepository> sessionStoreProvider,
        Provider<PartnerDataLoader> cacheStoreProvider,
        Provider<ErrorLogger> appExecutorsProvider,
        Provider<Gson> gsonProvider) {
        this.module = module;
        this.preferencesHelperProvider = preferencesHelperProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.cacheStoreProvider = cacheStoreProvider;
        this.appExecutorsProvider = appExecutorsProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public ViewModelFactoryProvider get() {
        // The five provider calls run left to right in argument order, so the StringProvider is
        // resolved first and the Gson last, and provideReportsFactory is called again on every
        // get.
        return provideRepository(module, preferencesHelperProvider.get(), sessionStoreProvider.get(), cacheStoreProvider.get(), appExecutorsProvider.get(), gsonProvider.get());
    }

    public static GsonRepositoryFactory create(ReportsModule module,
                                                Provider<StringProvider> preferencesHelperProvider,
                                                Provider<ReportsSettingsRepository> sessionStoreProvider,
                                                Provider<PartnerDataLoader> cacheStoreProvider,
                                                Provider<ErrorLogger> appExecutorsProvider,
                                                Provider<Gson> gsonProvider) {
        return new GsonRepositoryFactory(module, preferencesHelperProvider, sessionStoreProvider, cacheStoreProvider, appExecutorsProvider, gsonProvider);
    }

    public static ViewModelFactoryProvider provideRepository(ReportsModule instance,
                                                              StringProvider preferencesHelper, ReportsSettingsRepository sessionStore, PartnerDataLoader cacheStore, ErrorLogger appExecutors, Gson gson) {
        // Throws a NullPointerException with this message if provideReportsFactory returns null,
        // so a caller never receives a null ViewModelFactoryProvider.
        return Preconditions.checkNotNull(instance.provideReportsFactory(preferencesHelper, sessionStore, cacheStore, appExecutors, gson), "Cannot return null from a non-@Nullable @Provides method");
    }
}
