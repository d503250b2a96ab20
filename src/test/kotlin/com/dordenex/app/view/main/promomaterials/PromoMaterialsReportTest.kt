package com.dordenex.app.view.main.promomaterials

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
import com.dordenex.app.view.main.players.pick
import com.dordenex.app.view.main.players.pullToRefresh
import com.dordenex.app.view.main.players.pickDates
import com.dordenex.app.view.main.reopen
import com.dordenex.app.view.main.texts
import com.dordenex.application_1xbet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class PromoMaterialsReportTest {
    /** Applies [change], swipes to refresh, and returns (media id, subId, views, clicks, regs, CTR) per row. */
    private fun PromoMaterialsFragment.rowsAfter(change: () -> Unit): Set<List<Any?>> {
        val before = viewModel.reportEvents.value
        change()
        idleFor()
        requireView().pullToRefresh()
        LocalServer.idleUntil { viewModel.reportEvents.value !== before && viewModel.loading.value == false }
        return adapter.items.map { listOf(it.mediaId, it.subId, it.views, it.clicks, it.regs, createFormatter(R.string.report_column_CTR)(it)) }.toSet()
    }

    @Test
    fun filtersGiveTheServersFiguresPerPromoMaterial() = onReport<PromoMaterialsFragment>(Activity.Main.Fragment.PROMO_MATERIALS, { it.viewModel.reportEvents.value != null }) { activity, fragment ->
        val view = fragment.requireView()
        // seed, USD, site 301, banners, today: media 501 subId tg, 245 views, 9 clicks, players 9002 and 9004 registered
        assertEquals(setOf(listOf(501, "tg", 245, 9, 2, "3.67 %")), fragment.rowsAfter {
            view.findViewById<Spinner>(R.id.quick_period_spinner).setSelection(fragment.viewModel.reportPeriods.indexOf(ReportPeriod.TODAY))
        })
        // text links on site 301 yesterday: media 503, 372 views, 45 clicks
        assertEquals(setOf(listOf(503, "", 372, 45, 0, "12.1 %")), fragment.rowsAfter {
            view.findViewById<Spinner>(R.id.promo_type_spinner).pick("Text link")
            idleFor()
            view.findViewById<Spinner>(R.id.quick_period_spinner).setSelection(fragment.viewModel.reportPeriods.indexOf(ReportPeriod.YESTERDAY))
        })
        // the title bar's action exports the row shown to PDF
        val text = activity.exportedPdfText { activity.findViewById<View>(R.id.btn_action).performClick() }
        listOf("503", "372", "45", "12.1 %").forEach { assertTrue(text, text.contains(it)) }
        // banners on site 301 from 95 to 88 days ago (the picker): media 501 via tg, 372 views, 24 clicks; 502 via ig, 200 views, 9 clicks
        assertEquals(setOf(listOf(501, "tg", 372, 24, 0, "6.45 %"), listOf(502, "ig", 200, 9, 0, "4.5 %")), fragment.rowsAfter {
            view.findViewById<Spinner>(R.id.promo_type_spinner).pick("Banner")
            idleFor()
            view.findViewById<View>(R.id.report_date_filter).performClick()
            activity.pickDates(95, 88)
        })
        // a tap on Sub ID sorts by it, a second tap reverses
        val sub = fragment.getString(R.string.__sub_id)
        val header = view.findViewById<View>(R.id.report_table).header(sub)
        header.performClick(); assertEquals(listOf(502, 501), fragment.adapter.items.map { it.mediaId })
        header.performClick(); assertEquals(listOf(501, 502), fragment.adapter.items.map { it.mediaId })
        // Sub ID switched off in the table settings leaves the table, and stays off when the screen opens again
        activity.hideColumn(view.findViewById(R.id.report_table), sub)
        assertFalse(view.findViewById<View>(R.id.report_table).texts().contains(sub))
        val again = activity.reopen<PromoMaterialsFragment>(Activity.Main.Fragment.PROMO_MATERIALS).requireView().findViewById<View>(R.id.report_table).texts()
        assertTrue(again.contains(activity.getString(R.string.__id_media)))
        assertFalse(again.contains(sub))
    }
}
