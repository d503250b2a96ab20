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
