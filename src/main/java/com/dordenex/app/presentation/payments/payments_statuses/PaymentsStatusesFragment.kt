/*
 * Shows a list of payment history items as a report table whose visible columns come from saved
 * column settings, using a view model held by the owner that ParentFragmentOwner returns. When the
 * content is created, setupAdapter builds the table columns, a per-column cell binder and a
 * comparator, and the adapter; the table is then attached to the parent's report container and the
 * activity's app bar. Two view model flows, collected only while the view is started, push item
 * lists and empty-state changes into the adapter. The settings button opens a settings screen
 * whose action rebuilds the adapter for a new column choice and keeps the current items. The
 * adapter field is lateinit, so flow updates must not arrive before setupAdapter has run.
 */
package com.dordenex.app.presentation.payments.payments_statuses

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import adapter.GenericAdapter
import model.PaymentHistoryItem
import com.google.android.material.appbar.AppBarLayout
import com.dordenex.app.common.extentions.attachReportTable
import com.dordenex.app.common.extentions.settingsNavigator
import com.dordenex.app.common.extentions.setAmountText
import com.dordenex.app.core.presentstion.fragment.BaseFragment
import com.dordenex.app.core.presentstion.fragment.ParentFragmentOwner
import com.dordenex.app.domain.payments.models.PaymentStatusEnum
import com.dordenex.app.presentation.payments.report_payments_history.ReportPaymentsHistoryViewModel
import com.dordenex.app.view.main.tablesettings.PaymentsStatusesColumn
import com.dordenex.application_1xbet.R
import com.dordenex.core.common.viewBinding
import com.dordenex.core.ui.databinding.FragmentPaymentsStatusesBinding
import com.dordenex.core.ui.view.ReportContainer
import com.dordenex.core.ui.view.ReportTable
import tablesettings.ColumnsSettings
import tablesettings.ReportColumn
import tablesettings.ReportsSettingsActions
import tablesettings.SummaryConsumer
import formatter.CurrencyFormatter
import java.text.DateFormat
import java.text.SimpleDateFormat
import kotlinx.coroutines.launch

class PaymentsStatusesFragment : BaseFragment(R.layout.fragment_payments_statuses) {

    /**
     * The view model lives in the ViewModelStore of the owner that ParentFragmentOwner.owner picks
     * for this fragment, so its lifetime follows that owner rather than this fragment.
     */
    override val viewModel: ReportPaymentsHistoryViewModel by viewModels(ownerProducer = { ParentFragmentOwner.owner(this) })

    private val bindingDelegate = viewBinding { FragmentPaymentsStatusesBinding.bind(it) }
    private val binding by bindingDelegate

    /**
     * Set first in setupAdapter and swapped out whenever the column settings change; reading it
     * before setupAdapter throws UninitializedPropertyAccessException.
     */
    private lateinit var statusesAdapterReport: GenericAdapter<PaymentHistoryItem>

    private fun subscribeViewState() {
        // flowWithLifecycle stops collecting when the view drops below STARTED and starts again
        // when it returns to STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.emptyStateFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { update ->
                    when (update) {
                        is ReportPaymentsHistoryViewModel.EmptyStateUpdate.Changed -> setEmptyState(update.isEmpty)
                    }
                }
        }
    }

    private fun updateStatuses(paymentStatuses: List<PaymentHistoryItem>) {
        // The adapter gets a new mutable copy, not the list the flow emitted.
        statusesAdapterReport.setItems(paymentStatuses.toMutableList())
        // An empty list both clears the rows and turns on the empty view.
        setEmptyState(paymentStatuses.isEmpty())
    }

    private fun setEmptyState(isEmpty: Boolean) {
        statusesAdapterReport.setEmptyVisible(isEmpty)
    }

    @SuppressLint("SetTextI18n")
    private fun setupAdapter(dateFormat: DateFormat) {
        val amountFormat = CurrencyFormatter.numberFormat()

        // Columns are keyed by their title string resource id; any id not listed here gets a
        // binder that leaves the cell untouched.
        fun bindCell(columnIndex: Int): (View, PaymentHistoryItem) -> Unit = when (columnIndex) {
            R.string.report_column_merchant -> {
                { view, item -> (view as TextView).text = item.label }
            }
            // Stored dates are dd.MM.yyyy text that is parsed and then shown in the device's
            // locale date format; text that doesn't match the pattern makes parse throw.
            R.string.report_column_date -> {
                { view, item ->
                    val sdf = SimpleDateFormat("dd.MM.yyyy")
                    (view as TextView).text = dateFormat.format(sdf.parse(item.date)!!.time)
                }
            }
            R.string.report_column_payment -> {
                { view, item ->
                    val amount = amountFormat.format(item.amount) + ' ' + CurrencyFormatter.symbol(item.label)
                    setAmountText(view as TextView, amount, item.amount)
                }
            }
            R.string.report_column_status -> {
                { view, item ->
                    (view as TextView).text = when (item.status) {
                        PaymentStatusEnum.IN_PROGRESS -> getString(R.string.payment_status_in_progress)
                        PaymentStatusEnum.SUCCESS -> getString(R.string.payment_status_payment)
                        PaymentStatusEnum.MOVED_NEXT_PERIOD -> getString(R.string.payment_status_transfer_to_next_period)
                        PaymentStatusEnum.PENDING_PAYMENT -> getString(R.string.payment_status_waiting)
                        else -> ""
                    }
                }
            }

            else -> {
                { _, _ -> }
            }
        }

        // Supplies the sort order for each column: the merchant column ignores case, the payment
        // column compares amounts, and the status column uses the status type's own compareTo.
        // Unknown columns compare as equal, so sorting by them leaves the order unchanged.
        fun compare(columnIndex: Int): (PaymentHistoryItem, PaymentHistoryItem) -> Int = when (columnIndex) {
            R.string.report_column_merchant -> {
                { a, b -> a.label.compareTo(b.label, true) }
            }
            R.string.report_column_date -> {
                { a, b -> SimpleDateFormat("dd.MM.yyyy").let { f -> f.parse(a.date)!!.compareTo(f.parse(b.date)!!) } }
            }
            R.string.report_column_payment -> {
                { a, b -> a.amount.compareTo(b.amount) }
            }
            R.string.report_column_status -> {
                { a, b -> a.status.compareTo(b.status) }
            }

            else -> {
                { _, _ -> 0 }
            }
        }

        val settingsConsumer = SummaryConsumer(
            context!!,
            PaymentsStatusesColumn.Companion::fromString,
            PaymentsStatusesColumn::class.java.simpleName
        )
        val columnSettings = ColumnsSettings(settingsConsumer)
        // The settings must be loaded before selectedColumns is read below.
        columnSettings.load()

        // Keeps only the enabled pairs and keeps the settings' order. The merchant column has a
        // fixed 60 dp width, and the other columns use the default. A column whose strId is not
        // one of the four here throws IllegalStateException.
        fun buildReportColumns(columns: List<Pair<ReportColumn, Boolean>>): List<ReportTable.Column> {
            val baseColumns = mapOf(
                R.string.report_column_merchant to ReportTable.Column(
                    strId = R.string.report_column_merchant,
                    title = getString(R.string.report_column_merchant),
                    widthDp = 60,
                ),
                R.string.report_column_date to ReportTable.Column(
                    strId = R.string.report_column_date,
                    title = getString(R.string.report_column_date)
                ),
                R.string.report_column_payment to ReportTable.Column(
                    strId = R.string.report_column_payment,
                    title = getString(R.string.report_column_payment)
                ),
                R.string.report_column_status to ReportTable.Column(
                    strId = R.string.report_column_status,
                    title = getString(R.string.report_column_status)
                )
            )

            // only the columns switched on in the settings are shown
            return columns
                .filter { it.second }
                .map { baseColumns[it.first.strId] ?: error("not found") }
        }

        val reportColumns = buildReportColumns(columnSettings.selectedColumns())
        // Every row gets the same bindCell and compare functions, and these pick their behaviour
        // from the column id.
        val items = binding.reportTable.buildRows(reportColumns)
            .map { row -> GenericAdapter.Item(row, ::bindCell, ::compare) }
        // The adapter's load callback goes straight to the view model.
        statusesAdapterReport = GenericAdapter(items, onLoad = viewModel::onLoadReportPaymentsHistory)
        binding.reportTable.setAdapter(statusesAdapterReport)

        binding.reportTable.setSettingsBtnClick {
            val actions = ReportsSettingsActions().apply {
                // Runs with the new column selection. It builds a fresh adapter, copies the
                // current items into it and installs it in the table. The field is reassigned last
                // so that later flow updates reach the new adapter.
                this.items.add {
                    val reColumns = buildReportColumns(it)
                    val summaryItems = binding.reportTable.buildRows(reColumns)
                        .map { row -> GenericAdapter.Item(row, ::bindCell, ::compare) }
                    val summaryAdapter = GenericAdapter(summaryItems, onLoad = viewModel::onLoadReportPaymentsHistory)
                    summaryAdapter.setItems(statusesAdapterReport.items)
                    binding.reportTable.setAdapter(summaryAdapter)
                    statusesAdapterReport = summaryAdapter
                }
            }
            settingsNavigator().openSettings(actions)
        }
    }

    /**
     * Loaded replaces the rows and sets the empty view from the new list. Empty only shows the
     * empty view and leaves the earlier rows in the adapter.
     */
    private fun subscribePaymentHistoryStatusState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.statusesFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { update ->
                    when (update) {
                        is ReportPaymentsHistoryViewModel.StatusesUpdate.Loaded -> updateStatuses(update.items)
                        is ReportPaymentsHistoryViewModel.StatusesUpdate.Empty -> setEmptyState(true)
                    }
                }
        }
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        super.onCreateContent(savedInstanceState)
        // The date format comes from the device's locale and user settings. The date column's
        // binder uses it.
        val format = android.text.format.DateFormat.getDateFormat(context)
        setupAdapter(format)

        // This is null when there is no parent fragment, when the parent has no view, or when no
        // view has that id; the null value goes to attachReportTable unchanged.
        val reportContainer = parentFragment
            ?.view
            ?.findViewById<ReportContainer>(R.id.reportContainer)

        attachReportTable(
            this,
            reportContainer,
            binding.reportTable,
            requireActivity().findViewById<AppBarLayout>(R.id.appbar)
        )
    }

    override fun subscribeToStates() {
        super.subscribeToStates()
        // The empty-state and statuses flows are collected in separate coroutines, so neither one
        // waits for the other.
        subscribeViewState()
        subscribePaymentHistoryStatusState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
