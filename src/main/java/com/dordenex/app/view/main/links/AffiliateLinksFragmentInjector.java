package com.dordenex.app.view.main.links;

import com.dordenex.app.di2.ViewModelFactoryProvider;

/**
 * Members injection for {@link AffiliateLinksFragment}: sets each of its injected fields.
 */
public final class AffiliateLinksFragmentInjector {

    private AffiliateLinksFragmentInjector() {
    }

    public static void injectViewModelFactory(AffiliateLinksFragment instance, ViewModelFactoryProvider value) {
        instance.setFactoryOfViewModelFactory(value);
    }
}
