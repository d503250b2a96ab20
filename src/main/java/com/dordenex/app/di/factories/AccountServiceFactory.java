/*
 * Supplies a PartnerLinksApi by taking a Retrofit from the injected provider and passing it to
 * ReportsModule.provideAffiliateLinksService. Callers can build an instance through create and
 * call get, or call the static provideAccountService directly when they already hold a Retrofit.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.net.api.PartnerLinksApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class AccountServiceFactory implements Factory<PartnerLinksApi> {
    private final ReportsModule module;
    private final Provider<Retrofit> retrofitProvider;

    public AccountServiceFactory(ReportsModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public PartnerLinksApi get() {
        // Nothing is cached here, so each get asks the provider for a Retrofit and calls the
        // module again.
        return provideAccountService(module, retrofitProvider.get());
    }

    public static AccountServiceFactory create(ReportsModule module,
        Provider<Retrofit> retrofitProvider) {
        return new AccountServiceFactory(module, retrofitProvider);
    }

    public static PartnerLinksApi provideAccountService(ReportsModule instance,
        Retrofit retrofit) {
        return Preconditions.checkNotNull(instance.provideAffiliateLinksService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
