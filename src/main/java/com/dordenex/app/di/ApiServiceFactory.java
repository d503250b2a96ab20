/*
 * Supplies a RegisterService by passing a Retrofit from the injected provider to
 * NetworkModule.provideRegistrationService. Nothing is cached here, so each get() resolves the
 * provider again and asks the module for a new result.
 */
package com.dordenex.app.di;

import com.dordenex.app.net.RegisterService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Factory component that provides the {@link RegisterService}.
 */
public final class ApiServiceFactory implements Factory<RegisterService> {

    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    public ApiServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static ApiServiceFactory create(NetworkModule module,
                                           Provider<Retrofit> retrofitProvider) {
        return new ApiServiceFactory(module, retrofitProvider);
    }

    /**
     * A null result from the module stops here with a NullPointerException carrying the fixed
     * message, instead of reaching the code that injects the service.
     */
    public static RegisterService provideApiService(NetworkModule instance, Retrofit retrofit) {
        return Preconditions.checkNotNull(instance.provideRegistrationService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public RegisterService get() {
        return provideApiService(module, retrofitProvider.get());
    }
}
