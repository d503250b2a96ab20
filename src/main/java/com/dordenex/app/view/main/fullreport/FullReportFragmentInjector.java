/*
 * Static helpers hand a FullReportFragment its three dependencies, each through one setter on the
 * instance. A private constructor keeps the class from being instantiated. The setters are named
 * differently from their helpers: the ErrorLogger goes to setLogger, and the NumberFormat goes to
 * setCurrencyFormatter.
 */
package com.dordenex.app.view.main.fullreport;

import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.di2.ViewModelFactoryProvider;
import java.text.NumberFormat;

/**
 * Members injection for {@link FullReportFragment}: sets each of its injected fields.
 */
public final class FullReportFragmentInjector {

    private FullReportFragmentInjector() {
    }

    public static void injectViewModelFactory(FullReportFragment instance, ViewModelFactoryProvider value) {
        instance.setFactoryOfViewModelFactory(value);
    }

    public static void injectErrorLogger(FullReportFragment instance, ErrorLogger value) {
        instance.setLogger(value);
    }

    public static void injectNumberFormat(FullReportFragment instance, NumberFormat value) {
        instance.setCurrencyFormatter(value);
    }
}
