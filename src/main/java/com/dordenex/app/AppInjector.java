package com.dordenex.app;

import dagger.android.DispatchingAndroidInjector;

/**
 * Members injection for {@link AppDordenex}: sets each of its injected fields.
 */
public final class AppInjector {

    private AppInjector() {
    }

    public static void inject(AppDordenex instance, DispatchingAndroidInjector<Object> value) {
        instance.setAndroidInjector(value);
    }
}
