package com.dordenex.app.view.main.addsite;

import com.dordenex.app.di2.ViewModelFactoryProvider;

/**
 * Members injection for {@link AddSiteFragment}: sets each of its injected fields.
 */
public final class AddSiteFragmentInjector {

    private AddSiteFragmentInjector() {
    }

    public static void injectViewModelFactory(AddSiteFragment instance, ViewModelFactoryProvider value) {
        instance.setFactoryOfViewModelFactory(value);
    }
}
