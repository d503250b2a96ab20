/*
 * Shows the parent HistoryPaymentFragment's payment statuses in a ReportTable whose visible
 * columns come from saved table settings. onViewCreated builds the table through setupTable, then
 * feeds the adapter from the parent view model's statuses LiveData and flags it when reportChanged
 * fires. Each visible column pairs a cell binder with a comparator, both chosen by the column's
 * string-resource id. Opening the settings screen registers a listener that rebuilds the columns
 * and swaps in a new adapter that keeps the current items. setupTable must run before the
 * observers are registered, because they use the lateinit adapter.
 */
package com.dordenex.app.view.main.historypayment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dordenex.app.common.adapter.ReportTableAdapter
import com.dordenex.app.common.ext.getBaseActivity
import com.dordenex.app.common.ext.setTextWithErrorColor
import com.dordenex.app.common.utils.CurrencyFormatter
import com.dordenex.app.common.view.ReportTable
import com.dordenex.app.net.entities.PaymentStatusEntity
import com.dordenex.app.view.main.tablesettings.BaseTableSettingsFragment
import com.dordenex.app.view.main.tablesettings.ColumnSettingsManager
import com.dordenex.app.view.main.tablesettings.PaymentsStatusesColumn
import com.dordenex.app.view.main.tablesettings.ReportColumn
import com.dordenex.app.view.main.tablesettings.TableSettingsStore
import com.dordenex.application_1xbet.R
import java.text.DateFormat

class PaymentStatusesFragment : Fragment(R.layout.fragment_payments_statuses) {

    /**
     * Reassigned whenever the column settings change, so the observers read this field on each
     * callback instead of keeping an adapter reference.
     */
    private lateinit var statusesAdapterReport: ReportTableAdapter<PaymentStatusEntity>
    /**
     * Turns the settings' (column, visible) pairs into table columns, keeping the settings order
     * and dropping hidden ones; a strId that is not one of the four keys below makes error() throw
     * IllegalStateException.
     */
    private fun buildReportColumns(list: List<Pair<ReportColumn, Boolean>>): List<ReportTable.Column> {
        val mapOf = mapOf(
            R.string.__report_column_merchant to ReportTable.Column(
                R.string.__report_column_merchant,
                getString(R.string.__report_column_merchant),
                minWidthDp = 60
            ),
            R.string.__report_column_date to ReportTable.Column(
                R.string.__report_column_date,
                getString(R.string.__report_column_date)
            ),
            R.string.__report_column_payment to ReportTable.Column(
                R.string.__report_column_payment,
                getString(R.string.__report_column_payment)
            ),
            R.string.__report_column_status to ReportTable.Column(
                R.string.__report_column_status,
                getString(R.string.__report_column_status)
            ),

            )
        // For example [(date, true), (status, false), (merchant, true)] yields the date column and
        // then the merchant column.
        return list.filter { (_, visible) -> visible }
            .map { (reportColumn, _) -> mapOf[reportColumn.strId] ?: error("not found") }
    }

    @SuppressLint("SetTextI18n")
    private fun setupTable(dateFormat: DateFormat) {
        // The cast throws ClassCastException if this fragment is not hosted inside a
        // HistoryPaymentFragment.
        val parent = parentFragment as HistoryPaymentFragment
        val numberFormat = CurrencyFormatter.createCurrencyFormat()
        // Local function, so its lambdas capture dateFormat, numberFormat and this fragment's
        // getString; each adapter column receives it as a function reference.
        fun createCellBinder(
            colId: Int
        ): (View, PaymentStatusEntity) -> Unit = when (colId) {
            R.string.__report_column_merchant -> MerchantCellBinder
            R.string.__report_column_date -> { v, f -> (v as TextView).text = dateFormat.format(f.time) }
            // The text is the formatted amount, a space and the merchant's currency symbol; the
            // raw sum is passed to setTextWithErrorColor as its second argument.
            R.string.__report_column_payment -> { v, f ->
                (v as TextView).setTextWithErrorColor(
                    numberFormat.format(f.sum) + " " + CurrencyFormatter.getCurrencySymbol(f.merchant),
                    f.sum
                )
            }
            // Status codes 0 to 3 map to localized labels, and any other code shows an empty cell.
            R.string.__report_column_status -> { v, f ->
                (v as TextView).text = when (f.status) {
                    0 -> getString(R.string.__payment_status_in_progress)
                    1 -> getString(R.string.__payment_status_payment)
                    2 -> getString(R.string.__payment_status_transfer_to_next_period)
                    3 -> getString(R.string.__payment_status_waiting)
                    else -> ""
                }
            }
            else -> EmptyCellBinder
        }

        val createComparator = ComparatorFactory

        // mergeWithSaved runs before getColumns is read, so the first table is built from the
        // merged settings.
        val table = PaymentsStatusesTableSettings(
            TableSettingsStore(
                context!!,
                PaymentsStatusesColumn.Companion::fromName,
                PaymentsStatusesColumn::class.java.simpleName
            )
        ).apply { mergeWithSaved() }
        // Every column built by the table is given the same binder factory and comparator factory;
        // the binder and comparator are chosen per column id.
        val columns = requireView()
            .findViewById<ReportTable>(com.dordenex.app.R.id.hist_payment_statuses)
            .buildTable(buildReportColumns(table.getColumns()))
            .map { ReportTableAdapter.Column(it, ::createCellBinder, createComparator) }

        // The table's update action calls the parent view model's startLoading.
        statusesAdapterReport = ReportTableAdapter(columns, onUpdateClick = parent.viewModel::startLoading)
        requireView().findViewById<ReportTable>(com.dordenex.app.R.id.hist_payment_statuses)
            .setAdapter(statusesAdapterReport)

        requireView().findViewById<ReportTable>(com.dordenex.app.R.id.hist_payment_statuses).setSettingsBtnClick {
            val frag = PaymentStatusesSettingsFragment()
            // Receives the new (column, visible) list and builds a fresh adapter; storing it in
            // statusesAdapterReport lets later observer callbacks reach it.
            frag.listeners += {
                val columns = requireView()
                    .findViewById<ReportTable>(com.dordenex.app.R.id.hist_payment_statuses)
                    .buildTable(buildReportColumns(it))
                    .map { ReportTableAdapter.Column(it, ::createCellBinder, createComparator) }
                val adapter =
                    ReportTableAdapter(columns, onUpdateClick = parent.viewModel::startLoading).apply {
                        // Copies the old adapter's rows so the table is not empty until statuses
                        // emits again.
                        submitItems(statusesAdapterReport.items)
                    }
                requireView().findViewById<ReportTable>(com.dordenex.app.R.id.hist_payment_statuses)
                    .setAdapter(adapter)
                statusesAdapterReport = adapter
            }
            getBaseActivity(this).showFragment(frag)
        }
    }

    /**
     * Settings screen backed by a store built with the same fromName parser and simpleName key as
     * in setupTable, so both use the same saved column settings.
     */
    class PaymentStatusesSettingsFragment : BaseTableSettingsFragment() {
        override fun createViewModel(): ColumnSettingsManager =
            PaymentsStatusesTableSettings(
                TableSettingsStore(
                    context!!,
                    PaymentsStatusesColumn.Companion::fromName,
                    PaymentsStatusesColumn::class.java.simpleName
                )
            )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Date format for the device's current locale settings.
        val dateFormat = android.text.format.DateFormat.getDateFormat(context)
        setupTable(dateFormat)
        val parent = parentFragment as HistoryPaymentFragment
        // These observers use this fragment's view lifecycle, so they stay active only as long as
        // this fragment's view.
        parent.viewModel.statuses.observe(viewLifecycleOwner) {
            // toMutableList() gives the adapter its own copy of the received collection.
            statusesAdapterReport.submitItems(it.toMutableList())
        }
        // When consume() yields null the callback returns early; otherwise it only sets
        // updateRequired and does not reload the items itself.
        parent.viewModel.reportChanged.observe(viewLifecycleOwner) {
            it.consume() ?: return@observe
            statusesAdapterReport.updateRequired = true

        }
    }

    /**
     * Only calls through to the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
