/*
 * Supplies a PartnerPasswordApi by passing a Retrofit from the injected provider to
 * ChangePasswordModule.provideChangePasswordService. get() repeats the lookup each time and keeps
 * no instance.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.net.api.PartnerPasswordApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ChangePasswordServiceFactory implements Factory<PartnerPasswordApi> {

    private final ChangePasswordModule module;
    private final Provider<Retrofit> retrofitProvider;

    public ChangePasswordServiceFactory(ChangePasswordModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static ChangePasswordServiceFactory create(ChangePasswordModule module, Provider<Retrofit> retrofitProvider) {
        return new ChangePasswordServiceFactory(module, retrofitProvider);
    }

    /**
     * Shares its name with the module method it wraps. The only added behaviour is the null check,
     * which throws NullPointerException with the fixed message.
     */
    public static PartnerPasswordApi provideChangePasswordService(ChangePasswordModule instance, Retrofit retrofit) {
        return Preconditions.checkNotNull(instance.provideChangePasswordService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public PartnerPasswordApi get() {
        return provideChangePasswordService(module, retrofitProvider.get());
    }
}
