/*
 * Static helpers hand a DashboardFragment its view model factory provider and its NumberFormat,
 * each through one setter. A private constructor keeps the class from being instantiated. The
 * NumberFormat is stored through setCurrencyFormatter.
 */
package com.dordenex.app.view.main.dashboard;

import com.dordenex.app.di2.ViewModelFactoryProvider;
import java.text.NumberFormat;

/**
 * Members injection for {@link DashboardFragment}: sets each of its injected fields.
 */
public final class DashboardFragmentInjector {

    private DashboardFragmentInjector() {
    }

    public static void injectViewModelFactory(DashboardFragment instance, ViewModelFactoryProvider value) {
        instance.setFactoryOfViewModelFactory(value);
    }

    public static void injectNumberFormat(DashboardFragment instance, NumberFormat value) {
        instance.setCurrencyFormatter(value);
    }
}
