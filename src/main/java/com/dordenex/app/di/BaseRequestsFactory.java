/*
 * Turns a Retrofit into an ApiService through NetworkModule.provideApiService. get resolves the
 * Retrofit provider and passes the result to the static method, which a caller holding a Retrofit
 * can also call directly.
 */
package com.dordenex.app.di;

import com.dordenex.app.net.ApiService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Factory component that provides the {@link ApiService} from {@link NetworkModule#provideApiService}.
 */
public final class BaseRequestsFactory implements Factory<ApiService> {

    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    public BaseRequestsFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static BaseRequestsFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        return new BaseRequestsFactory(module, retrofitProvider);
    }

    /**
     * checkNotNull rejects a null ApiService with a NullPointerException carrying this message.
     */
    public static ApiService provideBaseRequests(NetworkModule instance, Retrofit retrofit) {
        return Preconditions.checkNotNull(instance.provideApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ApiService get() {
        // Nothing is cached here: each get asks the provider for a Retrofit and then asks the
        // module again.
        return provideBaseRequests(module, retrofitProvider.get());
    }
}
