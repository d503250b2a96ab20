/*
 * Supplies a PartnerLinksApi by taking a Retrofit from the injected provider and handing it to
 * AffiliateLinksModule.provideAffiliateLinksService. The module and provider are set once in the
 * constructor, and get() repeats the provider lookup and module call each time.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.net.api.PartnerLinksApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class AffiliateLinksApiFactory implements Factory<PartnerLinksApi> {

    private final AffiliateLinksModule module;
    private final Provider<Retrofit> retrofitProvider;

    public AffiliateLinksApiFactory(AffiliateLinksModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static AffiliateLinksApiFactory create(AffiliateLinksModule module, Provider<Retrofit> retrofitProvider) {
        return new AffiliateLinksApiFactory(module, retrofitProvider);
    }

    /**
     * Checks the module's return value, so a null becomes a NullPointerException with the fixed
     * message instead of an injected null.
     */
    public static PartnerLinksApi provideAffiliateLinksApi(AffiliateLinksModule instance, Retrofit retrofit) {
        return Preconditions.checkNotNull(instance.provideAffiliateLinksService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public PartnerLinksApi get() {
        return provideAffiliateLinksApi(module, retrofitProvider.get());
    }
}
