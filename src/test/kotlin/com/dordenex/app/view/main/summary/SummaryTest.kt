/*
 * Checks that the summary screen shows what the local server computes for a chosen site, period
 * and promo id. stubSummary asks the stub for a quick report over the period's dates in currency
 * 1. The test waits until the view model holds that report, then compares the first row's views
 * and overall commission cells with it. It repeats this for two different combinations.
 */
package com.dordenex.app.view.main.summary

import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordenex.app.AppTestRunner
import com.dordenex.app.LocalServer
import com.dordenex.app.R
import com.dordenex.app.common.Activity
import com.dordenex.app.common.ReportPeriod
import com.dordenex.app.common.utils.CurrencyFormatter
import com.dordenex.app.net.dto.QuickReportModel
import com.dordenex.app.net.entities.ItemEntity
import com.dordenex.app.net.report.QuickReport
import com.dordenex.app.view.main.players.onReport
import com.dordenex.app.view.main.stubAnswer
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.text.SimpleDateFormat

/** The summary that the stub server computes for [period], [site] and [promo] in currency 1. */
internal fun stubSummary(period: ReportPeriod, site: String?, promo: String?): QuickReport {
    // Dates are sent as day.month.year text.
    val day = SimpleDateFormat("dd.MM.yyyy")
    // The !! fails the test at once for a period that dates() gives no range for.
    val (from, to) = period.dates()!!
    val request = QuickReportModel(day.format(from), day.format(to), 1, site, promo)
    // The report sits in the D member of the JSON answer. Gson maps it onto QuickReport so it can
    // be compared by value with the view model's data.
    return Gson().fromJson(stubAnswer("partnerreports/quickreport", Gson().toJson(request)).asJsonObject["D"], QuickReport::class.java)
}

@RunWith(AppTestRunner::class)
class SummaryTest {
    @Test
    fun summaryShowsTheStubAccrualsForPeriodSiteAndPromoId() = onReport<SummaryFragment>(Activity.Main.Fragment.SUMMARY, { it.view != null }) { activity, fragment ->
        val sites = activity.findViewById<Spinner>(R.id.site_spinner)
        // Three site entries and a first summary mean loading is over before any selection is
        // made.
        LocalServer.idleUntil { sites.adapter?.count == 3 && fragment.viewModel.summaryData.value != null }
        val seen = mutableSetOf<QuickReport>()
        // The cases differ in site, period and promo. The empty promo is expected to reach the
        // server as null.
        for ((site, period, promo) in listOf(Triple(0, ReportPeriod.CURRENT_MONTH, "501"), Triple(1, ReportPeriod.PREV_MONTH, ""))) {
            sites.setSelection(site)
            activity.findViewById<Spinner>(R.id.period_type_spinner).setSelection(fragment.viewModel.periodTypes.indexOf(period))
            activity.findViewById<EditText>(R.id.media_id_et).setText(promo)
            // The refresh waits until the view model holds the new period and site; otherwise it
            // could load with the old ones.
            LocalServer.idleUntil { fragment.viewModel.periodType.value == period && fragment.viewModel.currentSite.value == sites.selectedItem }
            fragment.onRefresh()
            val expected = stubSummary(period, (sites.selectedItem as ItemEntity).value, promo.ifEmpty { null })
            // the chosen period stays through the refresh
            LocalServer.idleUntil { fragment.viewModel.summaryData.value == expected && fragment.viewModel.periodType.value == period }
            val row = (activity.findViewById<ViewGroup>(R.id.report_data_container).getChildAt(0) as RecyclerView).getChildAt(0)
            // The cells are found by the column's string resource id, used as a view id.
            assertEquals(expected.views.toString(), row.findViewById<TextView>(com.dordenex.application_1xbet.R.string.__report_column_shows).text.toString())
            // Money is shown in CurrencyFormatter's format, followed by a space and a dollar sign.
            assertEquals(CurrencyFormatter.createCurrencyFormat().format(expected.overallCommission) + " $",
                row.findViewById<TextView>(com.dordenex.application_1xbet.R.string.__report_column_overall_commission).text.toString())
            seen += expected
        }
        // Two distinct reports show that the two cases really differed, so the checks in the loop
        // told them apart.
        assertEquals(2, seen.size)
    }
}
