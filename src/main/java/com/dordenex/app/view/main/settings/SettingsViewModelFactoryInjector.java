package com.dordenex.app.view.main.settings;

import com.dordenex.app.data.CodeChecker;

/**
 * Members injection for {@link SettingsViewModelFactory}: sets each of its injected fields.
 */
public final class SettingsViewModelFactoryInjector {

    private SettingsViewModelFactoryInjector() {
    }

    public static void injectCodeChecker(SettingsViewModelFactory instance, CodeChecker value) {
        instance.setServiceIsBlockedInfoRepository(value);
    }
}
