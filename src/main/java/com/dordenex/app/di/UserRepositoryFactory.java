/*
 * Produces a CodeChecker from a ConfigApi, a BlockedCountriesSource and an ErrorLogger by handing
 * them to AppModule.provideUserRepository. The constructor only stores the module and the three
 * providers, so nothing is built until get. get resolves them on each call, in the order
 * ConfigApi, source, logger. The static provideUserRepository lets callers that already hold the
 * three values skip the providers.
 */
package com.dordenex.app.di;

import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.data.CodeChecker;
import com.dordenex.app.geoblock.BlockedCountriesSource;
import com.dordenex.app.net.api.ConfigApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory component that provides the {@link CodeChecker} from {@link AppModule#provideUserRepository}.
 */
public final class UserRepositoryFactory implements Factory<CodeChecker> {

    private final AppModule module;
    private final Provider<ConfigApi> geoServiceProvider;
    private final Provider<BlockedCountriesSource> dataSourceProvider;
    private final Provider<ErrorLogger> loggerProvider;

    public UserRepositoryFactory(AppModule module, Provider<ConfigApi> geoServiceProvider, Provider<BlockedCountriesSource> dataSourceProvider, Provider<ErrorLogger> loggerProvider) {
        this.module = module;
        this.geoServiceProvider = geoServiceProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.loggerProvider = loggerProvider;
    }

    public static UserRepositoryFactory create(AppModule module, Provider<ConfigApi> geoServiceProvider, Provider<BlockedCountriesSource> dataSourceProvider, Provider<ErrorLogger> loggerProvider) {
        return new UserRepositoryFactory(module, geoServiceProvider, dataSourceProvider, loggerProvider);
    }

    public static CodeChecker provideUserRepository(AppModule instance, ConfigApi geoService, BlockedCountriesSource dataSource, ErrorLogger logger) {
        // checkNotNull makes a null CodeChecker fail here with a NullPointerException carrying
        // this message.
        return Preconditions.checkNotNull(instance.provideUserRepository(geoService, dataSource, logger), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public CodeChecker get() {
        // Java evaluates these arguments left to right before the call, so if a provider throws,
        // the later providers and provideUserRepository are never reached.
        return provideUserRepository(module, geoServiceProvider.get(), dataSourceProvider.get(), loggerProvider.get());
    }
}
