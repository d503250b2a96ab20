/*
 * Supplies a SubPartnerReportApi by passing a Retrofit from the injected provider to
 * SubAffiliatesModule.provideSubAffiliatesService. get() performs this lookup on every call and
 * keeps no instance.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.net.api.SubPartnerReportApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class SubAffiliatesServiceFactory implements Factory<SubPartnerReportApi> {

    private final SubAffiliatesModule module;
    private final Provider<Retrofit> retrofitProvider;

    public SubAffiliatesServiceFactory(SubAffiliatesModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static SubAffiliatesServiceFactory create(SubAffiliatesModule module, Provider<Retrofit> retrofitProvider) {
        return new SubAffiliatesServiceFactory(module, retrofitProvider);
    }

    /**
     * Static so it can run without a factory. A null from the module becomes a
     * NullPointerException with the fixed message, rather than being passed on to the code that
     * injects the API.
     */
    public static SubPartnerReportApi provideSubAffiliatesService(SubAffiliatesModule instance, Retrofit retrofit) {
        return Preconditions.checkNotNull(instance.provideSubAffiliatesService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SubPartnerReportApi get() {
        return provideSubAffiliatesService(module, retrofitProvider.get());
    }
}
