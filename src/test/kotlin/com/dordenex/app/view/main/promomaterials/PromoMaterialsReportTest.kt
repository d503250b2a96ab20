package com.dordenex.app.view.main.promomaterials

import android.widget.Spinner
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dordenex.app.AppTestRunner
import com.dordenex.app.LocalServer
import com.dordenex.app.common.Activity
import com.dordenex.app.common.ReportPeriod
import com.dordenex.app.view.main.exportedPdfText
import com.dordenex.app.view.main.players.idleFor
import com.dordenex.app.view.main.players.onReport
import com.dordenex.app.view.main.players.pick
import com.dordenex.application_1xbet.R
import org.junit.Assert.assertEquals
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
        val swipe = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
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
        val text = activity.exportedPdfText { activity.findViewById<android.view.View>(R.id.btn_action).performClick() }
        listOf("503", "372", "45", "12.1 %").forEach { assertTrue(text, text.contains(it)) }
    }
}
