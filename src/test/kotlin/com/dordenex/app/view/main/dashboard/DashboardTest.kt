/*
 * Checks the dashboard's quick statistics and payment sum against the replies the local server
 * gives to the same requests through stubAnswer. shownRows reads the shows, clicks and regs of
 * each visible row. expectedRows maps the server's V, CL and R fields to strings in the same
 * order, so both lists compare directly. Changing the period spinner must switch the rows from the
 * Period 10 reply to the Period 14 reply.
 */
package com.dordenex.app.view.main.dashboard

import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.dordenex.app.AppTestRunner
import com.dordenex.app.LocalServer
import com.dordenex.app.common.utils.CurrencyFormatter
import com.dordenex.app.logIn
import com.dordenex.app.view.main.MainActivity
import com.dordenex.app.view.main.stubAnswer
import com.dordenex.application_1xbet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class DashboardTest {
    /** Views, clicks and regs of each currency row as the list shows them. */
    private fun MainActivity.shownRows(): List<List<String>> {
        // The RecyclerView is the container's first child; only rows currently attached as
        // children are read.
        val list = findViewById<android.view.ViewGroup>(com.dordenex.app.R.id.quick_statistics_container).getChildAt(0) as RecyclerView
        return (0 until list.childCount).map { i -> listOf(R.string.__report_column_shows, R.string.__report_column_clicks, R.string.__report_column_regs)
            .map { list.getChildAt(i).findViewById<TextView>(it)?.text.toString() } }
    }

    private fun expectedRows(period: Int) = stubAnswer("partner/getpartnerquickreport", """{"Period":$period}""").asJsonArray
        .map { r -> listOf("V", "CL", "R").map { r.asJsonObject[it].asInt.toString() } }

    @Test
    fun dashboardShowsTheStubFiguresForTheChosenPeriod() {
        ActivityScenario.launch<MainActivity>(logIn()).onActivity { activity ->
            LocalServer.idleUntil { activity.shownRows().size == 3 && activity.shownRows() == expectedRows(10) }
            val usd = stubAnswer("partner/getpartnerpayment", """{"MerchantId":1}""").asJsonArray[0].asJsonObject
            assertEquals("$ " + CurrencyFormatter.createCurrencyFormat().format(usd["ST"].asDouble),
                activity.findViewById<TextView>(com.dordenex.app.R.id.payment_sum).text.toString())
            activity.findViewById<Spinner>(com.dordenex.app.R.id.quick_period_spinner).setSelection(4) // last 30 days
            val last30 = expectedRows(14)
            LocalServer.idleUntil { activity.shownRows() == last30 }
            // Guards that the two periods give different rows; otherwise the wait above would pass
            // even if the spinner had no effect.
            assert(last30 != expectedRows(10))
        }
    }
}
