/*
 * Runs the full report for two site and period choices and compares its table and footer with the
 * server's reply to the same parameters, then exports the last result to PDF. Each round selects a
 * site and waits for the view model's params to take it. It then applies the period, either a
 * quick-period spinner entry or a custom range from the date picker, pulls to refresh, and
 * requests the same range from the server through stubAnswer. The variable expected keeps the last
 * round's rows for the PDF check.
 */
package com.dordenex.app.view.main.fullreport

import android.widget.Spinner
import com.dordenex.app.AppTestRunner
import com.dordenex.app.LocalServer
import com.dordenex.app.R
import com.dordenex.app.common.Activity
import com.dordenex.app.common.ReportPeriod
import com.dordenex.app.common.adapter.ReportTableAdapter
import com.dordenex.app.common.view.ReportTable
import com.dordenex.app.net.entities.ItemEntity
import com.dordenex.app.net.report.FullProfitReport
import com.dordenex.app.view.main.exportedPdfText
import com.dordenex.app.view.main.players.onReport
import com.dordenex.app.view.main.players.pickDates
import com.dordenex.app.view.main.players.pullToRefresh
import com.dordenex.app.view.main.stubAnswer
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.text.SimpleDateFormat

@RunWith(AppTestRunner::class)
class FullReportTest {
    @Test
    fun fullReportShowsTheStubFiguresAndExportsThemToPdf() = onReport<FullReportFragment>(Activity.Main.Fragment.REPORTS, { it.view != null }) { activity, fragment ->
        val sites = activity.findViewById<Spinner>(R.id.site_spinner)
        // Three sites must be in the spinner before the rounds select positions 1 and 0.
        LocalServer.idleUntil { sites.adapter?.count == 3 }
        @Suppress("UNCHECKED_CAST")
        fun table() = activity.findViewById<ReportTable>(R.id.report_table).adapter as ReportTableAdapter<FullProfitReport>
        var expected: List<FullProfitReport> = emptyList()
        val day = SimpleDateFormat("dd.MM.yyyy")
        // a period from the quick-period spinner, then a range from the chip's date picker; a refresh keeps each
        for ((site, period, pickPeriod) in listOf<Triple<Int, ReportPeriod, () -> Unit>>(
            Triple(1, ReportPeriod.PREV_MONTH) { activity.findViewById<Spinner>(R.id.report_fast_period_spinner).setSelection(fragment.viewModel.getReportPeriods().indexOf(ReportPeriod.PREV_MONTH)) },
            Triple(0, ReportPeriod.CUSTOM) { activity.findViewById<android.view.View>(R.id.report_date_filter).performClick(); activity.pickDates(20, 10) })) {
            sites.setSelection(site)
            val siteId = (sites.selectedItem as ItemEntity).value
            LocalServer.idleUntil { fragment.viewModel.getReportParamsLive().value!!.site?.value == siteId }
            pickPeriod()
            LocalServer.idleUntil { fragment.viewModel.getReportParamsLive().value!!.period == period }
            val params = fragment.viewModel.getReportParamsLive().value!!
            activity.window.decorView.pullToRefresh()
            // The dates are formatted as dd.MM.yyyy from the view model's own start and end, so
            // the request matches what the screen asked for; the report sits in a D member inside
            // the D that stubAnswer returns.
            val answer = stubAnswer("partnerreports/fullreport", """{"StartPeriod":"${day.format(params.startPeriod)}","EndPeriod":"${day.format(params.endPeriod)}","SiteId":"$siteId","Merchant":1}""").asJsonObject["D"].asJsonObject
            expected = Gson().fromJson(answer["FR"], Array<FullProfitReport>::class.java).toList()
            // Comparing sets ignores row order; the params check makes sure the table was loaded
            // for this round's choice.
            LocalServer.idleUntil { table().items.toSet() == expected.toSet() && fragment.viewModel.getReportParamsLive().value == params }
            assertEquals(Gson().fromJson(answer["ITOGO"], FullProfitReport::class.java), table().footerItem)
        }
        assertTrue(expected.isNotEmpty())
        val text = activity.exportedPdfText { activity.findViewById<android.view.View>(R.id.btn_action).performClick() }
        expected.forEach { assertTrue(text, text.contains(it.NS!!)) }
    }
}
