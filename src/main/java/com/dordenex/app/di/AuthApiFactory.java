/*
 * Builds a ConfigApi from a Retrofit through NetworkModule.provideGeoService. The Retrofit comes
 * from the stored provider each time get runs, and the static provideAuthApi lets a caller that
 * already holds a Retrofit skip the provider.
 */
package com.dordenex.app.di;

import com.dordenex.app.net.api.ConfigApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Factory component that provides the {@link ConfigApi} from {@link NetworkModule#provideGeoService}.
 */
public final class AuthApiFactory implements Factory<ConfigApi> {

    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    public AuthApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static AuthApiFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        return new AuthApiFactory(module, retrofitProvider);
    }

    /**
     * If provideGeoService yields null, this throws a NullPointerException rather than returning
     * it.
     */
    public static ConfigApi provideAuthApi(NetworkModule instance, Retrofit retrofit) {
        return Preconditions.checkNotNull(instance.provideGeoService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ConfigApi get() {
        // A Retrofit is fetched on every call, so whether instances are shared depends on that
        // provider and the module.
        return provideAuthApi(module, retrofitProvider.get());
    }
}
