/*
 * Drives the sub-partners report against the local server. For today and yesterday it picks the
 * period, refreshes, and compares each row's id, views and registrations with the seeded data. It
 * then sorts by the views header and exports a PDF to search its text. Last, it hides the views
 * column and reopens the screen to see the column stay hidden.
 */
package com.dordenex.app.view.main.subpartners

import android.view.View
import android.widget.Spinner
import com.dordenex.app.AppTestRunner
import com.dordenex.app.LocalServer
import com.dordenex.app.common.Activity
import com.dordenex.app.common.ReportPeriod
import com.dordenex.app.view.main.exportedPdfText
import com.dordenex.app.view.main.hideColumn
import com.dordenex.app.view.main.players.header
import com.dordenex.app.view.main.players.idleFor
import com.dordenex.app.view.main.players.onReport
import com.dordenex.app.view.main.reopen
import com.dordenex.app.view.main.texts
import com.dordenex.application_1xbet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class SubPartnersReportTest {
    /** Picks [period], swipes to refresh, and returns (sub-partner id, views, registrations) per row. */
    private fun SubPartnersFragment.rowsFor(period: ReportPeriod): Set<List<Int?>> {
        // The shown result is kept so the wait below can tell a new result from the old one. The
        // check is by identity, so an equal report counts once it is a new object.
        val before = viewModel.reportResult.value
        requireView().findViewById<Spinner>(R.id.period_type_spinner).setSelection(viewModel.periodTypes.indexOf(period))
        idleFor()
        onRefresh()
        // Both conditions are needed: a new result object and loading finished. Otherwise the
        // adapter could still hold the previous period's rows.
        LocalServer.idleUntil { viewModel.reportResult.value !== before && viewModel.isLoadingLive.value == false }
        // A set ignores row order; order is checked separately after the header clicks.
        return reportAdapter.items.map { listOf(it.valnovikId, it.views, it.registrations) }.toSet()
    }

    @Test
    fun periodsGiveTheServersRowsWhichExportAndKeepHiddenColumnsOff() = onReport<SubPartnersFragment>(Activity.Main.Fragment.SUB_PARTNERS, { it.viewModel.reportResult.value != null }) { activity, fragment ->
        // seed, USD: subone (2001) site 321 and subtwo (2002) site 322 traffic; 9023 and 9027 registered yesterday
        assertEquals(setOf(listOf(2001, 337, 0), listOf(2002, 324, 0)), fragment.rowsFor(ReportPeriod.TODAY))
        assertEquals(setOf(listOf(2001, 393, 1), listOf(2002, 250, 1)), fragment.rowsFor(ReportPeriod.YESTERDAY))
        val header = fragment.requireView().findViewById<View>(R.id.subpartners_list).header(fragment.getString(R.string.__report_column_shows))
        // After the second click the views run 393 before 250, that is, falling.
        header.performClick(); header.performClick()
        assertEquals(listOf(393, 250), fragment.reportAdapter.items.map { it.views })
        // Only the presence of yesterday's ids and view counts in the returned text is checked,
        // not where they stand.
        val text = activity.exportedPdfText { activity.findViewById<View>(R.id.btn_action).performClick() }
        listOf("2001", "393", "2002", "250").forEach { assertTrue(text, text.contains(it)) }
        // Views switched off in the table settings leaves the table, and stays off when the screen opens again
        val shows = fragment.getString(R.string.__report_column_shows)
        activity.hideColumn(fragment.requireView().findViewById(R.id.subpartners_list), shows)
        assertFalse(fragment.requireView().findViewById<View>(R.id.subpartners_list).texts().contains(shows))
        // The reopened screen is a new fragment, so the hidden column must come back from a kept
        // setting. The site header shows the table was drawn at all.
        val again = activity.reopen<SubPartnersFragment>(Activity.Main.Fragment.SUB_PARTNERS).requireView().findViewById<View>(R.id.subpartners_list).texts()
        assertTrue(again.contains(activity.getString(R.string.__report_column_site)))
        assertFalse(again.contains(shows))
    }
}
