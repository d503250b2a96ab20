package com.dordenex.app.view.main.fullreport

import android.app.Activity.RESULT_OK
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.widget.Spinner
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ActivityScenario
import com.dordenex.app.AppTestRunner
import com.dordenex.app.LocalServer
import com.dordenex.app.R
import com.dordenex.app.common.Activity
import com.dordenex.app.common.ReportPeriod
import com.dordenex.app.common.adapter.ReportTableAdapter
import com.dordenex.app.common.base.BaseActivity
import com.dordenex.app.common.view.ReportTable
import com.dordenex.app.logIn
import com.dordenex.app.net.entities.ItemEntity
import com.dordenex.app.net.report.FullProfitReport
import com.dordenex.app.view.main.MainActivity
import com.dordenex.app.view.main.stubAnswer
import com.google.gson.Gson
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.parser.PdfTextExtractor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.text.SimpleDateFormat

@RunWith(AppTestRunner::class)
class FullReportTest {
    @Test
    fun fullReportShowsTheStubFiguresAndExportsThemToPdf() {
        ActivityScenario.launch<MainActivity>(logIn()).onActivity { activity ->
            (activity as BaseActivity).navigateToScreen(Activity.Main.Fragment.REPORTS)
            lateinit var fragment: FullReportFragment
            LocalServer.idleUntil { (activity.supportFragmentManager.findFragmentByTag(Activity.Main.Fragment.REPORTS.toString()) as? FullReportFragment)?.also { fragment = it }?.view != null }
            val sites = activity.findViewById<Spinner>(R.id.site_spinner)
            LocalServer.idleUntil { sites.adapter?.count == 3 }
            @Suppress("UNCHECKED_CAST")
            fun table() = activity.findViewById<ReportTable>(R.id.report_table).adapter as ReportTableAdapter<FullProfitReport>
            var expected: List<FullProfitReport> = emptyList()
            val (from, to) = ReportPeriod.CURRENT_MONTH.dates()!!.toList().map { SimpleDateFormat("dd.MM.yyyy").format(it) }
            for (site in listOf(1, 0)) {
                sites.setSelection(site)
                val siteId = (sites.selectedItem as ItemEntity).value
                LocalServer.idleUntil { fragment.viewModel.getReportParamsLive().value!!.site?.value == siteId }
                (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                    .get(activity.findViewById(R.id.swipe_container)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
                val answer = stubAnswer("partnerreports/fullreport", """{"StartPeriod":"$from","EndPeriod":"$to","SiteId":"$siteId","Merchant":1}""").asJsonObject["D"].asJsonObject
                expected = Gson().fromJson(answer["FR"], Array<FullProfitReport>::class.java).toList()
                LocalServer.idleUntil { table().items.toSet() == expected.toSet() }
                assertEquals(Gson().fromJson(answer["ITOGO"], FullProfitReport::class.java), table().footerItem)
            }
            assertTrue(expected.isNotEmpty())
            // PDF export through the create-document flow, answered with a file in the cache dir
            val pdf = File(activity.cacheDir, "report.pdf")
            shadowOf(activity.packageManager).apply {
                val viewer = ComponentName("docs.ui", "docs.ui.Create")
                addActivityIfNotPresent(viewer)
                addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_CREATE_DOCUMENT).apply { addCategory(Intent.CATEGORY_OPENABLE); addCategory(Intent.CATEGORY_DEFAULT); addDataType("application/pdf") })
            }
            activity.findViewById<android.view.View>(R.id.btn_action).performClick()
            var request: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
            LocalServer.idleUntil { request = shadowOf(activity).nextStartedActivityForResult; request?.intent?.action == Intent.ACTION_CREATE_DOCUMENT }
            shadowOf(activity).receiveResult(request!!.intent, RESULT_OK, Intent().setData(Uri.fromFile(pdf)))
            LocalServer.idleUntil { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
            val text = PdfReader(pdf.path).let { r -> (1..r.numberOfPages).joinToString("\n") { PdfTextExtractor(r).getTextFromPage(it) } }
            expected.forEach { assertTrue(text, text.contains(it.NS!!)) }
        }
    }
}
