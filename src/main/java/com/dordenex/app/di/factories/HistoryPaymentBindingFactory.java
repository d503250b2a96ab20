/*
 * Produces a ViewModelFactoryProvider by passing a PaymentRepository, a ReportsSettingsRepository
 * and an ErrorLogger to HistoryPaymentModule.provideHistoryPaymentFactory. Each get() resolves the
 * three providers and sends them through the static provideHistoryPaymentBinding, which rejects a
 * null result. The factory stores only the module and the providers, never a built value.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.di2.ViewModelFactoryProvider;
import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.data.PaymentRepository;
import com.dordenex.app.data.ReportsSettingsRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HistoryPaymentBindingFactory implements Factory<ViewModelFactoryProvider> {

    private final HistoryPaymentModule module;
    /**
     * The numbering follows the module method's parameters: first is the payment repository,
     * second the settings repository and third the error logger.
     */
    private final Provider<PaymentRepository> firstProvider;
    private final Provider<ReportsSettingsRepository> secondProvider;
    private final Provider<ErrorLogger> thirdProvider;

    public HistoryPaymentBindingFactory(HistoryPaymentModule module, Provider<PaymentRepository> firstProvider, Provider<ReportsSettingsRepository> secondProvider, Provider<ErrorLogger> thirdProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    public static HistoryPaymentBindingFactory create(HistoryPaymentModule module, Provider<PaymentRepository> firstProvider, Provider<ReportsSettingsRepository> secondProvider, Provider<ErrorLogger> thirdProvider) {
        return new HistoryPaymentBindingFactory(module, firstProvider, secondProvider, thirdProvider);
    }

    /**
     * If the module returns null, this throws a NullPointerException with the fixed message
     * instead of returning null.
     */
    public static ViewModelFactoryProvider provideHistoryPaymentBinding(HistoryPaymentModule instance, PaymentRepository paymentRepository, ReportsSettingsRepository settingsRepository, ErrorLogger errorLogger) {
        return Preconditions.checkNotNull(instance.provideHistoryPaymentFactory(paymentRepository, settingsRepository, errorLogger), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ViewModelFactoryProvider get() {
        // Because arguments are evaluated left to right, the payment repository is created first,
        // then the settings repository, then the logger.
        return provideHistoryPaymentBinding(module, firstProvider.get(), secondProvider.get(), thirdProvider.get());
    }
}
