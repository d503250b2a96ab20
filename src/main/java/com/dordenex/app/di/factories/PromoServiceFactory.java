/*
 * Supplies a PromoCodeApi by passing a Retrofit from the injected provider to
 * PromoCodesModule.providePromoCodesService. The get path and the static providePromoService path
 * share one null check.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.net.api.PromoCodeApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class PromoServiceFactory implements Factory<PromoCodeApi> {
    private final PromoCodesModule module;
    private final Provider<Retrofit> retrofitProvider;

    public PromoServiceFactory(PromoCodesModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public PromoCodeApi get() {
        // Nothing is cached, so every call resolves a Retrofit and asks the module again.
        return providePromoService(module, retrofitProvider.get());
    }

    public static PromoServiceFactory create(PromoCodesModule module,
        Provider<Retrofit> retrofitProvider) {
        return new PromoServiceFactory(module, retrofitProvider);
    }

    public static PromoCodeApi providePromoService(PromoCodesModule instance,
        Retrofit retrofit) {
        // A null module result makes checkNotNull throw a NullPointerException with this message.
        return Preconditions.checkNotNull(instance.providePromoCodesService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
