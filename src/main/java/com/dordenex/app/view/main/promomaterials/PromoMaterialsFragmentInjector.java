/*
 * Static helpers hand a PromoMaterialsFragment its view model factory provider and its
 * ErrorLogger, each through one setter. A private constructor keeps the class from being
 * instantiated. The ErrorLogger is stored through setLogger.
 */
package com.dordenex.app.view.main.promomaterials;

import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.di2.ViewModelFactoryProvider;

/**
 * Members injection for {@link PromoMaterialsFragment}: sets each of its injected fields.
 */
public final class PromoMaterialsFragmentInjector {

    private PromoMaterialsFragmentInjector() {
    }

    public static void injectViewModelFactory(PromoMaterialsFragment instance, ViewModelFactoryProvider value) {
        instance.setFactoryOfViewModelFactory(value);
    }

    public static void injectErrorLogger(PromoMaterialsFragment instance, ErrorLogger value) {
        instance.setLogger(value);
    }
}
