/*
 * Shows the payment history of the parent HistoryPaymentFragment as a report table whose visible
 * columns the user can choose. onViewCreated makes a date format and calls setupTable, which reads
 * the saved column choices, builds the table columns, pairs each column with a cell binder and a
 * comparator, and installs an adapter. The parent's view model then feeds rows through the
 * payments observer and flags refreshes through reportChanged. The settings button opens
 * ColumnSettingsFragment, whose listener rebuilds the table and swaps in a new adapter that keeps
 * the loaded rows. String resource ids are the column keys in buildReportColumns,
 * ColumnBinderFactory and ComparatorFactory, so a new column must be added in all three.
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
import com.dordenex.app.net.entities.PaymentHistoryEntity
import com.dordenex.app.view.main.tablesettings.BaseTableSettingsFragment
import com.dordenex.app.view.main.tablesettings.ColumnSettingsManager
import com.dordenex.app.view.main.tablesettings.PaymentsListColumn
import com.dordenex.app.view.main.tablesettings.ReportColumn
import com.dordenex.app.view.main.tablesettings.TableSettingsStore
import com.dordenex.application_1xbet.R
import java.text.DateFormat
import java.text.NumberFormat

class PaymentsListFragment : Fragment(R.layout.fragment_payments_list) {
	/**
	 * Set in setupTable, so it must be assigned before the observers in onViewCreated use it. It
	 * is replaced whenever the column settings change, and the observers read this field, so they
	 * always reach the current adapter.
	 */
	private lateinit var paymentsAdapterReport: ReportTableAdapter<PaymentHistoryEntity>

	private fun buildReportColumns(columns: List<Pair<ReportColumn, Boolean>>): List<ReportTable.Column> {
		// Built again on every call. Each column uses one string resource as both its id and its
		// title, and getString needs the fragment to be attached. Only the merchant column sets
		// minWidthDp (60); the others use ReportTable.Column's default.
		val columnMap = mapOf(
				R.string.__report_column_merchant to ReportTable.Column(
						R.string.__report_column_merchant,
						getString(R.string.__report_column_merchant),
						minWidthDp = 60
				),
				R.string.__report_column_period to ReportTable.Column(
						R.string.__report_column_period,
						getString(R.string.__report_column_period)
				),
				R.string.__report_column_commission to ReportTable.Column(
						R.string.__report_column_commission,
						getString(R.string.__report_column_commission)
				),
				R.string.__report_column_payment to ReportTable.Column(
						R.string.__report_column_payment,
						getString(R.string.__report_column_payment)
				),
				R.string.__report_column_bonuses to ReportTable.Column(
						R.string.__report_column_bonuses,
						getString(R.string.__report_column_bonuses)
				),
				R.string.__report_column_income to ReportTable.Column(
						R.string.__report_column_income,
						getString(R.string.__report_column_income)
				),
				R.string.__report_column_transfer to ReportTable.Column(
						R.string.__report_column_transfer,
						getString(R.string.__report_column_transfer)
				),
				R.string.__report_column_payment_date to ReportTable.Column(
						R.string.__report_column_payment_date,
						getString(R.string.__report_column_payment_date)
				),
				R.string.__report_column_available_sum to ReportTable.Column(
					R.string.__report_column_available_sum,
					getString(R.string.__report_column_available_sum)
				)
		)

		// Keeps only the pairs whose flag is true, in input order. For example, [(merchant,true),
		// (period,false), (payment,true)] gives the merchant and payment columns. An strId missing
		// from columnMap throws IllegalStateException("not found").
		return columns.filter { it.second }
				.map { columnMap[it.first.strId] ?: error("not found") }
	}

	@SuppressLint("SetTextI18n")
	private fun setupTable(dateFormat: DateFormat) {
		// Requires this fragment to be nested in a HistoryPaymentFragment; otherwise the cast
		// throws ClassCastException.
		val parent = parentFragment as HistoryPaymentFragment

		val currencyFormat = CurrencyFormatter.createCurrencyFormat()
		// Created once here and captured by the settings listener below, so the table rebuilt
		// after a settings change uses the same date and currency formats.
		val columnBinderFactory: ColumnBinderFactory = ColumnBinderFactory(dateFormat, currencyFormat)
		val comparatorFactory: ComparatorFactory = ComparatorFactory
		// mergeWithSaved runs before getColumns so the stored choices shape the first table.
		// buildTable's result is mapped into adapter columns that carry the factories' invoke as
		// references; the factories resolve a column's id to its binder and comparator. context!!
		// throws if the fragment is detached.
		val columns = PaymentsListTableSettings(
                TableSettingsStore(
                    context!!,
                    nameToColumn = PaymentsListColumn.Companion::fromName,
                    storageKey = PaymentsListColumn::class.java.simpleName
                )
            ).also { it.mergeWithSaved() }
				.getColumns()
				.let { buildReportColumns(it) }
				.let { requireView().findViewById<ReportTable>(R.id.hist_payment_list).buildTable(it) }
				.map { ReportTableAdapter.Column(
				        it,
                        columnBinderFactory::invoke,
                        comparatorFactory::invoke
                )}

		// The adapter's update action calls the parent view model's startLoading.
		ReportTableAdapter(columns, onUpdateClick = parent.viewModel::startLoading).also { adapter ->
			requireView().findViewById<ReportTable>(R.id.hist_payment_list).adapter = adapter
			paymentsAdapterReport = adapter
		}

		// Opens the settings screen. Its listener runs with the column list chosen there.
		requireView().findViewById<ReportTable>(R.id.hist_payment_list).settingsBtnClick = {
			val settingsScreen = ColumnSettingsFragment().also { screen ->
				// Rebuilds the table with the columns chosen on the settings screen, keeping the loaded rows
				screen.listeners += { screenColumns ->
					paymentsAdapterReport = requireView().findViewById<ReportTable>(R.id.hist_payment_list)
                            .buildTable(buildReportColumns(screenColumns))
                            .map { ReportTableAdapter.Column(
                                    it,
                                    columnBinderFactory::invoke,
                                    comparatorFactory::invoke
                            )}
                            .run {
                                // This whole expression is evaluated before the assignment to
                                // paymentsAdapterReport, so paymentsAdapterReport.items below
                                // still reads the old adapter's rows. That is how the rows survive
                                // the rebuild.
                                ReportTableAdapter(
                                        this,
                                        onUpdateClick = parent.viewModel::startLoading
                                ).also { adapter ->
                                    adapter.submitItems(paymentsAdapterReport.items)
                                    // The view gets the new adapter only after the items are
                                    // submitted.
                                    requireView().findViewById<ReportTable>(R.id.hist_payment_list).adapter = adapter
                                }
                            }
				}
			}
			getBaseActivity().showFragment(settingsScreen)
		}
	}

	/**
	 * Uses the same TableSettingsStore storage key as setupTable, so choices stored from this
	 * screen are the ones setupTable merges on its next run.
	 */
	class ColumnSettingsFragment : BaseTableSettingsFragment() {
		override fun createViewModel(): ColumnSettingsManager {
			return PaymentsListTableSettings(
                TableSettingsStore(
                    context!!,
                    nameToColumn = PaymentsListColumn.Companion::fromName,
                    storageKey = PaymentsListColumn::class.java.simpleName
                )
            )
		}
	}

	private class ColumnBinderFactory(private val dateFormat: DateFormat, private val numberFormat: NumberFormat) {
		/**
		 * Resolves a column id to a cell binder. An unknown id falls back to the no-op lambda,
		 * which leaves that cell's view untouched. The inner binders are created on each call and
		 * read the outer dateFormat and numberFormat; the two objects need no format.
		 */
		operator fun invoke(id: Int): (View, PaymentHistoryEntity) -> Unit {
			return { _: View, _: PaymentHistoryEntity -> }
					.let {
						when (id) {
							// periodTime is rendered with the view's date format.
							R.string.__report_column_period -> PeriodBinder()::bindPeriod
							R.string.__report_column_merchant -> MerchantBinder::bindMerchant
							R.string.__report_column_commission -> CommissionBinder()::bindCommission
							R.string.__report_column_payment -> PaymentBinder()::bindPayment
							R.string.__report_column_bonuses -> BonusesBinder()::bindBonuses
							R.string.__report_column_income -> IncomeBinder()::bindIncome
							R.string.__report_column_transfer -> TransferBinder()::bindTransfer
							// paymentDate is shown exactly as stored, without going through
							// dateFormat.
							R.string.__report_column_payment_date -> PaymentDateBinder::bindPaymentDate
							R.string.__report_column_available_sum -> AvailableSumBinder()::bindAvailableSum
							else -> it
						}
					}
		}

		inner class PeriodBinder {
			fun bindPeriod(view: View, item: PaymentHistoryEntity) {
				(view as TextView).text = dateFormat.format(item.periodTime)
			}
		}

		object MerchantBinder {
			fun bindMerchant(view: View, item: PaymentHistoryEntity) {
				(view as TextView).text = item.merchant
			}
		}

		inner class CommissionBinder {
			/**
			 * The text is the formatted amount, a space, then the currency symbol looked up from
			 * the merchant name (an empty string when merchant is null). The raw value is also
			 * passed to setTextWithErrorColor.
			 */
			fun bindCommission(view: View, item: PaymentHistoryEntity) {
				(view as TextView).setTextWithErrorColor("${numberFormat.format(item.commission)} ${CurrencyFormatter.getCurrencySymbol(item.merchant ?: "")}", item.commission)
			}
		}

		inner class PaymentBinder {
			fun bindPayment(view: View, item: PaymentHistoryEntity) {
				(view as TextView).setTextWithErrorColor("${numberFormat.format(item.payment)} ${CurrencyFormatter.getCurrencySymbol(item.merchant ?: "")}", item.payment)
			}
		}

		inner class BonusesBinder {
			fun bindBonuses(view: View, item: PaymentHistoryEntity) {
				(view as TextView).setTextWithErrorColor("${numberFormat.format(item.bonuses)} ${CurrencyFormatter.getCurrencySymbol(item.merchant ?: "")}", item.bonuses)
			}
		}

		inner class IncomeBinder {
			fun bindIncome(view: View, item: PaymentHistoryEntity) {
				(view as TextView).setTextWithErrorColor("${numberFormat.format(item.income)} ${CurrencyFormatter.getCurrencySymbol(item.merchant ?: "")}", item.income)
			}
		}

		inner class TransferBinder {
			fun bindTransfer(view: View, item: PaymentHistoryEntity) {
				(view as TextView).setTextWithErrorColor("${numberFormat.format(item.transfer)} ${CurrencyFormatter.getCurrencySymbol(item.merchant ?: "")}", item.transfer)
			}
		}

		object PaymentDateBinder {
			fun bindPaymentDate(view: View, item: PaymentHistoryEntity) {
				(view as TextView).text = item.paymentDate
			}
		}

		inner class AvailableSumBinder {
			fun bindAvailableSum(view: View, item: PaymentHistoryEntity) {
				(view as TextView).setTextWithErrorColor("${numberFormat.format(item.availableSum)} ${CurrencyFormatter.getCurrencySymbol(item.merchant ?: "")}", item.availableSum)
			}
		}
	}

	private object ComparatorFactory {
		/**
		 * The returned function evaluates the when on every comparison, then applies the chosen
		 * comparator to x and y. An unknown id uses NoOpComparator, which reports every pair as
		 * equal.
		 */
		operator fun invoke(id: Int): (PaymentHistoryEntity, PaymentHistoryEntity) -> Int {
			return fun(x: PaymentHistoryEntity, y: PaymentHistoryEntity): Int {
				return when (id) {
					R.string.__report_column_period -> PeriodComparator::compare
					R.string.__report_column_merchant -> MerchantComparator::compare
					R.string.__report_column_commission -> CommissionComparator::compare
					R.string.__report_column_payment -> PaymentComparator::compare
					R.string.__report_column_bonuses -> BonusesComparator::compare
					R.string.__report_column_income -> IncomeComparator::compare
					R.string.__report_column_transfer -> TransferComparator::compare
					R.string.__report_column_payment_date -> PaymentDateComparator::compare
					R.string.__report_column_available_sum -> AvailableSumComparator::compare
					else -> NoOpComparator::compare
				}(x, y)
			}
		}

		object NoOpComparator {
			@Suppress("UNUSED_PARAMETER")
			fun compare(x: PaymentHistoryEntity, y: PaymentHistoryEntity): Int {
				// Treats every pair as equal, so it imposes no ordering.
				return 0
			}
		}

		object MerchantComparator {
			fun compare(x: PaymentHistoryEntity, y: PaymentHistoryEntity): Int {
				// Equal values, including both null, give 0. Otherwise null sorts before any
				// merchant: with x.merchant = null and y.merchant = "A" the result is -1.
				return if (x.merchant == y.merchant) 0 else when {
					x.merchant == null -> -1
					y.merchant == null -> 1
					else -> x.merchant.compareTo(y.merchant)
				}
			}
		}

		object PeriodComparator {
			fun compare(x: PaymentHistoryEntity, y: PaymentHistoryEntity): Int {
				// Compares periodTime directly, with no null check. For example, 5 against 9 gives
				// -1, 9 against 9 gives 0, and 9 against 5 gives 1.
				return if (x.periodTime < y.periodTime) -1 else if (x.periodTime == y.periodTime) 0 else 1
			}
		}

		object CommissionComparator {
			fun compare(x: PaymentHistoryEntity, y: PaymentHistoryEntity): Int {
				// This and the amount comparators below follow the merchant rule: equal gives 0,
				// and null sorts first.
				return if (x.commission == y.commission) 0 else when {
					x.commission == null -> -1
					y.commission == null -> 1
					else -> x.commission.compareTo(y.commission)
				}
			}
		}

		object PaymentComparator {
			fun compare(x: PaymentHistoryEntity, y: PaymentHistoryEntity): Int {
				return if (x.payment == y.payment) 0 else when {
					x.payment == null -> -1
					y.payment == null -> 1
					else -> x.payment.compareTo(y.payment)
				}
			}
		}

		object BonusesComparator {
			fun compare(x: PaymentHistoryEntity, y: PaymentHistoryEntity): Int {
				return if (x.bonuses == y.bonuses) 0 else when {
					x.bonuses == null -> -1
					y.bonuses == null -> 1
					else -> x.bonuses.compareTo(y.bonuses)
				}
			}
		}

		object IncomeComparator {
			fun compare(x: PaymentHistoryEntity, y: PaymentHistoryEntity): Int {
				return if (x.income == y.income) 0 else when {
					x.income == null -> -1
					y.income == null -> 1
					else -> x.income.compareTo(y.income)
				}
			}
		}

		object TransferComparator {
			fun compare(x: PaymentHistoryEntity, y: PaymentHistoryEntity): Int {
				return if (x.transfer == y.transfer) 0 else when {
					x.transfer == null -> -1
					y.transfer == null -> 1
					else -> x.transfer.compareTo(y.transfer)
				}
			}
		}

		object PaymentDateComparator {
			fun compare(x: PaymentHistoryEntity, y: PaymentHistoryEntity): Int {
				return if (x.paymentDate == y.paymentDate) 0 else when {
					x.paymentDate == null -> -1
					y.paymentDate == null -> 1
					else -> x.paymentDate.compareTo(y.paymentDate)
				}
			}
		}

		object AvailableSumComparator {
			fun compare(x: PaymentHistoryEntity, y: PaymentHistoryEntity): Int {
				return if (x.availableSum == y.availableSum) 0 else when {
					x.availableSum == null -> -1
					y.availableSum == null -> 1
					else -> x.availableSum.compareTo(y.availableSum)
				}
			}
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Uses the date format from the context's locale and user settings; setupTable passes it
		// to the period binder.
		val dateFormat = android.text.format.DateFormat.getDateFormat(context)

		// Must run before the observers below, because they touch the lateinit adapter field.
		setupTable(dateFormat)

		// The observers are bound to the parent's view lifecycle, not this fragment's.
		val parent = parentFragment as HistoryPaymentFragment

		(parent.viewModel as HistoryPaymentViewModel).payments.observe(parent.viewLifecycleOwner) {
			// Replaces the rows with a mutable copy of the emitted list.
			paymentsAdapterReport.submitItems(it.toMutableList())
		}

		(parent.viewModel as HistoryPaymentViewModel).reportChanged.observe(parent.viewLifecycleOwner) { event ->
			event.consume()?.let {
				// Runs only when consume() yields a value, so each report change sets
				// updateRequired at most once.
				paymentsAdapterReport.updateRequired = true
			}
		}
	}
}
