/*
 * Turns a Retrofit into a BlockedListApi through NetworkModule.provideCountryService, taking the
 * Retrofit from the stored provider each time get runs.
 */
package com.dordenex.app.di;

import com.dordenex.app.net.api.BlockedListApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Factory component that provides the {@link BlockedListApi} from {@link NetworkModule#provideCountryService}.
 */
public final class SecureApiClientFactory implements Factory<BlockedListApi> {

    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    public SecureApiClientFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static SecureApiClientFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        return new SecureApiClientFactory(module, retrofitProvider);
    }

    public static BlockedListApi provideSecureApiClient(NetworkModule instance, Retrofit retrofit) {
        // A null BlockedListApi triggers a NullPointerException with this message instead of being
        // returned.
        return Preconditions.checkNotNull(instance.provideCountryService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public BlockedListApi get() {
        // The Retrofit is resolved here rather than in the constructor, so the factory can be
        // built before any Retrofit exists; the provider is consulted only when get runs.
        return provideSecureApiClient(module, retrofitProvider.get());
    }
}
