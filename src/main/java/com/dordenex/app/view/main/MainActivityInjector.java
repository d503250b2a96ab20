/*
 * Static helpers hand a MainActivity its four dependencies, each by calling one setter on the
 * instance. A private constructor keeps the class from being instantiated. Several setters are
 * named differently from their helpers: injectCommonUtils calls setResourceProvider, and
 * injectViewModelFactory calls setFactoryOfViewModelFactory.
 */
package com.dordenex.app.view.main;

import com.dordenex.app.common.utils.StringProvider;
import com.dordenex.app.data.ProfileRepository;
import com.dordenex.app.di2.ViewModelFactoryProvider;
import dagger.android.DispatchingAndroidInjector;

/**
 * Members injection for {@link MainActivity}: sets each of its injected fields.
 */
public final class MainActivityInjector {

    private MainActivityInjector() {
    }

    public static void injectActivityInjector(MainActivity instance, DispatchingAndroidInjector<Object> value) {
        instance.setDispatchingAndroidInjector(value);
    }

    public static void injectCommonUtils(MainActivity instance, StringProvider value) {
        instance.setResourceProvider(value);
    }

    /**
     * The ProfileRepository is stored through setCommonRepository, so a search for the field by
     * this method's name will not find it.
     */
    public static void injectProfileRepository(MainActivity instance, ProfileRepository value) {
        instance.setCommonRepository(value);
    }

    public static void injectViewModelFactory(MainActivity instance, ViewModelFactoryProvider value) {
        instance.setFactoryOfViewModelFactory(value);
    }
}
