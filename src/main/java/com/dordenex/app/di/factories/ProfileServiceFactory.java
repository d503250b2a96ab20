/*
 * Supplies an AccountApi by passing a Retrofit from the injected provider to
 * EditProfileModule.provideEditProfileService. The get path and the static provideProfileService
 * path share one null check.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.net.api.AccountApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ProfileServiceFactory implements Factory<AccountApi> {
    private final EditProfileModule module;
    private final Provider<Retrofit> retrofitProvider;

    public ProfileServiceFactory(EditProfileModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public AccountApi get() {
        // The Retrofit is read from the provider on each call, not at construction.
        return provideProfileService(module, retrofitProvider.get());
    }

    public static ProfileServiceFactory create(EditProfileModule module,
        Provider<Retrofit> retrofitProvider) {
        return new ProfileServiceFactory(module, retrofitProvider);
    }

    public static AccountApi provideProfileService(EditProfileModule instance,
        Retrofit retrofit) {
        // A null from the module makes checkNotNull throw a NullPointerException with this
        // message.
        return Preconditions.checkNotNull(instance.provideEditProfileService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
