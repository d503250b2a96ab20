/*
 * Supplies a PartnerReportApi by passing a Retrofit from the injected provider to
 * DashboardModule.provideDashboardService. get() runs the lookup on every call without storing the
 * result.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.net.api.PartnerReportApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class DashboardServiceFactory implements Factory<PartnerReportApi> {

    private final DashboardModule module;
    private final Provider<Retrofit> retrofitProvider;

    public DashboardServiceFactory(DashboardModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static DashboardServiceFactory create(DashboardModule module, Provider<Retrofit> retrofitProvider) {
        return new DashboardServiceFactory(module, retrofitProvider);
    }

    /**
     * Has the same name as the module method it wraps. It adds only the null check, which throws
     * NullPointerException with the fixed message.
     */
    public static PartnerReportApi provideDashboardService(DashboardModule instance, Retrofit retrofit) {
        return Preconditions.checkNotNull(instance.provideDashboardService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public PartnerReportApi get() {
        return provideDashboardService(module, retrofitProvider.get());
    }
}
