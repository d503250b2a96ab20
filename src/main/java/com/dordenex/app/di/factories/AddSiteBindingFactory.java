/*
 * Produces a ViewModelFactoryProvider by passing a SiteRepository, a ReportsSettingsRepository and
 * an ErrorLogger to AddSiteModule.provideAddSiteFactory. On each get() the three providers are
 * resolved, and the static provideAddSiteBinding forwards the values to the module and rejects a
 * null result. No instance is stored between calls.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.di2.ViewModelFactoryProvider;
import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.data.ReportsSettingsRepository;
import com.dordenex.app.data.SiteRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AddSiteBindingFactory implements Factory<ViewModelFactoryProvider> {

    private final AddSiteModule module;
    /**
     * The numbered providers match the module method's parameters by position: first is the site
     * repository, second the settings repository and third the error logger. Swapping them in the
     * constructor would not compile only where their types differ.
     */
    private final Provider<SiteRepository> firstProvider;
    private final Provider<ReportsSettingsRepository> secondProvider;
    private final Provider<ErrorLogger> thirdProvider;

    public AddSiteBindingFactory(AddSiteModule module, Provider<SiteRepository> firstProvider, Provider<ReportsSettingsRepository> secondProvider, Provider<ErrorLogger> thirdProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    public static AddSiteBindingFactory create(AddSiteModule module, Provider<SiteRepository> firstProvider, Provider<ReportsSettingsRepository> secondProvider, Provider<ErrorLogger> thirdProvider) {
        return new AddSiteBindingFactory(module, firstProvider, secondProvider, thirdProvider);
    }

    /**
     * If the module returns null, this throws a NullPointerException with the fixed message rather
     * than returning null.
     */
    public static ViewModelFactoryProvider provideAddSiteBinding(AddSiteModule instance, SiteRepository siteRepository, ReportsSettingsRepository settingsRepository, ErrorLogger errorLogger) {
        return Preconditions.checkNotNull(instance.provideAddSiteFactory(siteRepository, settingsRepository, errorLogger), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ViewModelFactoryProvider get() {
        // Java evaluates arguments left to right, so the dependencies are created in the order
        // first, second, third on every call.
        return provideAddSiteBinding(module, firstProvider.get(), secondProvider.get(), thirdProvider.get());
    }
}
