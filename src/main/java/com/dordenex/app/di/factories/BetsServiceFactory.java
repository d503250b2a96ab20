/*
 * Supplies a PlayersReportApi by handing a Retrofit from the injected provider to
 * PlayersModule.providePlayersService. The instance get path and the static provideBetsService
 * path share one null check.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.net.api.PlayersReportApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class BetsServiceFactory implements Factory<PlayersReportApi> {
    private final PlayersModule module;
    private final Provider<Retrofit> retrofitProvider;

    public BetsServiceFactory(PlayersModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public PlayersReportApi get() {
        // The Retrofit is resolved at call time, not at construction, so each get reads the
        // provider afresh.
        return provideBetsService(module, retrofitProvider.get());
    }

    public static BetsServiceFactory create(PlayersModule module,
        Provider<Retrofit> retrofitProvider) {
        return new BetsServiceFactory(module, retrofitProvider);
    }

    public static PlayersReportApi provideBetsService(PlayersModule instance,
        Retrofit retrofit) {
        // A null from the module makes checkNotNull throw a NullPointerException with this
        // message.
        return Preconditions.checkNotNull(instance.providePlayersService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
