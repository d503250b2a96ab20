/*
 * Static setters through which dependency injection hands a SummaryFragment its view-model factory
 * provider and a NumberFormat; each value is passed unchanged to the fragment's setter for it.
 */
package com.dordenex.app.view.main.summary;

import com.dordenex.app.di2.ViewModelFactoryProvider;
import java.text.NumberFormat;

/**
 * Members injection for {@link SummaryFragment}: sets each of its injected fields.
 */
public final class SummaryFragmentInjector {

    private SummaryFragmentInjector() {
    }

    public static void injectViewModelFactory(SummaryFragment instance, ViewModelFactoryProvider value) {
        instance.setFactoryOfViewModelFactory(value);
    }

    public static void injectNumberFormat(SummaryFragment instance, NumberFormat value) {
        instance.setNumFormatter(value);
    }
}
