package com.dordenex.app

import android.os.Looper
import com.dordenex.stub.StubServer
import org.robolectric.Shadows.shadowOf

/** The stub partner server on a free loopback port, with the app's `dordenex.server` setting pointed at it. */
object LocalServer {
    val server: StubServer by lazy {
        StubServer.start(0).also { System.setProperty("dordenex.server", it.baseUrl()) }
    }

    /** Runs the main looper until [done] holds (network calls answer on other threads), or fails after [millis]. */
    fun idleUntil(millis: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(20)
        }
    }
}

/**
 * Logs in through the app's own login screen (AuthorizationActivity, LoginFragment); the quick-pass offer that the
 * first login shows is declined. Returns the intent of the activity that the app starts then (Robolectric records it;
 * the caller launches it, e.g. MainActivity).
 */
fun logIn(login: String = "partner", password: String = "partner123"): android.content.Intent {
    val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
    val shadowApp = shadowOf(app)
    androidx.test.core.app.ActivityScenario.launch(com.dordenex.app.view.auth.AuthorizationActivity::class.java).onActivity { activity ->
        LocalServer.idleUntil { activity.findViewById<android.view.View>(com.dordenex.application_1xbet.R.id.btn_inter) != null }
        activity.findViewById<android.widget.EditText>(com.dordenex.application_1xbet.R.id.et_name).setText(login)
        activity.findViewById<android.widget.EditText>(com.dordenex.application_1xbet.R.id.et_pass).setText(password)
        activity.findViewById<android.view.View>(com.dordenex.application_1xbet.R.id.btn_inter).performClick()
    }
    var started: android.content.Intent? = null
    LocalServer.idleUntil {
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.takeIf { it.isShowing }
            ?.getButton(android.content.DialogInterface.BUTTON_NEGATIVE)?.performClick()
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.takeIf { it.isShowing }
            ?.getButton(android.content.DialogInterface.BUTTON_NEGATIVE)?.performClick()
        started = shadowApp.nextStartedActivity; started != null
    }
    return started!!
}
