/*
 * Holds only a static helper that passes an existing SharedPreferences to
 * PreferencesModule.provideAppPreferences and returns the resulting SharedPreferencesMigrator,
 * throwing NullPointerException if the module returns null.
 */
package com.dordenex.app.di;

import android.content.SharedPreferences;
import com.dordenex.app.common.utils.SharedPreferencesMigrator;
import dagger.internal.Preconditions;

/**
 * Factory component that provides the {@link com.dordenex.app.common.utils.SharedPreferencesMigrator}.
 */
public final class PreferenceHelperFactory {

    public static SharedPreferencesMigrator providePreferenceHelper(PreferencesModule instance, SharedPreferences appPreferences) {
        return Preconditions.checkNotNull(instance.provideAppPreferences(appPreferences), "Cannot return null from a non-@Nullable @Provides method");
    }
}
