/*
 * Supplies a SiteApi by passing a Retrofit from the injected provider to
 * AddSiteModule.provideSitesService. get() runs this lookup on every call and does not store the
 * result, so each call asks the module again.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.net.api.SiteApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class AddSiteServiceFactory implements Factory<SiteApi> {

    private final AddSiteModule module;
    private final Provider<Retrofit> retrofitProvider;

    public AddSiteServiceFactory(AddSiteModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static AddSiteServiceFactory create(AddSiteModule module, Provider<Retrofit> retrofitProvider) {
        return new AddSiteServiceFactory(module, retrofitProvider);
    }

    /**
     * Static so it can be used without a factory. A null from the module raises
     * NullPointerException with the fixed message.
     */
    public static SiteApi provideAddSiteService(AddSiteModule instance, Retrofit retrofit) {
        return Preconditions.checkNotNull(instance.provideSitesService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SiteApi get() {
        return provideAddSiteService(module, retrofitProvider.get());
    }
}
