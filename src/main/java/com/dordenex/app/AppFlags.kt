package com.dordenex.app

/**
 * Switches of the app's optional jobs.
 */
object AppFlags {
    /** The check for a newer APK, on the main screen's start and in About. */
    val updateCheckEnabled = true
}

val updateCheckEnabled: Boolean get() = AppFlags.updateCheckEnabled
