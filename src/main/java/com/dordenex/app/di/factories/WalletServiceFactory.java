/*
 * Supplies a SiteApi by passing a Retrofit from the injected provider to
 * ReportsModule.provideSitesService. The get path and the static provideWalletService path share
 * one null check.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.net.api.SiteApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class WalletServiceFactory implements Factory<SiteApi> {
    private final ReportsModule module;
    private final Provider<Retrofit> retrofitProvider;

    public WalletServiceFactory(ReportsModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public SiteApi get() {
        // The Retrofit is read from the provider on each call, with no caching.
        return provideWalletService(module, retrofitProvider.get());
    }

    public static WalletServiceFactory create(ReportsModule module,
        Provider<Retrofit> retrofitProvider) {
        return new WalletServiceFactory(module, retrofitProvider);
    }

    public static SiteApi provideWalletService(ReportsModule instance,
        Retrofit retrofit) {
        // A null module result makes checkNotNull throw a NullPointerException.
        return Preconditions.checkNotNull(instance.provideSitesService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
