/*
 * Upgrades shared preferences from the version stored under PREFS_VERSION_KEY to targetVersion by
 * running each registered Migration in between, after making sure a persistent random id exists.
 * migrate drives the loop. runMigration executes one step and commits its version; on an exception
 * it asks the Migration for a resolution and may retry. The resolution decides whether the loop
 * goes on, stops, or wipes the preferences.
 */
package com.dordenex.app.common.utils

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.util.Log
import androidx.annotation.IntDef
import com.dordenex.app.common.SessionState
import java.util.UUID
import javax.inject.Inject
import lib.collections.SparseIntMap

class SharedPreferencesMigrator @Inject constructor(
    private val preferences: SharedPreferences,
    private val migrations: SparseIntMap<@JvmSuppressWildcards Migration?>,
    private val targetVersion: Int = PREFS_VERSION_TARGET
) {
    /**
     * -1 means no version was ever saved. The value is read once, so the range below is fixed for
     * this instance.
     */
    private val storedVersion = preferences.getInt(PREFS_VERSION_KEY, -1)

    /**
     * Example: a stored 22 gives the range 23..25; a stored version above the target gives an
     * empty range.
     */
    private val versionRange = IntRange(
        if (storedVersion == -1 /* initial launch */) {
            PREFS_VERSION_INITIAL
        } else {
            storedVersion + 1
        },
        targetVersion
    )

    private var listener: MigrationListener? = null

    /**
     * Saves a random UUID only when none exists, then always loads the saved one into
     * SessionState.partnerCode, so the id stays the same across launches.
     */
    private fun ensureRandomUuid() {
        if (!preferences.contains("RANDOM_UUID")) {
            SessionState.partnerCode = UUID.randomUUID().toString()
            preferences.edit().putString("RANDOM_UUID", SessionState.partnerCode).apply()
        }
        SessionState.partnerCode = preferences.getString("RANDOM_UUID", "null")
    }

    private fun notifyRangeStarted(from: Int, to: Int) {
        listener?.onRangeStart(from, to)
    }

    private fun notifyVersionStarted(version: Int) {
        listener?.onVersionStart(version)
    }

    private fun notifyRangeChanged(from: Int, to: Int) {
        listener?.onRangeChanged(from, to)
    }

    private fun notifyVersionMigrated(version: Int) {
        listener?.onVersionMigrated(version)
    }

    @ResolutionStrategy
    @SuppressLint("ApplySharedPref")
    private fun runMigration(
        version: Int,
        migration: Migration,
        retries: Int = MAXIMUM_RETRIES
    ): Int {
        try {
            migration.execute()
            // commit is synchronous, so a finished version is on disk before the next step starts.
            preferences.edit().putInt(PREFS_VERSION_KEY, version).commit()
            notifyVersionStarted(version)
            return CONTINUE
        } catch (e: Exception) {
            listener?.onMigrationError(version, e)
            Log.e(TAG, "Error on migration to version $version", e)

            val resolution = migration.resolveFailure(version, e)
            // Attempts are counted down before the resolution is checked. With 3 retries a
            // migration runs at most three times, and the third failure returns RETURN whatever
            // resolveFailure said.
            val attemptsLeft = retries - 1
            if (attemptsLeft == 0) {
                return RETURN
            }
            return when (resolution) {
                RETRY -> runMigration(version, migration, attemptsLeft)
                else -> resolution
            }
        }
    }

    fun migrate() {
        ensureRandomUuid()
        if (storedVersion == targetVersion) {
            Log.d(TAG, "Shared preferences migration does not begin because " +
                    "current pref version equal current app version")
            return
        }
        // A store with no saved version is marked current, and no migration runs.
        if (storedVersion == -1) {
            preferences.edit().putInt(PREFS_VERSION_KEY, targetVersion).apply()
            return
        }
        // The listener hears onRangeChanged first, onVersionMigrated before each step,
        // onVersionStart after each successful step, and onRangeStart only if nothing stopped the
        // loop.
        notifyRangeChanged(storedVersion, targetVersion)

        // Versions whose lookup gives null are skipped.
        val migrationsToRun = versionRange
            .mapNotNull { migrations.get(it)?.let { migration -> it to migration } }
        for ((version, migration) in migrationsToRun) {
            notifyVersionMigrated(version)
            val resolution = runMigration(version, migration)
            when (resolution) {
                CONTINUE -> continue
                RETRY -> continue
                INTERRUPT -> {
                    listener?.onVersionFailed(version)
                    return
                }
                RETURN -> {
                    listener?.onVersionFailed(version)
                    // apply updates the in-memory store at once, so the next call finds no saved
                    // id and creates a new one.
                    preferences.edit().clear().putInt(PREFS_VERSION_KEY, targetVersion).apply()
                    ensureRandomUuid()
                    return
                }
            }
        }
        notifyRangeStarted(storedVersion, targetVersion)
    }

    abstract class Migration {
        abstract fun execute()

        /**
         * The default of RETURN means a failing migration that does not override this clears all
         * preferences.
         */
        @SuppressLint("WrongConstant")
        @ResolutionStrategy
        open fun resolveFailure(version: Int, e: Exception): Int {
            return RETURN
        }
    }

    abstract class MigrationListener {
        fun onRangeStart(from: Int, to: Int) {}

        fun onVersionStart(version: Int) {}

        fun onRangeChanged(from: Int, to: Int) {}

        fun onVersionMigrated(version: Int) {}

        fun onVersionFailed(version: Int) {}

        fun onMigrationError(version: Int, e: Exception) {}
    }

    companion object {
        const val PREFS_VERSION_KEY = "PREFS_VERSION_KEY"
        const val PREFS_VERSION_INITIAL = 21
        const val PREFS_VERSION_TARGET = 25
        const val MAXIMUM_RETRIES = 3
        private const val TAG = "SharedPrefMigration"

        /**
         * A failed step that answers CONTINUE leaves its version unrecorded, but the next
         * successful step overwrites the stored version anyway.
         */
        const val CONTINUE = 0

        const val RETRY = 1

        const val INTERRUPT = 2

        // Clears the preferences and stores the target version
        const val RETURN = 3

        @IntDef(CONTINUE, RETRY, INTERRUPT, RETURN)
        @Retention(AnnotationRetention.RUNTIME)
        annotation class ResolutionStrategy
    }
}
