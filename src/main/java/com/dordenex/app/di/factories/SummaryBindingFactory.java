/*
 * Produces a ViewModelFactoryProvider by passing a ProfileRepository2, a ReportsSettingsRepository
 * and an ErrorLogger to SummaryModule.provideSummaryFactory. On each get() the three providers are
 * resolved in order and the static provideSummaryBinding forwards them and rejects a null result.
 * Nothing is cached here.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.di2.ViewModelFactoryProvider;
import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.data.ProfileRepository2;
import com.dordenex.app.data.ReportsSettingsRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SummaryBindingFactory implements Factory<ViewModelFactoryProvider> {

    private final SummaryModule module;
    /**
     * first supplies the ProfileRepository2, second the settings repository and third the error
     * logger, following the module method's parameter order.
     */
    private final Provider<ProfileRepository2> firstProvider;
    private final Provider<ReportsSettingsRepository> secondProvider;
    private final Provider<ErrorLogger> thirdProvider;

    public SummaryBindingFactory(SummaryModule module, Provider<ProfileRepository2> firstProvider, Provider<ReportsSettingsRepository> secondProvider, Provider<ErrorLogger> thirdProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    public static SummaryBindingFactory create(SummaryModule module, Provider<ProfileRepository2> firstProvider, Provider<ReportsSettingsRepository> secondProvider, Provider<ErrorLogger> thirdProvider) {
        return new SummaryBindingFactory(module, firstProvider, secondProvider, thirdProvider);
    }

    /**
     * The ProfileRepository2 argument is named summaryRepository here. A null result from the
     * module throws NullPointerException with the fixed message.
     */
    public static ViewModelFactoryProvider provideSummaryBinding(SummaryModule instance, ProfileRepository2 summaryRepository, ReportsSettingsRepository settingsRepository, ErrorLogger errorLogger) {
        return Preconditions.checkNotNull(instance.provideSummaryFactory(summaryRepository, settingsRepository, errorLogger), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ViewModelFactoryProvider get() {
        // Arguments are evaluated left to right, so ProfileRepository2 is resolved before the
        // settings repository and the logger on every call.
        return provideSummaryBinding(module, firstProvider.get(), secondProvider.get(), thirdProvider.get());
    }
}
