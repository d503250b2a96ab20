package com.dordenex.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app the way its launcher does: `mvn -B test -Dtest=AppLauncher` (left out of the plain test run).
 * Robolectric boots AppDordenex from the manifest with the stub partner server running on loopback, starts the
 * LAUNCHER activity, prints the view tree it reached and saves target/screenshots/launch.png.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppLauncher {
    @Test
    fun launch() {
        val ctx = ApplicationProvider.getApplicationContext<android.content.Context>()
        val intent = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName) ?: error("no LAUNCHER activity")
        println("LAUNCH ${intent.component} with the stub server at ${LocalServer.server.baseUrl()}")
        ActivityScenario.launch<android.app.Activity>(intent).use { scenario ->
            scenario.onActivity { activity ->
                LocalServer.idleUntil { true }
                val root = activity.window.decorView
                dump(root, 0)
                val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bmp))
                val out = File("target/screenshots/launch.png"); out.parentFile.mkdirs()
                out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("SCREENSHOT ${out.absolutePath} ${root.width}x${root.height}")
            }
        }
    }

    private fun dump(v: View, depth: Int) {
        val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("?") else ""
        val text = (v as? TextView)?.text?.let { " \"$it\"" } ?: ""
        if (v.visibility == View.VISIBLE) println("  ".repeat(depth) + v.javaClass.simpleName + (if (id.isNotEmpty()) " #$id" else "") + text)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }
}
