/*
 * Start-up helpers for an Application. They register the light and dark themes, request the FCM
 * token, and schedule or cancel background work through the default WorkManager instance.
 */
package com.dordenex.app.common.ext

import android.app.Application
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import com.dordenex.app.common.utils.theme.DressCode
import com.dordenex.app.common.utils.theme.ThemeManager
import com.dordenex.app.worker.CookieUpdateWorker
import com.dordenex.application_1xbet.R
import java.util.concurrent.TimeUnit

fun Application.setupThemes() {
    ThemeManager.register(this,
            DressCode("ThemeLight", R.style.AppTheme_Light),
            DressCode("ThemeDark", R.style.AppTheme_Dark)
    )
}

fun cancelWork() {
    // Cancels all work enqueued in WorkManager, including the periodic cookie update.
    WorkManager.getInstance().cancelAllWork()
}

/**
 * Returns the analytics instance right away; the token request completes later and
 * FcmTokenListener handles its result.
 */
fun Application.initFirebaseAnalytics(): FirebaseAnalytics {
    val analytics = FirebaseAnalytics.getInstance(this)

    // Get FCM token on startup
    FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(FcmTokenListener)

    return analytics
}

fun scheduleCookieUpdate() {
    // Repeats every 15 minutes with a 5-minute flex window, so each run happens in the last 5
    // minutes of its period. Plain enqueue adds a new request on every call rather than replacing
    // an earlier one.
    WorkManager.getInstance().enqueue(
            PeriodicWorkRequest.Builder(
                    CookieUpdateWorker::class.java,
                    15, TimeUnit.MINUTES,
                    5, TimeUnit.MINUTES
            ).build())
}
