/*
 * Supplies a FullReportApi by passing a Retrofit from the injected provider to
 * FullReportModule.provideFullReportService. get() repeats the provider lookup and module call
 * each time and keeps nothing.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.net.api.FullReportApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class FullReportServiceFactory implements Factory<FullReportApi> {

    private final FullReportModule module;
    private final Provider<Retrofit> retrofitProvider;

    public FullReportServiceFactory(FullReportModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static FullReportServiceFactory create(FullReportModule module, Provider<Retrofit> retrofitProvider) {
        return new FullReportServiceFactory(module, retrofitProvider);
    }

    /**
     * Static so it can be used without a factory instance. A null from the module raises
     * NullPointerException with the fixed message.
     */
    public static FullReportApi provideFullReportService(FullReportModule instance, Retrofit retrofit) {
        return Preconditions.checkNotNull(instance.provideFullReportService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public FullReportApi get() {
        return provideFullReportService(module, retrofitProvider.get());
    }
}
