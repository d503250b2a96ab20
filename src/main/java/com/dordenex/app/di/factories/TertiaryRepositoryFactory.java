/*
 * Supplies a ViewModelFactoryProvider built by EditProfileModule.provideProfileFactory from an
 * AccountRepository and an ErrorLogger. Unlike the other repository factories here, it takes no
 * ReportsSettingsRepository, so its module method has two parameters. Both dependencies are
 * Providers resolved only inside get.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.data.AccountRepository;
import com.dordenex.app.di2.ViewModelFactoryProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TertiaryRepositoryFactory implements Factory<ViewModelFactoryProvider> {
    private final EditProfileModule module;
    /**
     * This Provider feeds the AccountRepository parameter, the first module argument.
     */
    private final Provider<AccountRepository> remoteStoreProvider;
    private final Provider<ErrorLogger> appExecutorsProvider;

    public TertiaryRepositoryFactory(EditProfileModule module,
                                      Provider<AccountRepository> remoteStoreProvider,
                                      Provider<ErrorLogger> appExecutorsProvider) {
        this.module = module;
        this.remoteStoreProvider = remoteStoreProvider;
        this.appExecutorsProvider = appExecutorsProvider;
    }

    @Override
    public ViewModelFactoryProvider get() {
        // AccountRepository is resolved before ErrorLogger, following argument order, and the
        // module is called again on every get.
        return provideRepository(module, remoteStoreProvider.get(), appExecutorsProvider.get());
    }

    public static TertiaryRepositoryFactory create(EditProfileModule module,
                                             Provider<AccountRepository> remoteStoreProvider,
                                             Provider<ErrorLogger> appExecutorsProvider) {
        return new TertiaryRepositoryFactory(module, remoteStoreProvider, appExecutorsProvider);
    }

    public static ViewModelFactoryProvider provideRepository(EditProfileModule instance,
                                                              AccountRepository remoteStore, ErrorLogger appExecutors) {
        // Throws a NullPointerException with this message when provideProfileFactory returns null.
        return Preconditions.checkNotNull(instance.provideProfileFactory(remoteStore, appExecutors), "Cannot return null from a non-@Nullable @Provides method");
    }
}
