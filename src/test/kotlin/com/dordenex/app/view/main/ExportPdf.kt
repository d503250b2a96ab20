package com.dordenex.app.view.main

import android.app.Activity.RESULT_OK
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import com.dordenex.app.LocalServer
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.parser.PdfTextExtractor
import java.io.File
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

/**
 * Runs a screen's PDF export through the create-document flow: a documents app answers [export]'s request with a file
 * in the cache dir; waits until the app opens the written file, and returns the PDF's text.
 */
fun MainActivity.exportedPdfText(export: () -> Unit): String {
    val pdf = File(cacheDir, "report.pdf").apply { delete() }
    shadowOf(packageManager).apply {
        val documents = ComponentName("docs.ui", "docs.ui.Create")
        addActivityIfNotPresent(documents)
        addIntentFilterForActivity(documents, IntentFilter(Intent.ACTION_CREATE_DOCUMENT).apply { addCategory(Intent.CATEGORY_OPENABLE); addCategory(Intent.CATEGORY_DEFAULT); addDataType("application/pdf") })
    }
    export()
    var request: ShadowActivity.IntentForResult? = null
    LocalServer.idleUntil { request = shadowOf(this).nextStartedActivityForResult; request?.intent?.action == Intent.ACTION_CREATE_DOCUMENT }
    shadowOf(this).receiveResult(request!!.intent, RESULT_OK, Intent().setData(Uri.fromFile(pdf)))
    LocalServer.idleUntil { shadowOf(this).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
    return PdfReader(pdf.path).let { r -> (1..r.numberOfPages).joinToString("\n") { PdfTextExtractor(r).getTextFromPage(it) } }
}
