/*
 * Implements ErrorLogger by recording each throwable as a non-fatal exception in Firebase
 * Crashlytics and also writing it to Logcat.
 */
package com.dordenex.app.common

import android.content.Context
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsLogger(context: Context) : ErrorLogger {
    /**
     * Collection is switched on when the logger is built, so records are sent without waiting for
     * any later opt-in.
     */
    private val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance().apply {
        setCrashlyticsCollectionEnabled(true)
    }

    override fun logError(throwable: Throwable) {
        crashlytics.recordException(throwable)
        Log.e("AnalyticsLoggerImpl", "logNonFatalError", throwable)
    }
}
