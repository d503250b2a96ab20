/*
 * Exercises the payment history screen, whose two child fragments show a payments list and a
 * statuses list. expected reads the server store directly for the payments in a date range. shown
 * collects the period of every row on both tabs, so each step compares both tabs with the same
 * set. The test then checks sorting by header, the PDF export, and a hidden Payment column that
 * stays hidden after the screen reopens.
 */
package com.dordenex.app.view.main.historypayment

import android.widget.Spinner
import com.dordenex.app.AppTestRunner
import com.dordenex.app.LocalServer
import com.dordenex.app.common.Activity
import com.dordenex.app.common.ReportPeriod
import com.dordenex.app.common.view.DateRangePicker
import com.dordenex.app.common.view.ReportTable
import com.dordenex.app.net.entities.PaymentHistoryEntity
import com.dordenex.app.net.entities.PaymentStatusEntity
import com.dordenex.app.view.main.exportedPdfText
import com.dordenex.app.view.main.hideColumn
import com.dordenex.app.view.main.players.header
import com.dordenex.app.view.main.players.onReport
import com.dordenex.app.view.main.players.pullToRefresh
import com.dordenex.app.view.main.reopen
import com.dordenex.app.view.main.texts
import com.dordenex.application_1xbet.R
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class HistoryPaymentTest {
    /**
     * Formats store dates into the text that the rows' period field is compared with.
     */
    private val day = DateTimeFormatter.ofPattern("dd.MM.yyyy")
    /**
     * Converts a Date to a LocalDate in the device's default zone, so the view model's period
     * bounds can be compared with the store's LocalDate payments.
     */
    private fun Date.local() = toInstant().atZone(ZoneId.systemDefault()).toLocalDate()

    /** The periods (dd.MM.yyyy) of the stub server's USD payments of the partner in the range. */
    private fun expected(from: LocalDate, to: LocalDate): Set<String> = LocalServer.server.store().let { store ->
        synchronized(store) { store.payments.filter { it.a == 1001 && it.m == 1 && !it.date.isBefore(from) && !it.date.isAfter(to) } }
            .map { it.date.format(day) }.toSet()
    }

    @Suppress("UNCHECKED_CAST")
    private fun HistoryPaymentFragment.shown(): Pair<Set<String?>, Set<String?>> {
        val list = childFragmentManager.fragments.filterIsInstance<PaymentsListFragment>().single().requireView()
            .findViewById<ReportTable>(R.id.hist_payment_list).adapter!!.items as List<PaymentHistoryEntity>
        val statuses = childFragmentManager.fragments.filterIsInstance<PaymentStatusesFragment>().single().requireView()
            .findViewById<ReportTable>(R.id.hist_payment_statuses).adapter!!.items as List<PaymentStatusEntity>
        return list.map { it.period }.toSet() to statuses.map { it.period }.toSet()
    }

    /** Pulls the screen down, as the user does after changing the period. */
    private fun HistoryPaymentFragment.refresh() = requireView().pullToRefresh()

    /**
     * Starts once the merchants are loaded and both child tabs are attached, because shown() needs
     * the view of each tab.
     */
    @Test
    fun periodsAndRangesShowTheServersPaymentsOnBothTabs() = onReport<HistoryPaymentFragment>(Activity.Main.Fragment.HISTORY_PAYMENT,
        { it.viewModel.merchants.value?.isNotEmpty() == true && it.childFragmentManager.fragments.size == 2 }) { activity, fragment ->
        val vm = fragment.viewModel
        assertEquals("USD", vm.reportParameters.value!!.currency!!.n)

        fragment.requireView().findViewById<Spinner>(R.id.hist_payment_spinner).setSelection(vm.periods.indexOf(ReportPeriod.CURRENT_YEAR))
        LocalServer.idleUntil { vm.reportParameters.value!!.period == ReportPeriod.CURRENT_YEAR }
        fragment.refresh()
        // The bounds are read from the view model after the period change, so expected uses
        // exactly the range the screen requested.
        val year = vm.reportParameters.value!!.let { expected(it.startPeriod.local(), it.endPeriod.local()) }
        // The timeout is swallowed so that the assertEquals which follows shows which tab differs.
        runCatching { LocalServer.idleUntil { fragment.shown() == year to year } }
        assertEquals(year to year, fragment.shown())
        val today = LocalDate.now()
        val range = expected(today.minusDays(70), today.minusDays(20))
        // Ensures the range step changes the rows shown, so its wait cannot pass on the year's
        // data.
        assertTrue(year != range)
        fragment.requireView().findViewById<android.view.View>(R.id.hist_payment_date_filter).performClick()
        var picker: DateRangePicker? = null
        LocalServer.idleUntil { picker = activity.supportFragmentManager.findFragmentByTag("DATE_RANGE_PICKER_DIALOG") as? DateRangePicker; picker != null }
        // Calls the picker's listener directly with start-of-day dates 70 and 20 days back, then
        // dismisses it, rather than working its calendar views.
        picker!!.dateRangeListener(Date.from(today.minusDays(70).atStartOfDay(ZoneId.systemDefault()).toInstant()),
            Date.from(today.minusDays(20).atStartOfDay(ZoneId.systemDefault()).toInstant()))
        picker!!.dismissNow()
        assertEquals(ReportPeriod.CUSTOM, vm.reportParameters.value!!.period)
        fragment.refresh()
        runCatching { LocalServer.idleUntil { fragment.shown() == range to range } }
        assertEquals(range to range, fragment.shown())
        assertEquals(2, range.size)
        // the range's payments sort by a tap on the Payment header, a second tap reverses
        val list = fragment.childFragmentManager.fragments.filterIsInstance<PaymentsListFragment>().single().requireView().findViewById<ReportTable>(R.id.hist_payment_list)
        @Suppress("UNCHECKED_CAST") fun sums() = (list.adapter!!.items as List<PaymentHistoryEntity>).map { it.payment!! }
        val payment = activity.getString(R.string.__report_column_payment)
        list.header(payment).performClick(); assertEquals(sums().sorted(), sums())
        list.header(payment).performClick(); assertEquals(sums().sortedDescending(), sums())
        // Needs at least two distinct payments; otherwise both sort checks would pass on any
        // order.
        assertTrue(sums().toSet().size > 1)
        // the export holds both tabs: each payment's period, each status's date as the screen formats it
        val text = activity.exportedPdfText { activity.findViewById<android.view.View>(R.id.btn_action).performClick() }
        val date = android.text.format.DateFormat.getDateFormat(activity)
        // The statuses tab shows dates in the device's date format, so each period is parsed from
        // dd.MM.yyyy and reformatted before the PDF text is searched.
        range.forEach { assertTrue(text, text.contains(it) && text.contains(date.format(java.text.SimpleDateFormat("dd.MM.yyyy").parse(it)!!))) }
        // Payment switched off in the list tab's settings leaves that tab's table only, and stays off when the screen opens again
        fun HistoryPaymentFragment.tableTexts(table: Int) = childFragmentManager.fragments.firstNotNullOf { it.view?.findViewById<android.view.View>(table) }.texts()
        // hideColumn returns only after the settings fragment is gone, so the texts below are read
        // after the save.
        activity.hideColumn(list, payment)
        assertFalse(fragment.tableTexts(R.id.hist_payment_list).contains(payment))
        assertTrue(fragment.tableTexts(R.id.hist_payment_statuses).contains(payment))
        val again = activity.reopen<HistoryPaymentFragment>(Activity.Main.Fragment.HISTORY_PAYMENT)
        // reopen returns once the parent fragment has a view; this wait covers both child tabs
        // getting theirs.
        LocalServer.idleUntil { again.childFragmentManager.fragments.count { it.view != null } == 2 }
        // The Period title still showing proves the table was drawn, so the missing Payment title
        // below is not just an empty view.
        assertTrue(again.tableTexts(R.id.hist_payment_list).contains(activity.getString(R.string.__report_column_period)))
        assertFalse(again.tableTexts(R.id.hist_payment_list).contains(payment))
    }
}
