/*
 * Produces a ViewModelFactoryProvider by passing a ReportRepository2, a ReportsSettingsRepository
 * and an ErrorLogger to FullReportModule.provideFullReportFactory. Each get() resolves the three
 * providers and goes through the static provideFullReportBinding, which rejects a null result.
 * Nothing is cached, so each call asks the module again.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.di2.ViewModelFactoryProvider;
import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.data.ReportRepository2;
import com.dordenex.app.data.ReportsSettingsRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FullReportBindingFactory implements Factory<ViewModelFactoryProvider> {

    private final FullReportModule module;
    /**
     * Providers are named by position: first supplies the ReportRepository2, second the settings
     * repository and third the error logger, matching the module method's parameter order.
     */
    private final Provider<ReportRepository2> firstProvider;
    private final Provider<ReportsSettingsRepository> secondProvider;
    private final Provider<ErrorLogger> thirdProvider;

    public FullReportBindingFactory(FullReportModule module, Provider<ReportRepository2> firstProvider, Provider<ReportsSettingsRepository> secondProvider, Provider<ErrorLogger> thirdProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    public static FullReportBindingFactory create(FullReportModule module, Provider<ReportRepository2> firstProvider, Provider<ReportsSettingsRepository> secondProvider, Provider<ErrorLogger> thirdProvider) {
        return new FullReportBindingFactory(module, firstProvider, secondProvider, thirdProvider);
    }

    /**
     * A null from the module becomes a NullPointerException with the fixed message, so callers
     * never receive null.
     */
    public static ViewModelFactoryProvider provideFullReportBinding(FullReportModule instance, ReportRepository2 reportRepository, ReportsSettingsRepository settingsRepository, ErrorLogger errorLogger) {
        return Preconditions.checkNotNull(instance.provideFullReportFactory(reportRepository, settingsRepository, errorLogger), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ViewModelFactoryProvider get() {
        // Arguments are evaluated left to right, so the dependencies are obtained in the order
        // first, second, third on every call.
        return provideFullReportBinding(module, firstProvider.get(), secondProvider.get(), thirdProvider.get());
    }
}
