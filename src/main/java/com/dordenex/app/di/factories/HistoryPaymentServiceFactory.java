/*
 * Supplies a PaymentsApi by passing a Retrofit from the injected provider to
 * HistoryPaymentModule.provideHistoryPaymentService. The module and provider are set at
 * construction, and get() repeats the lookup on each call without caching.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.net.api.PaymentsApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class HistoryPaymentServiceFactory implements Factory<PaymentsApi> {

    private final HistoryPaymentModule module;
    private final Provider<Retrofit> retrofitProvider;

    public HistoryPaymentServiceFactory(HistoryPaymentModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static HistoryPaymentServiceFactory create(HistoryPaymentModule module, Provider<Retrofit> retrofitProvider) {
        return new HistoryPaymentServiceFactory(module, retrofitProvider);
    }

    /**
     * Shares its name with the module method it wraps. A null result is turned into a
     * NullPointerException with the fixed message.
     */
    public static PaymentsApi provideHistoryPaymentService(HistoryPaymentModule instance, Retrofit retrofit) {
        return Preconditions.checkNotNull(instance.provideHistoryPaymentService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public PaymentsApi get() {
        return provideHistoryPaymentService(module, retrofitProvider.get());
    }
}
