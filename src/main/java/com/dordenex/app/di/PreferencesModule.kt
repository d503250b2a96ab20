/*
 * Dagger module that provides the default SharedPreferences and a SharedPreferencesMigrator over
 * them, with a table of migrations keyed by version. The migrator binding has no scope, so each
 * request creates a new migrator. All of them share the singleton preferences.
 */
package com.dordenex.app.di

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.dordenex.app.common.utils.SharedPreferencesMigrator
import com.dordenex.app.di.qualifiers.sharedprefs.DefaultSharedPrefs
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import lib.collections.SparseIntMap

@Module
class PreferencesModule {
    @Singleton
    @Provides
    @DefaultSharedPrefs
    fun provideDefaultPreferences(
        context: Context,
    ): SharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(context)

    @Provides
    fun provideAppPreferences(
        @DefaultSharedPrefs
        defaultPreferences: SharedPreferences,
    ): SharedPreferencesMigrator =
                    SharedPreferencesMigrator(
                                    preferences = defaultPreferences,
                                    migrations = SparseIntMap<SharedPreferencesMigrator.Migration?>().apply {
                                            // Versions 21 to 25 are registered, but only 23 has a
                                            // migration object; the others map to null.
                                            put(21, null)
                                            put(22, null)
                                            put(23, ResetPromptFlags(
                                                    preferences = defaultPreferences,
                                            ))
                                            put(24, null)
                                            put(25, null)
                                    }
                            )

    class ResetPromptFlags(private val preferences: SharedPreferences) : SharedPreferencesMigrator.Migration() {
        override fun resolveFailure(
            version: Int,
            exception: Exception,
        ): Int {
            return 0
        }

        // If the quick-pass hint flag is true or absent (getBoolean defaults to true here), it is
        // removed and the quick-pass counter is set to 3. If the flag is false, the quick-pass
        // entries are left alone. The fingerprint counter is set to 3 in every case, and apply
        // writes asynchronously.
        override fun execute() {
            val hintInstalled = preferences.getBoolean("sp_quick_pass_create_hint", true)
            val editor = preferences.edit()
            if (hintInstalled) editor.remove("sp_quick_pass_create_hint").putInt("SP_QUICK_PASS_CREATE_REQUEST_REMAINS_COUNTER", 3)
            editor.putInt("SP_FINGERPRINT_CREATE_REQUEST_REMAINS_COUNTER", 3)
            editor.apply()
        }
    }
}
