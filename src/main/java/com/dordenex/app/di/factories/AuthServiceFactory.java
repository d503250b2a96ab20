/*
 * Supplies a QuickReportApi by handing a Retrofit from the injected provider to
 * SummaryModule.provideSummaryService. The get path and the static provideAuthService path go
 * through one null check, so both reject a null module result the same way.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.net.api.QuickReportApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class AuthServiceFactory implements Factory<QuickReportApi> {
    private final SummaryModule module;
    private final Provider<Retrofit> retrofitProvider;

    public AuthServiceFactory(SummaryModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public QuickReportApi get() {
        return provideAuthService(module, retrofitProvider.get());
    }

    public static AuthServiceFactory create(SummaryModule module,
        Provider<Retrofit> retrofitProvider) {
        return new AuthServiceFactory(module, retrofitProvider);
    }

    public static QuickReportApi provideAuthService(SummaryModule instance,
        Retrofit retrofit) {
        // Preconditions.checkNotNull throws a NullPointerException carrying this message when the
        // module returns null.
        return Preconditions.checkNotNull(instance.provideSummaryService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
