/*
 * Supplies a PromoReportApi by passing a Retrofit from the injected provider to
 * PromoMaterialsModule.providePromoReportService. SummaryServiceFactory produces the same type
 * through ReportsModule, and its static method has the same name; only the module parameter type
 * tells the two apart.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.net.api.PromoReportApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ReportServiceFactory implements Factory<PromoReportApi> {
    private final PromoMaterialsModule module;
    private final Provider<Retrofit> retrofitProvider;

    public ReportServiceFactory(PromoMaterialsModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public PromoReportApi get() {
        // The Retrofit is read from the provider on each call, so nothing is cached here.
        return provideReportService(module, retrofitProvider.get());
    }

    public static ReportServiceFactory create(PromoMaterialsModule module,
        Provider<Retrofit> retrofitProvider) {
        return new ReportServiceFactory(module, retrofitProvider);
    }

    public static PromoReportApi provideReportService(PromoMaterialsModule instance,
        Retrofit retrofit) {
        // A null from the module makes checkNotNull throw a NullPointerException.
        return Preconditions.checkNotNull(instance.providePromoReportService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
