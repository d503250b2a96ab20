/*
 * Shows payment history items in a report table whose visible columns the user can choose.
 * `onViewCreated` builds the adapter from the saved column selection, and `onInitialize`
 * subscribes to two view-model flows whose states push items and the empty flag into that adapter.
 * Each column is keyed by its string resource id, which picks its header, its cell binder and its
 * comparator. The settings button opens a fragment whose listener rebuilds the rows and the
 * adapter for the new columns while carrying over the current items. `setupAdapter` must run
 * before `submitItems` or `setEmptyState`, because both read the lateinit adapter.
 */
package com.dordenex.app.presentation.payments.payments_history

import adapter.GenericAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.AppBarLayout
import com.dordenex.app.common.extentions.attachReportTable
import com.dordenex.app.common.extentions.mainActivity
import com.dordenex.app.common.extentions.setAmountText
import com.dordenex.app.core.presentstion.fragment.BaseFragment
import com.dordenex.app.core.presentstion.fragment.ViewModelStoreOwners
import com.dordenex.app.presentation.payments.report_payments_history.ReportPaymentsHistoryViewModel
import com.dordenex.app.view.main.tablesettings.PaymentsListColumn
import com.dordenex.app.view.main.tablesettings.ReportColumn
import com.dordenex.app.view.main.tablesettings.ReportColumnsEditor
import com.dordenex.app.view.main.tablesettings.ReportColumnsSelector
import com.dordenex.application_1xbet.R
import com.dordenex.core.common.bindingOf
import com.dordenex.core.ui.databinding.FragmentPaymentsListBinding
import com.dordenex.core.ui.view.ReportContainer
import com.dordenex.core.ui.view.ReportTable
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import model.PaymentHistoryItem
import utils.CurrencyUtils

class PaymentsListFragment : BaseFragment(R.layout.fragment_payments_list) {
  private val binding by bindingOf(FragmentPaymentsListBinding::bind)
  override val viewModel: ReportPaymentsHistoryViewModel by viewModels(ownerProducer = { ViewModelStoreOwners.of(this) })

  @SuppressLint("SetTextI18n")
  private fun setupAdapter(dateFormat: java.text.DateFormat) {
    val numberFormat = CurrencyUtils.numberFormat()
    // Maps a column id to a cell binder. Amount columns format the value with the shared number
    // format, append the symbol for `item.currency`, and also pass the raw value to
    // `setAmountText`. Ids not listed get a no-op binder, which leaves the cell untouched.
    val bind: (Int) -> ((View, PaymentHistoryItem) -> Unit) = { colId: Int ->
      when (colId) {
        // The merchant column displays, and sorts by, the item's `currency` field.
        R.string.report_column_merchant -> { view, item -> (view as TextView).text = item.currency }
        R.string.report_column_payment -> { view, item -> (view as TextView).setAmountText(numberFormat.format(item.payment) + " " + CurrencyUtils.symbol(item.currency), item.payment) }
        R.string.report_column_bonuses -> { view, item -> (view as TextView).setAmountText(numberFormat.format(item.bonuses) + " " + CurrencyUtils.symbol(item.currency), item.bonuses) }
        R.string.report_column_income -> { view, item -> (view as TextView).setAmountText(numberFormat.format(item.income) + " " + CurrencyUtils.symbol(item.currency), item.income) }
        R.string.report_column_period -> {
          // The period is stored as day-first `dd.MM.yyyy` text. It is parsed to a `Date` and its
          // millisecond value is re-rendered in the device's date format passed in from
          // `onViewCreated`.
          view, item -> (view as TextView).text = dateFormat.format(
            SimpleDateFormat("dd.MM.yyyy").parse(item.period)?.time
          )
        }
        R.string.report_column_commission -> { view, item -> (view as TextView).setAmountText(numberFormat.format(item.commission) + " " + CurrencyUtils.symbol(item.currency), item.commission) }
        R.string.report_column_transfer -> { view, item -> (view as TextView).setAmountText(numberFormat.format(item.transfer) + " " + CurrencyUtils.symbol(item.currency), item.transfer) }
        R.string.report_column_payment_date -> { view, item -> (view as TextView).text = item.paymentDate }
        R.string.report_column_available_sum -> { view, item -> (view as TextView).setAmountText(numberFormat.format(item.availableSum) + " " + CurrencyUtils.symbol(item.currency), item.availableSum) }
        else -> { _, _ -> }
      }
    }

    // Supplies the sort comparator for a column. Amounts compare numerically and the merchant
    // column compares case-insensitively. Ids not listed compare as equal, so sorting on them
    // keeps the existing order.
    val cmparatorFor: (Int) -> ((PaymentHistoryItem, PaymentHistoryItem) -> Int) = { colId: Int ->
      when (colId) {
        R.string.report_column_merchant -> { a, b -> a.currency.compareTo(b.currency, true) }
        R.string.report_column_payment -> { a, b -> a.payment.compareTo(b.payment) }
        R.string.report_column_bonuses -> { a, b -> a.bonuses.compareTo(b.bonuses) }
        R.string.report_column_income -> { a, b -> a.income.compareTo(b.income) }
        // The period is compared as a parsed date rather than as text, because day-first strings
        // would otherwise sort by day before month or year. A fresh formatter is built for each
        // comparison, and `!!` throws if either period fails to parse.
        R.string.report_column_period -> { a, b -> SimpleDateFormat("dd.MM.yyyy").let { f -> f.parse(a.period)!!.compareTo(f.parse(b.period)!!) } }
        R.string.report_column_commission -> { a, b -> a.commission.compareTo(b.commission) }
        R.string.report_column_transfer -> { a, b -> a.transfer.compareTo(b.transfer) }
        // The payment date is compared as plain text.
        R.string.report_column_payment_date -> { a, b -> a.paymentDate.compareTo(b.paymentDate) }
        R.string.report_column_available_sum -> { a, b -> a.availableSum.compareTo(b.availableSum) }
        else -> { _, _ -> 0 }
      }
    }

    // The selector receives the `PaymentsListColumn` simple class name and its `fromString`
    // function.
    val settings = ReportColumnsSelector(context!!, PaymentsListColumn.Companion::fromString,
                                         PaymentsListColumn::class.java.simpleName)
    val editor = ReportColumnsEditor(settings)
    // `load` runs before `columns()` so that the first table is built from the loaded selection.
    editor.load()
    val table = binding.reportTable
    // Only checked columns become rows, and each row is wrapped with the shared binder and
    // comparator factories.
    val r = table.buildRows(buildColumns(editor.columns()))
    val items = r.map { GenericAdapter.Item(it, bind, cmparatorFor) }
    val adapter = GenericAdapter(items = items,
                                 onFetchNewData = viewModel::onLoadReportPaymentsHistory)
    binding.reportTable.setAdapter(adapter)
    paymentsAdapterReport = adapter
    // Each click creates a new settings fragment, and the rebuild listener is registered on it
    // before it is shown.
    binding.reportTable.setSettingsBtnClick {
      val btnClicks = ReportsSettingsActions()
      // Rebuild the table for the newly chosen columns, keeping the loaded items
      btnClicks.listeners().add { columns ->
        val rows = binding.reportTable.buildRows(buildColumns(columns))
        val newItems = rows.map { GenericAdapter.Item(it, bind, cmparatorFor) }
        val newAdapter = GenericAdapter(items = newItems,
                                        onFetchNewData = viewModel::onLoadReportPaymentsHistory)
        // Items are read from the old adapter before the field is reassigned below, so changing
        // columns needs no reload.
        newAdapter.setItems(paymentsAdapterReport.getItems())
        binding.reportTable.setAdapter(newAdapter)
        paymentsAdapterReport = newAdapter
      }
      this@PaymentsListFragment.mainActivity()
        .showFragment(btnClicks)
    }
  }

  /**
   * Always points at the adapter currently attached to the table, so item and empty-state updates
   * reach the live instance after every column change.
   */
  private lateinit var paymentsAdapterReport: GenericAdapter<PaymentHistoryItem>

  private fun submitItems(items: List<PaymentHistoryItem>) {
    // The incoming list is copied into a new mutable list before it is handed to the adapter.
    paymentsAdapterReport.setItems(items.toMutableList())
    setEmptyState(items.isEmpty())
  }

  private fun setEmptyState(isEmpty: Boolean) {
    paymentsAdapterReport.setEmpty(isEmpty)
  }

  /**
   * Turns the checked selections into table columns, keeping the order of `checked`. Only the
   * merchant column has an explicit width of 60. For example,
   * `[(merchant,true),(period,false),(payment,true)]` yields the merchant and payment columns. A
   * checked column whose `strId` is missing from the map throws `IllegalStateException`.
   */
  private fun buildColumns(checked: List<Pair<ReportColumn, Boolean>>): List<ReportTable.Column> {
      val map = mapOf(
          R.string.report_column_merchant to ReportTable.Column(R.string.report_column_merchant,
                                                                 getString(R.string.report_column_merchant),
                                                                 width = 60),
          R.string.report_column_period to ReportTable.Column(R.string.report_column_period,
                                                              getString(R.string.report_column_period)),
          R.string.report_column_commission to ReportTable.Column(R.string.report_column_commission,
                                                                  getString(R.string.report_column_commission)),
          R.string.report_column_payment to ReportTable.Column(R.string.report_column_payment,
                                                               getString(R.string.report_column_payment)),
          R.string.report_column_bonuses to ReportTable.Column(R.string.report_column_bonuses,
                                                               getString(R.string.report_column_bonuses)),
          R.string.report_column_income to ReportTable.Column(R.string.report_column_income,
                                                              getString(R.string.report_column_income)),
          R.string.report_column_transfer to ReportTable.Column(R.string.report_column_transfer,
                                                                getString(R.string.report_column_transfer)),
          R.string.report_column_payment_date to ReportTable.Column(R.string.report_column_payment_date,
                                                                    getString(R.string.report_column_payment_date)),
          R.string.report_column_available_sum to ReportTable.Column(R.string.report_column_available_sum,
                                                                     getString(R.string.report_column_available_sum)),
      )
      return checked.filter { it.second }
          .map { pair: Pair<ReportColumn, Boolean> -> map.get(pair.first.strId) ?: error("not found") }
  }

  override fun onInitialize() {
    super.onInitialize()
    // The view-state collector is launched before the history collector.
    subscribeViewState()
    subscribePaymentHistoryState()
  }

  private fun subscribeViewState() {
    // Collection runs only while the view lifecycle is at least STARTED and restarts when it
    // returns to STARTED. It ends when the view is destroyed.
    viewLifecycleOwner.lifecycleScope.launch {
      viewModel.viewState()
        .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
        .collect { state ->
          when (state) {
            is ReportPaymentsHistoryViewModel.ViewState.Loaded -> setEmptyState(state.isEmpty)
            else -> Unit
          }
        }
    }
  }

  private fun subscribePaymentHistoryState() {
    viewLifecycleOwner.lifecycleScope.launch {
      viewModel.paymentHistoryState()
        .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
        .collect { state ->
          when (state) {
            is ReportPaymentsHistoryViewModel.HistoryState.Loaded -> submitItems(state.items)
            is ReportPaymentsHistoryViewModel.HistoryState.Empty -> setEmptyState(true)
            else -> Unit
          }
        }
    }
  }

  override fun onViewCreated(savedInstanceState: Bundle?) {
    super.onViewCreated(savedInstanceState)
    // Reads the user's system date format, which the period column uses to display its dates.
    val dateFormat: java.text.DateFormat = DateFormat.getDateFormat(context)
    setupAdapter(dateFormat)
    // Null if there is no parent fragment or it has no `reportContainer`, and it is passed on
    // as-is.
    val container = parentFragment?.view?.findViewById<ReportContainer>(R.id.reportContainer)
    attachReportTable(container, binding.reportTable, requireActivity().findViewById<AppBarLayout>(R.id.appbar))
  }
}
