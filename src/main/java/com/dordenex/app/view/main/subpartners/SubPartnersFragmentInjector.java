/*
 * Static setters through which dependency injection hands a SubPartnersFragment its view-model
 * factory provider and its error logger; each passes the value straight to the fragment's matching
 * setter, with no checks.
 */
package com.dordenex.app.view.main.subpartners;

import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.di2.ViewModelFactoryProvider;

/**
 * Members injection for {@link SubPartnersFragment}: sets each of its injected fields.
 */
public final class SubPartnersFragmentInjector {

    private SubPartnersFragmentInjector() {
    }

    public static void injectViewModelFactory(SubPartnersFragment instance, ViewModelFactoryProvider value) {
        instance.setFactoryOfViewModelFactory(value);
    }

    public static void injectErrorLogger(SubPartnersFragment instance, ErrorLogger value) {
        instance.setLogger(value);
    }
}
