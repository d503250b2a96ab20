/*
 * Assembles a BlockedCountriesSource from a Context, a BlockedListApi and an ErrorLogger by
 * passing them to AppModule.provideDataSource. The constructor only stores the module and the
 * three providers. Nothing is resolved until get, which asks each provider once per call, in the
 * order context, API, logger. The static provideDataSourceProvider does the same work for callers
 * that already hold the three values.
 */
package com.dordenex.app.di;

import android.content.Context;
import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.geoblock.BlockedCountriesSource;
import com.dordenex.app.net.api.BlockedListApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory component that provides the {@link BlockedCountriesSource} from {@link AppModule#provideDataSource}.
 */
public final class DataSourceProviderFactory implements Factory<BlockedCountriesSource> {

    private final AppModule module;
    private final Provider<Context> contextProvider;
    private final Provider<BlockedListApi> countryApiProvider;
    private final Provider<ErrorLogger> appUtilsProvider;

    public DataSourceProviderFactory(AppModule module, Provider<Context> contextProvider, Provider<BlockedListApi> countryApiProvider, Provider<ErrorLogger> appUtilsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.countryApiProvider = countryApiProvider;
        this.appUtilsProvider = appUtilsProvider;
    }

    public static DataSourceProviderFactory create(AppModule module, Provider<Context> contextProvider, Provider<BlockedListApi> countryApiProvider, Provider<ErrorLogger> appUtilsProvider) {
        return new DataSourceProviderFactory(module, contextProvider, countryApiProvider, appUtilsProvider);
    }

    public static BlockedCountriesSource provideDataSourceProvider(AppModule instance, Context context, BlockedListApi countryApi, ErrorLogger appUtils) {
        // checkNotNull turns a null source into a NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideDataSource(context, countryApi, appUtils), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public BlockedCountriesSource get() {
        // Java evaluates these arguments left to right, so a provider that throws stops the call
        // before any later provider or provideDataSource runs.
        return provideDataSourceProvider(module, contextProvider.get(), countryApiProvider.get(), appUtilsProvider.get());
    }
}
