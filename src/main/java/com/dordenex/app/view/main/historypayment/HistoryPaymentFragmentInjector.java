/*
 * Static helpers hand a HistoryPaymentFragment its view model factory provider and its
 * ErrorLogger, each through one setter. A private constructor keeps the class from being
 * instantiated. The ErrorLogger is stored through setLogger.
 */
package com.dordenex.app.view.main.historypayment;

import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.di2.ViewModelFactoryProvider;

/**
 * Members injection for {@link HistoryPaymentFragment}: sets each of its injected fields.
 */
public final class HistoryPaymentFragmentInjector {

    private HistoryPaymentFragmentInjector() {
    }

    public static void injectViewModelFactory(HistoryPaymentFragment instance, ViewModelFactoryProvider value) {
        instance.setFactoryOfViewModelFactory(value);
    }

    public static void injectErrorLogger(HistoryPaymentFragment instance, ErrorLogger value) {
        instance.setLogger(value);
    }
}
