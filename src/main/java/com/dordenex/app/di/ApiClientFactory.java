/*
 * Supplies an ApiService by taking a Retrofit from the injected provider and passing it to
 * NetworkModule.provideApiServiceAlt. The module and provider are fixed at construction, and get()
 * repeats the whole lookup on every call without keeping the result.
 */
package com.dordenex.app.di;

import com.dordenex.app.net.ApiService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Factory component that provides the {@link ApiService}.
 */
public final class ApiClientFactory implements Factory<ApiService> {

    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    public ApiClientFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static ApiClientFactory create(NetworkModule module,
                                          Provider<Retrofit> retrofitProvider) {
        return new ApiClientFactory(module, retrofitProvider);
    }

    /**
     * Static so it can be called without a factory instance. If the module returns null,
     * Preconditions throws a NullPointerException with the fixed message, so callers never receive
     * null.
     */
    public static ApiService provideApiClient(NetworkModule instance, Retrofit retrofit) {
        return Preconditions.checkNotNull(instance.provideApiServiceAlt(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ApiService get() {
        return provideApiClient(module, retrofitProvider.get());
    }
}
