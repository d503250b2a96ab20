/*
 * Supplies a PromoReportApi by passing a Retrofit from the injected provider to
 * ReportsModule.providePromoReportService. Its static provideReportService shares a name with the
 * one in ReportServiceFactory but takes a ReportsModule, so overload choice follows the module
 * type passed.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.net.api.PromoReportApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class SummaryServiceFactory implements Factory<PromoReportApi> {
    private final ReportsModule module;
    private final Provider<Retrofit> retrofitProvider;

    public SummaryServiceFactory(ReportsModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public PromoReportApi get() {
        // Each call resolves a fresh Retrofit and calls the module again.
        return provideReportService(module, retrofitProvider.get());
    }

    public static SummaryServiceFactory create(ReportsModule module,
        Provider<Retrofit> retrofitProvider) {
        return new SummaryServiceFactory(module, retrofitProvider);
    }

    public static PromoReportApi provideReportService(ReportsModule instance,
        Retrofit retrofit) {
        // A null module result makes checkNotNull throw a NullPointerException.
        return Preconditions.checkNotNull(instance.providePromoReportService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
