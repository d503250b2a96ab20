/*
 * Shows a per-site report table whose columns, row order and period come from ReportPresenter.
 * onViewCreated installs an empty GenericAdapter and then subscribes to the presenter's streams. A
 * Success state pushes rows into the current adapter, each column list rebuilds the adapter
 * through columnsUpdater, the refreshing flag goes to the adapter, and each picker request opens a
 * date range picker whose result goes back to the presenter. The reportTableAdapter property is
 * shared state: columnsUpdater replaces it, and later updates read it again, so they reach the
 * newest adapter. PeriodSelector turns a spinner position into a ReportPeriod and passes it, with
 * the selected partner, to the presenter.
 */
package com.dordenex.app.presentation.reports.fullreport

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import adapter.GenericAdapter
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.datepicker.MaterialDatePicker
import com.dordenex.app.view.main.tablesettings.CommonReportColumn
import com.dordenex.app.view.main.tablesettings.ReportColumn
import com.dordenex.application_1xbet.R
import com.dordenex.application_1xbet.databinding.FragmentFullReportBinding
import com.dordenex.core.ui.extensions.observeWithLifecycle
import java.util.Date
import model.ReportSiteModel
import android.widget.AdapterView
import com.dordenex.app.common.ReportPeriod
import k2.SpinnerItem
import kotlin.collections.getOrNull
import o9.ReportPeriodOptions

class FullReportFragment : Fragment(R.layout.fragment_full_report) {

    /**
     * Public so PeriodSelector can call selectPeriod; viewModels() scopes the instance to this
     * fragment, so it outlives view re-creation.
     */
    val presenter: ReportPresenter by viewModels()

    /**
     * Bound to the fragment's view, so it may only be read while that view exists.
     */
    private val binding by viewBinding(FragmentFullReportBinding::bind)

    /**
     * Must be assigned before any observer runs, because columnsUpdater copies header and footer
     * from the current value.
     */
    private lateinit var reportTableAdapter: GenericAdapter<ReportSiteModel>

    /**
     * Maps a column title resource to the function that renders one row's cell text for that
     * column.
     */
    private val createCellBinders: (Int) -> (ReportSiteModel) -> String = { titleResId ->
        SiteViewHolder.getTextBinderFor(titleResId)
    }

    // Picks the row comparator for the column with the given title; unknown columns keep the order
    private val createCellComparators: (Int) -> (ReportSiteModel, ReportSiteModel) -> Int = { titleResId ->
        when (titleResId) {
            // Each branch compares one field with compareValues, which orders null before any
            // non-null value; for example, clicks of 5 and 12 give a negative result, so the
            // 5-click row sorts first in ascending order.
            R.string.new_depositors -> fun(first: ReportSiteModel, second: ReportSiteModel) =
                compareValues(first.newDepositors, second.newDepositors)
            R.string.report_column_accounts_with_deposits -> fun(first: ReportSiteModel, second: ReportSiteModel) =
                compareValues(first.accountsWithDeposits, second.accountsWithDeposits)
            R.string.report_column_active_gamers_count -> fun(first: ReportSiteModel, second: ReportSiteModel) =
                compareValues(first.activeGamersCount, second.activeGamersCount)
            R.string.report_column_average_profit_per_player -> fun(first: ReportSiteModel, second: ReportSiteModel) =
                compareValues(first.averageProfitPerPlayer, second.averageProfitPerPlayer)
            R.string.report_column_bonuses -> fun(first: ReportSiteModel, second: ReportSiteModel) =
                compareValues(first.bonuses, second.bonuses)
            R.string.report_column_clicks -> fun(first: ReportSiteModel, second: ReportSiteModel) =
                compareValues(first.clicks, second.clicks)
            R.string.report_column_clicks_and_shows -> fun(first: ReportSiteModel, second: ReportSiteModel) =
                compareValues(first.clicksAndShows, second.clicksAndShows)
            R.string.report_column_commission -> fun(first: ReportSiteModel, second: ReportSiteModel) =
                compareValues(first.commission, second.commission)
            R.string.report_column_cpa -> fun(first: ReportSiteModel, second: ReportSiteModel) =
                compareValues(first.cpa, second.cpa)
            R.string.report_column_cpa_and_comission -> fun(first: ReportSiteModel, second: ReportSiteModel) =
                compareValues(first.cpaAndCommission, second.cpaAndCommission)
            R.string.report_column_deposits_counts -> fun(first: ReportSiteModel, second: ReportSiteModel) =
                compareValues(first.depositsCount, second.depositsCount)
            R.string.report_column_deposits_sum -> fun(first: ReportSiteModel, second: ReportSiteModel) =
                compareValues(first.depositsSum, second.depositsSum)
            R.string.report_column_direct_link -> fun(first: ReportSiteModel, second: ReportSiteModel) =
                compareValues(first.directLink, second.directLink)
            R.string.report_column_profit -> fun(first: ReportSiteModel, second: ReportSiteModel) =
                compareValues(first.profit, second.profit)
            R.string.report_column_regs -> fun(first: ReportSiteModel, second: ReportSiteModel) =
                compareValues(first.registrations, second.registrations)
            R.string.report_column_regs_with_deposit -> fun(first: ReportSiteModel, second: ReportSiteModel) =
                compareValues(first.registrationsWithDeposit, second.registrationsWithDeposit)
            R.string.report_column_shows -> fun(first: ReportSiteModel, second: ReportSiteModel) =
                compareValues(first.shows, second.shows)
            R.string.report_column_site -> fun(first: ReportSiteModel, second: ReportSiteModel) =
                compareValues(first.site, second.site)
            R.string.report_column_site_id -> fun(first: ReportSiteModel, second: ReportSiteModel) =
                compareValues(first.siteId, second.siteId)
            R.string.total_new_deposit_amount -> fun(first: ReportSiteModel, second: ReportSiteModel) =
                compareValues(first.totalNewDepositAmount, second.totalNewDepositAmount)
            R.string.unique_installations -> fun(first: ReportSiteModel, second: ReportSiteModel) =
                compareValues(first.uniqueInstallations, second.uniqueInstallations)
            else -> fun(_: ReportSiteModel, _: ReportSiteModel) = 0
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts with no columns so that rows or refresh flags arriving before the first column
        // list have an adapter to land on, and so that columnsUpdater has a previous header and
        // footer to carry over.
        reportTableAdapter = GenericAdapter(
            items = emptyList(),
            onRefresh = presenter::onRefresh
        )
        binding.siteAdapter.adapter = reportTableAdapter
        // Runs after the adapter is assigned; reversing these two steps would let an early
        // emission touch the lateinit property before it is set.
        onObserveData()
    }

    private fun onObserveData() {
        // Only Success states reach the table; any other state leaves the rows that are shown
        // unchanged.
        presenter.state.observeWithLifecycle(this) { state ->
            if (state is ReportPresenter.State.Success) {
                // Reads the property at call time, so after a column rebuild the rows go to the
                // replacement adapter.
                reportTableAdapter.setReports(state.siteReports)
            }
        }
        // Each emission rebuilds the whole adapter, with column entries parsed by
        // CommonReportColumn.fromString.
        presenter.getReportColumns(CommonReportColumn.Companion::fromString).observeWithLifecycle(this) { reportColumns ->
            columnsUpdater(reportColumns)
        }
        presenter.isRefreshing.observeWithLifecycle(this) { isRefreshing ->
            reportTableAdapter.isRefreshing = isRefreshing
        }
        // The emitted value is ignored; every emission opens a new picker.
        presenter.showDateRangePicker.observeWithLifecycle(this) {
            showDateRangePicker(presenter::onPeriodChangedByDateRangePicker)
        }
    }

    /**
     * Keeps the order of the input; for [(A, true), (B, false), (C, true)] it returns
     * [A.titleResId, C.titleResId].
     */
    private fun visibleColumnTitlesOf(reportColumns: List<Pair<ReportColumn, Boolean>>): List<Int> =
        reportColumns
            .filter { (_, isVisible) -> isVisible }
            .map { (reportColumn, _) -> reportColumn.titleResId }

    // Rebuilds the table adapter for the chosen columns, keeping the header and footer of the previous one
    private val columnsUpdater = { reportColumns: List<Pair<ReportColumn, Boolean>> ->
        val tableColumns = binding.siteAdapter.createColumns(visibleColumnTitlesOf(reportColumns))
        val cellItems = tableColumns.map { column ->
            GenericAdapter.CellItem(
                column = column,
                binders = createCellBinders,
                comparators = createCellComparators
            )
        }
        val reportTableAdapter = GenericAdapter(
            items = cellItems,
            onRefresh = presenter::onRefresh
        )
        reportTableAdapter.header = this.reportTableAdapter.header
        reportTableAdapter.footer = this.reportTableAdapter.footer
        binding.siteAdapter.adapter = reportTableAdapter
        this.reportTableAdapter = reportTableAdapter
    }

    /**
     * Only the positive button reports a range; dismissing or cancelling the picker calls nothing.
     */
    private fun showDateRangePicker(onPeriodSelected: (Date, Date) -> Unit) {
        val picker = MaterialDatePicker.Builder.dateRangePicker().build()
        // The range selection is a pair of epoch-millisecond values, with first as the start and
        // second as the end, each wrapped in a Date.
        picker.addOnPositiveButtonClickListener { selection ->
            onPeriodSelected(Date(selection.first), Date(selection.second))
        }
        // Shown through the child fragment manager with no tag, so the picker belongs to this
        // fragment.
        picker.show(childFragmentManager, null)
    }

    // Reacts to a period spinner selection and reloads the report for the selected spinner item
    class PeriodSelector(
        private val binding: ca.FragmentFullReportBinding,
        private val fragment: FullReportFragment
    ) : (AdapterView<*>?, android.view.View?, Int, Long) -> Unit {
        /**
         * Its parameters match an item-selected callback; only position is used, and the partner
         * is read from the spinner itself.
         */
        override fun invoke(
            adapterView: AdapterView<*>?,
            view: android.view.View?,
            position: Int,
            id: Long
        ) {
            // The spinner's selected item must be a SpinnerItem; any other value, including null,
            // makes this cast throw.
            val selectedPartner = binding.spinner.selectedItem as SpinnerItem
            // A position past the end of ReportPeriodOptions.all() returns without reloading; for
            // example, position 5 with three options does nothing.
            val period: ReportPeriod = ReportPeriodOptions.all().getOrNull(position) ?: return
            // Sends the period together with the partner value, so the presenter reloads the
            // report for both.
            fragment.presenter.selectPeriod(period, selectedPartner.getValue())
        }
    }
}
