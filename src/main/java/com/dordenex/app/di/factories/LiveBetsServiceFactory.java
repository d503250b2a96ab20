/*
 * Supplies a PlayersReportApi by passing a Retrofit from the injected provider to
 * ReportsModule.providePlayersReportService. BetsServiceFactory yields the same type from
 * PlayersModule instead, so the graph's wiring decides which of the two serves a request.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.net.api.PlayersReportApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class LiveBetsServiceFactory implements Factory<PlayersReportApi> {
    private final ReportsModule module;
    private final Provider<Retrofit> retrofitProvider;

    public LiveBetsServiceFactory(ReportsModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public PlayersReportApi get() {
        // Each call resolves a fresh Retrofit from the provider and calls the module again, with
        // no caching.
        return provideLiveBetsService(module, retrofitProvider.get());
    }

    public static LiveBetsServiceFactory create(ReportsModule module,
        Provider<Retrofit> retrofitProvider) {
        return new LiveBetsServiceFactory(module, retrofitProvider);
    }

    public static PlayersReportApi provideLiveBetsService(ReportsModule instance,
        Retrofit retrofit) {
        // A null module result makes checkNotNull throw a NullPointerException.
        return Preconditions.checkNotNull(instance.providePlayersReportService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
