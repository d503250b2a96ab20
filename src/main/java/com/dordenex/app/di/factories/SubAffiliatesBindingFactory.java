/*
 * Produces a ViewModelFactoryProvider by passing a ReportRepository, a ReportsSettingsRepository
 * and an ErrorLogger to SubAffiliatesModule.provideSubAffiliatesFactory. Each get() resolves the
 * three providers and goes through the static provideSubAffiliatesBinding, which rejects a null
 * result. No value is kept between calls.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.di2.ViewModelFactoryProvider;
import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.data.ReportRepository;
import com.dordenex.app.data.ReportsSettingsRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SubAffiliatesBindingFactory implements Factory<ViewModelFactoryProvider> {

    private final SubAffiliatesModule module;
    /**
     * Provider order matches the module method's parameters: first is the ReportRepository, which
     * is distinct from ReportRepository2, second the settings repository and third the error
     * logger.
     */
    private final Provider<ReportRepository> firstProvider;
    private final Provider<ReportsSettingsRepository> secondProvider;
    private final Provider<ErrorLogger> thirdProvider;

    public SubAffiliatesBindingFactory(SubAffiliatesModule module, Provider<ReportRepository> firstProvider, Provider<ReportsSettingsRepository> secondProvider, Provider<ErrorLogger> thirdProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    public static SubAffiliatesBindingFactory create(SubAffiliatesModule module, Provider<ReportRepository> firstProvider, Provider<ReportsSettingsRepository> secondProvider, Provider<ErrorLogger> thirdProvider) {
        return new SubAffiliatesBindingFactory(module, firstProvider, secondProvider, thirdProvider);
    }

    /**
     * If the module returns null, this throws a NullPointerException with the fixed message, so
     * the returned provider is never null.
     */
    public static ViewModelFactoryProvider provideSubAffiliatesBinding(SubAffiliatesModule instance, ReportRepository reportRepository, ReportsSettingsRepository settingsRepository, ErrorLogger errorLogger) {
        return Preconditions.checkNotNull(instance.provideSubAffiliatesFactory(reportRepository, settingsRepository, errorLogger), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ViewModelFactoryProvider get() {
        // The providers are resolved left to right, first to third, on every call, because Java
        // evaluates arguments in that order.
        return provideSubAffiliatesBinding(module, firstProvider.get(), secondProvider.get(), thirdProvider.get());
    }
}
