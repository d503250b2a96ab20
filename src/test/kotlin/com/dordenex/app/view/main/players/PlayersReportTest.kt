package com.dordenex.app.view.main.players

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ActivityScenario
import com.dordenex.app.AppTestRunner
import com.dordenex.app.LocalServer
import com.dordenex.app.common.Activity
import com.dordenex.app.common.ReportPeriod
import com.dordenex.app.common.base.BaseActivity
import com.dordenex.app.common.base.BaseFragment
import com.dordenex.app.logIn
import com.dordenex.app.view.main.MainActivity
import com.dordenex.app.view.main.exportedPdfText
import com.dordenex.application_1xbet.R
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Opens a screen from MainActivity as the menu does, and waits until [loaded] holds for its fragment. */
internal inline fun <reified F : BaseFragment<*>> onReport(screen: Activity.Main.Fragment, crossinline loaded: (F) -> Boolean, crossinline block: (MainActivity, F) -> Unit) {
    ActivityScenario.launch<MainActivity>(logIn()).onActivity { activity ->
        (activity as BaseActivity).navigateToScreen(screen)
        var fragment: F? = null
        LocalServer.idleUntil {
            fragment = activity.supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull()
            fragment?.let(loaded) == true
        }
        block(activity, fragment!!)
    }
}

/** Idles the main looper for [millis]: a spinner reports a selection on its next layout pass. */
internal fun idleFor(millis: Long = 500) = (System.currentTimeMillis() + millis).let { end -> LocalServer.idleUntil { System.currentTimeMillis() > end } }

/** Picks the spinner entry shown as [label]. */
internal fun Spinner.pick(label: String) =
    setSelection((0 until adapter.count).first { (adapter.getView(it, null, this) as TextView).text.toString() == label })

/** Sets a range in the open date-range picker (either picker stand-in) and confirms it. */
internal fun MainActivity.pickDates(daysAgoFrom: Int, daysAgoTo: Int) {
    LocalServer.idleUntil { supportFragmentManager.findFragmentByTag("DATE_RANGE_PICKER_DIALOG")?.view != null }
    val views = supportFragmentManager.findFragmentByTag("DATE_RANGE_PICKER_DIALOG")!!.requireView().all()
    views.filterIsInstance<DatePicker>().zip(listOf(daysAgoFrom, daysAgoTo)).forEach { (picker, ago) ->
        val c = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -ago) }
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
    }
    views.filterIsInstance<Button>().first { it.text == getString(android.R.string.ok) }.performClick()
}

/** Pulls the screen's swipe_container down, as the user does to reload the report. */
internal fun View.pullToRefresh() = findViewById<SwipeRefreshLayout>(R.id.swipe_container).let {
    (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(it) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}

/** The clickable header of the column titled [title]. */
internal fun View.header(title: String): View =
    generateSequence(all().first { it is TextView && it.text == title }) { it.parent as? View }.first { it.hasOnClickListeners() }

internal fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

@RunWith(AppTestRunner::class)
class PlayersReportTest {
    /** Applies [change], then swipes to refresh, and returns the player ids the table shows. */
    private fun PlayersFragment.refreshTo(change: () -> Unit): Set<Int?> {
        val before = viewModel.reportResult.value
        change()
        idleFor()
        requireView().pullToRefresh()
        LocalServer.idleUntil { viewModel.reportResult.value !== before && viewModel.isLoading.value == false }
        return adapter.items.map { it.playerId }.toSet()
    }

    @Test
    fun filtersNarrowThePlayersTheServerComputed() = onReport<PlayersFragment>(Activity.Main.Fragment.PLAYERS, { it.viewModel.reportResult.value != null }) { activity, fragment ->
        val view = fragment.requireView()
        // seed: USD campaign "Sport USD", Germany; seen today: 9002 and 9004 (9019 registered 12 days ago)
        assertEquals(setOf(9002, 9004), fragment.refreshTo {
            view.findViewById<Spinner>(R.id.quick_period_spinner).setSelection(fragment.viewModel.reportPeriods.indexOf(ReportPeriod.TODAY))
        })
        // Poland over the last 20 days (from the date-range picker): 9003 and 9020 played then
        assertEquals(setOf(9003, 9020), fragment.refreshTo {
            view.findViewById<Spinner>(R.id.countries_spinner).pick("Poland")
            view.findViewById<View>(R.id.report_date_filter).performClick()
            activity.pickDates(20, 0)
        })
        // both deposited in the period; none registered in it
        assertEquals(emptySet<Int>(), fragment.refreshTo { view.findViewById<android.widget.CompoundButton>(R.id.only_new_players_switch).isChecked = true })
        // a tap on the player id header sorts by it, a second tap reverses
        fragment.refreshTo { view.findViewById<android.widget.CompoundButton>(R.id.only_new_players_switch).isChecked = false }
        val header = view.findViewById<ViewGroup>(R.id.report_table).header(fragment.getString(R.string.__player_id))
        header.performClick(); header.performClick()
        assertEquals(listOf(9020, 9003), fragment.adapter.items.map { it.playerId })
        // the title bar's action exports the rows shown to PDF
        val text = activity.exportedPdfText { activity.findViewById<View>(R.id.btn_action).performClick() }
        listOf("9020", "9003").forEach { assertTrue(text, text.contains(it)) }
        // a player id narrows the report to that player; deleting it shows every player again
        val playerId = view.findViewById<EditText>(R.id.player_id_et)
        assertEquals(setOf(9003), fragment.refreshTo { playerId.setText("9003") })
        assertEquals(setOf(9020, 9003), fragment.refreshTo { playerId.setText("") })
    }

    /** Counts the rows that an adapter's notifications announce, as its RecyclerView counts them. */
    private class AnnouncedRows(private val adapter: RecyclerView.Adapter<*>) : RecyclerView.AdapterDataObserver() {
        var count = adapter.itemCount.also { adapter.registerAdapterDataObserver(this) }
        override fun onChanged() { count = adapter.itemCount }
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { count += itemCount }
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { count -= itemCount }
    }

    @Test
    fun tableKeepsItsRowCountAndTheTappedRowExpandedThroughASort() {
        ActivityScenario.launch<MainActivity>(logIn()).onActivity { activity ->
            (activity as BaseActivity).navigateToScreen(Activity.Main.Fragment.PLAYERS)
            activity.supportFragmentManager.executePendingTransactions()
            val fragment = activity.supportFragmentManager.fragments.filterIsInstance<PlayersFragment>().first()
            val rows = AnnouncedRows(fragment.adapter)
            LocalServer.idleUntil { fragment.viewModel.reportResult.value != null }
            idleFor()
            // the first report's totals row is announced as a new row below the players
            assertEquals(fragment.adapter.itemCount, rows.count)
            val table = fragment.requireView().findViewById<ViewGroup>(R.id.report_table)
            // a sort moves the rows and keeps the totals row
            val before = fragment.adapter.items.toList()
            table.header(fragment.getString(R.string.__player_id)).run { performClick(); performClick() }
            idleFor()
            assertEquals(fragment.adapter.itemCount, rows.count)
            val moved = before.indices.first { fragment.adapter.items[it] != before[it] }
            // the row tapped after the sort is the one shown expanded when the rows are bound again
            val list = table.all().filterIsInstance<RecyclerView>().first()
            list.findViewHolderForAdapterPosition(moved)!!.itemView.findViewById<View>(R.id.expand_btn).performClick()
            idleFor()
            fragment.adapter.notifyItemRangeChanged(0, before.size)
            idleFor()
            val expanded = before.indices.filter { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<ViewGroup>(R.id.expandable_group).getChildAt(0).visibility == View.VISIBLE }
            assertEquals(listOf(moved), expanded)
        }
    }
}
