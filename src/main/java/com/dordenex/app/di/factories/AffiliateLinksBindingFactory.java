/*
 * Produces a ViewModelFactoryProvider by passing a RemoteRepository, a ReportsSettingsRepository
 * and an ErrorLogger to AffiliateLinksModule.provideAffiliateLinksFactory. On each get() the three
 * providers are resolved in order and the values go through the static
 * provideAffiliateLinksBinding, which also rejects a null result. Nothing is cached between calls.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.di2.ViewModelFactoryProvider;
import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.data.RemoteRepository;
import com.dordenex.app.data.ReportsSettingsRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AffiliateLinksBindingFactory implements Factory<ViewModelFactoryProvider> {

    private final AffiliateLinksModule module;
    /**
     * Positional naming: first supplies the remote repository, second the settings repository and
     * third the error logger, in the same order as the module method's parameters.
     */
    private final Provider<RemoteRepository> firstProvider;
    private final Provider<ReportsSettingsRepository> secondProvider;
    private final Provider<ErrorLogger> thirdProvider;

    public AffiliateLinksBindingFactory(AffiliateLinksModule module, Provider<RemoteRepository> firstProvider, Provider<ReportsSettingsRepository> secondProvider, Provider<ErrorLogger> thirdProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    public static AffiliateLinksBindingFactory create(AffiliateLinksModule module, Provider<RemoteRepository> firstProvider, Provider<ReportsSettingsRepository> secondProvider, Provider<ErrorLogger> thirdProvider) {
        return new AffiliateLinksBindingFactory(module, firstProvider, secondProvider, thirdProvider);
    }

    /**
     * If the module returns null, this throws a NullPointerException with the fixed message, so
     * the result is always non-null.
     */
    public static ViewModelFactoryProvider provideAffiliateLinksBinding(AffiliateLinksModule instance, RemoteRepository remoteRepository, ReportsSettingsRepository settingsRepository, ErrorLogger errorLogger) {
        return Preconditions.checkNotNull(instance.provideAffiliateLinksFactory(remoteRepository, settingsRepository, errorLogger), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ViewModelFactoryProvider get() {
        // The arguments are evaluated left to right, so the first, second and third providers are
        // resolved in that order on every call.
        return provideAffiliateLinksBinding(module, firstProvider.get(), secondProvider.get(), thirdProvider.get());
    }
}
