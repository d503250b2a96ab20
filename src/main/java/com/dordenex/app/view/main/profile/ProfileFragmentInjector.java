package com.dordenex.app.view.main.profile;

import com.dordenex.app.di2.ViewModelFactoryProvider;

/**
 * Members injection for {@link ProfileFragment}: sets each of its injected fields.
 */
public final class ProfileFragmentInjector {

    private ProfileFragmentInjector() {
    }

    public static void injectViewModelFactory(ProfileFragment instance, ViewModelFactoryProvider value) {
        instance.setFactoryOfViewModelFactory(value);
    }
}
