package com.dordenex.app.view.main.settings.reports;

import com.dordenex.app.di2.ViewModelFactoryProvider;

/**
 * Members injection for {@link ReportsSettingsFragment}: sets each of its injected fields.
 */
public final class ReportsSettingsFragmentInjector {

    private ReportsSettingsFragmentInjector() {
    }

    public static void injectViewModelFactory(ReportsSettingsFragment instance, ViewModelFactoryProvider value) {
        instance.setFactoryOfViewModelFactory(value);
    }
}
