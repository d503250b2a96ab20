/*
 * Static helpers hand a PlayersFragment its three dependencies, each through one setter on the
 * instance. A private constructor keeps the class from being instantiated. The setters are named
 * differently from their helpers: the NumberFormat goes to setCurrencyFormatter, and the
 * ErrorLogger goes to setLogger.
 */
package com.dordenex.app.view.main.players;

import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.di2.ViewModelFactoryProvider;
import java.text.NumberFormat;

/**
 * Members injection for {@link PlayersFragment}: sets each of its injected fields.
 */
public final class PlayersFragmentInjector {

    private PlayersFragmentInjector() {
    }

    public static void injectViewModelFactory(PlayersFragment instance, ViewModelFactoryProvider value) {
        instance.setFactoryOfViewModelFactory(value);
    }

    public static void injectNumberFormat(PlayersFragment instance, NumberFormat value) {
        instance.setCurrencyFormatter(value);
    }

    public static void injectErrorLogger(PlayersFragment instance, ErrorLogger value) {
        instance.setLogger(value);
    }
}
