package com.dordenex.app.settings

import androidx.lifecycle.SavedStateHandle
import com.dordenex.app.common.utils.LiveDataDelegate

/**
 * SettingsLoadTracker keeps the network/local settings load flags
 * and updates them each time settings are loaded.
 */
class SettingsLoadTracker(
    private val source: SettingsSource,
    private val offlineMode: Boolean = true,
    savedStateHandle: SavedStateHandle,
) {
    /**
     * Whether the local settings were loaded; kept in the saved state.
     */
    private var localSettingsWasLoaded by LiveDataDelegate(
        savedStateHandle,
        loadLocalSettingsKey,
        false
    )

    /**
     * Whether the network settings were loaded; kept in the saved state.
     */
    private var networkSettingsWasLoaded by LiveDataDelegate(
        savedStateHandle,
        loadNetworkSettingsKey,
        false
    )

    /**
     * Always saves first and loads local settings last. The flags live in the saved state, so a
     * flag that is already true skips its read.
     */
    suspend fun awaitSettingsLoaded() {
        source.saveSettings()

        // Online mode reads the local flag only while neither flag is set, and always loads
        // network settings.
        if (!offlineMode) {
            if (!localSettingsWasLoaded && !networkSettingsWasLoaded) {
                localSettingsWasLoaded = source.readLocalSettingsFlag()
            }
            if (networkSettingsWasLoaded) {
                source.loadNetworkSettings()
            } else {
                networkSettingsWasLoaded = source.readNetworkSettingsFlag()
                source.loadNetworkSettings()
            }
        } else {
            // Offline mode loads network settings only after one of the flags is true.
            if (networkSettingsWasLoaded) {
                source.loadNetworkSettings()
            } else if (!localSettingsWasLoaded) {
                localSettingsWasLoaded = source.readLocalSettingsFlag()
                // The recursion goes one level deep: this flag is now true, so the nested call
                // takes a branch that does not recurse.
                if (localSettingsWasLoaded) {
                    // Local settings are now available, so run the whole sequence again
                    awaitSettingsLoaded()
                } else {
                    // With neither flag set, only the network flag is recorded here, and nothing
                    // is loaded from the network.
                    networkSettingsWasLoaded = source.readNetworkSettingsFlag()
                }
            } else {
                networkSettingsWasLoaded = source.readNetworkSettingsFlag()
                source.loadNetworkSettings()
            }
        }
        source.loadLocalSettings()
    }

    /**
     * SettingsSource provide primitives to work with settings.
     */
    interface SettingsSource {
        suspend fun saveSettings()

        suspend fun loadNetworkSettings()
        suspend fun loadLocalSettings()

        suspend fun readNetworkSettingsFlag(): Boolean
        suspend fun readLocalSettingsFlag(): Boolean
    }

    companion object {
        private const val loadNetworkSettingsKey = "NETWORK_SETTINGS_WAS_LOADED"
        private const val loadLocalSettingsKey = "LOCAL_SETTINGS_WAS_LOADED"
    }
}
