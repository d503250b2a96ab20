/*
 * Builds a SharedPreferences from a Context. get() resolves the context provider and hands the
 * context to PreferencesModule.provideDefaultPreferences through the static
 * provideSharedPreferences. The factory keeps no instance, so whether callers share one
 * preferences object depends on the module.
 */
package com.dordenex.app.di;

import android.content.Context;
import android.content.SharedPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory component that provides the {@link SharedPreferences}.
 */
public final class SharedPreferencesFactory implements Factory<SharedPreferences> {

    private final PreferencesModule module;
    private final Provider<Context> contextProvider;

    public SharedPreferencesFactory(PreferencesModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static SharedPreferencesFactory create(PreferencesModule module,
                                                  Provider<Context> contextProvider) {
        return new SharedPreferencesFactory(module, contextProvider);
    }

    /**
     * Works without a factory instance, so the context must already be resolved. A null from the
     * module becomes a NullPointerException with the fixed message.
     */
    public static SharedPreferences provideSharedPreferences(PreferencesModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideDefaultPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SharedPreferences get() {
        return provideSharedPreferences(module, contextProvider.get());
    }
}
