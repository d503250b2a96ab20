package com.dordenex.app.view.main.settings;

import com.dordenex.app.data.CodeChecker;

/**
 * Members injection for {@link SettingsViewModelFactory2}: sets each of its injected fields.
 */
public final class SettingsViewModelFactory2Injector {

    private SettingsViewModelFactory2Injector() {
    }

    public static void injectCodeChecker(SettingsViewModelFactory2 instance, CodeChecker value) {
        instance.setDependencies(value);
    }
}
