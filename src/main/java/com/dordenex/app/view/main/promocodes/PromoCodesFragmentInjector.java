package com.dordenex.app.view.main.promocodes;

import com.dordenex.app.di2.ViewModelFactoryProvider;

/**
 * Members injection for {@link PromoCodesFragment}: sets each of its injected fields.
 */
public final class PromoCodesFragmentInjector {

    private PromoCodesFragmentInjector() {
    }

    public static void injectViewModelFactory(PromoCodesFragment instance, ViewModelFactoryProvider value) {
        instance.setFactoryOfViewModelFactory(value);
    }
}
