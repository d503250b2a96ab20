/*
 * Shows an affiliate dashboard: summary totals, period and merchant spinners, and a
 * quick-statistics list that becomes a sortable report table on wide screens. onActivityCreated
 * measures the screen width, picks the layout, then wires the LiveData observers, the spinners and
 * swipe-to-refresh. Both layouts observe viewModel.quickStats. A layout switch removes those
 * observers and clears quick_statistics_container before building the new view. The merchantNames
 * map is filled from the currencies list and shared by cell binders, sort comparators and currency
 * symbols, so those show empty names until the currencies arrive.
 */
package com.dordenex.app.view.main.dashboard

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Canvas
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.EdgeEffect
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordenex.app.R
import com.dordenex.app.di2.ViewModelFactoryProvider
import com.dordenex.app.common.adapter.ReportTableAdapter
import com.dordenex.app.common.base.BaseActivity
import com.dordenex.app.common.base.BaseFragment
import com.dordenex.app.common.ext.baseActivity
import com.dordenex.app.common.ext.bindSpinnerWithLiveList
import com.dordenex.app.common.ext.setTextWithErrorColor
import com.dordenex.app.common.utils.CurrencyFormatter
import com.dordenex.app.common.view.CubeGridSwipeToRefreshLayout
import com.dordenex.app.common.view.ReportTable
import com.dordenex.app.di.qualifiers.ViewModelKey
import com.dordenex.app.net.entities.QuickStatAffiliateEntity
import com.dordenex.app.view.main.tablesettings.BaseTableSettingsFragment
import com.dordenex.app.view.main.tablesettings.ColumnSettingsManager
import com.dordenex.app.view.main.tablesettings.PartnerQuickReportColumn
import com.dordenex.app.view.main.tablesettings.ReportColumn
import com.dordenex.app.view.main.tablesettings.TableSettingsStore
import java.text.NumberFormat
import javax.inject.Inject

class DashboardFragment : BaseFragment<DashboardViewModel>(
    R.layout.fragment_dashboard
) {
	/**
	 * Injected with the ViewModelKey qualifier and handed to the base class through
	 * viewModelFactoryProvider.
	 */
	@Inject
	@field:ViewModelKey
	lateinit var factoryOfViewModelFactory: ViewModelFactoryProvider

	/**
	 * Used to format money amounts in table and list cells, while formatAmount builds its own
	 * formatter from CurrencyFormatter.
	 */
	@Inject
	lateinit var currencyFormatter: NumberFormat

	/**
	 * Last applied width in dp, where 0 means no layout has been built yet, and updateLayout
	 * compares new widths against it.
	 */
	private var currentWidth: Int = 0
	/**
	 * Maps the id v of each currency entry to its name n, for use by cells and comparators;
	 * entries are overwritten by later ones with the same id and never removed.
	 */
	private val merchantNames = mutableMapOf<Int, String>()

	override val viewModelFactoryProvider: ViewModelFactoryProvider
		get() = factoryOfViewModelFactory
	override val viewModelClass = DashboardViewModel::class

	/**
	 * Settings screen for the quick table, built on a TableSettingsStore with the same key (the
	 * PartnerQuickReportColumn simple name) as setupTable, so saved choices there decide which
	 * columns setupTable shows.
	 */
	class QuickTableSettingsFragment : BaseTableSettingsFragment() {

		override fun createViewModel(): ColumnSettingsManager {
			return DefaultQuickReportColumns(
				TableSettingsStore(
					context!!,
					PartnerQuickReportColumn.Companion::fromName,
					PartnerQuickReportColumn::class.java.simpleName
				)
			)
		}
	}

	private fun observeState() {
		// Each error event is consumed once, so a re-delivered event after a lifecycle restart
		// shows nothing.
		observe(viewModel.errorMessage) { errMsgEvent ->
			errMsgEvent.consume()?.let(::showMessage)
		}
		observe(viewModel.loading) { loading ->
			Log.d("DashboardFragment", "progress = $loading")
			setProgressVisible(loading)
		}
		observe(viewModel.currencies) {
			it.forEach {
				// A null id is stored under key 0 and a null name as an empty string.
				val id = it.v ?: 0
				val name = it.n ?: ""
				merchantNames[id] = name
			}
		}
		// Each total is written as currency symbol, a space, then the formatted number, using the
		// currently selected currency.
		observe(viewModel.totalStakes) {
			requireView().findViewById<TextView>(R.id.payment_sum).text = formatAmount(it)
		}
		observe(viewModel.commission) {
			requireView().findViewById<TextView>(R.id.current_month).text = formatAmount(it)
		}
		observe(viewModel.merchantStakes) {
			requireView().findViewById<TextView>(R.id.sum_30).text = formatAmount(it)
		}
		observe(viewModel.totalWins) {
			requireView().findViewById<TextView>(R.id.yesterday_sum).text = formatAmount(it)
		}
		observe(viewModel.totalBonuses) {
			requireView().findViewById<TextView>(R.id.total_sum).text = formatAmount(it)
		}
	}

	@SuppressLint("SetTextI18n")
	private fun bindReportTable(table: ReportTable) {
		// Supplies per-column sort comparators keyed by the column string id, and unknown ids
		// compare as equal so sorting leaves them in order.
		setupTable(table, this::attachFunFactory) {
			when (it) {
				// Sorts by merchant display name, not id; compareValues puts a missing name (null)
				// before any present name.
				R.string.__report_column_merchant -> { o1, o2 -> compareValues(
						merchantNames[o1.MI],
						merchantNames[o2.MI]
					) }
				R.string.__report_column_clicks -> { o1, o2 -> compareValues(o1.CL, o2.CL) }
				R.string.__report_column_cpa -> { o1, o2 -> compareValues(o1.CPA, o2.CPA) }
				R.string.__report_column_profit -> { o1, o2 -> compareValues(o1.P, o2.P) }
				R.string.__report_column_regs -> { o1, o2 -> compareValues(o1.R, o2.R) }
				R.string.__report_column_direct_link -> { o1, o2 -> compareValues(o1.DL, o2.DL) }
				R.string.__report_column_regs_with_deposit -> { o1, o2 -> compareValues(o1.NAD, o2.NAD) }
				R.string.__report_column_shows -> { o1, o2 -> compareValues(o1.V, o2.V) }
				R.string.__report_column_commission -> { o1, o2 -> compareValues(o1.CS, o2.CS) }
				// RS sorts by IC, or by negative CPA when IC is null: IC null and CPA 5.0 gives
				// -5.0, and both null gives 0.0, matching the value the RS cell displays.
				R.string.report_column_RS -> { o1, o2 ->
					(o1.IC ?: (0.0 - (o1.CPA ?: 0.0))).compareTo(o2.IC ?: (0.0 - (o2.CPA
						?: 0.0)))
				}
				else -> { _, _ -> 0 }
			}
		}
	}

	private fun setupSpinners() {
		// Period ids 10 to 14 get local string resources, and any other id keeps the name n sent
		// with the period.
		val periodStrings = mapOf(
			10 to R.string.__today,
			11 to R.string.__yesterday_dashboard,
			12 to R.string.__current_month_dashboard,
			13 to R.string.__last_month,
			14 to R.string.__sum_30_dashboard
		)
		val quickPeriodSpinner = requireView().findViewById<AppCompatSpinner>(R.id.quick_period_spinner)
		bindSpinnerWithLiveList(quickPeriodSpinner, viewModel.periods, {
			var strPeriodName1 = it?.n ?: ""
			val strPeriod = periodStrings.get((it?.v ?: 0))
			if (strPeriod != null)
			{
				strPeriodName1 = getString(strPeriod)
			}
			strPeriodName1
		}, viewModel::onPeriodSelected, viewModel.currentPeriod, {it})
		val quickMerchantSpinner = requireView().findViewById<AppCompatSpinner>(R.id.merchant_spinner)
		// Merchant spinner lists the same currencies that fill merchantNames, labelled by name n.
		bindSpinnerWithLiveList(quickMerchantSpinner, viewModel.currencies, { it?.n ?: "" }, viewModel::onMerchantSelected, viewModel.currentCurrency, {it})
	}

	private fun setupTable(table: ReportTable, cellBinderFactory: (Int) -> ((View, QuickStatAffiliateEntity) -> Unit), compareFunc: (Int) -> ((QuickStatAffiliateEntity, QuickStatAffiliateEntity) -> Int)) {
		// mergeWithSaved must run before getColumns so the stored visibility and order are applied
		// to the default column set.
		val columnSettingsManager: ColumnSettingsManager = DefaultQuickReportColumns(TableSettingsStore(
			context!!,
			PartnerQuickReportColumn.Companion::fromName,
			PartnerQuickReportColumn::class.java.simpleName
		))
		columnSettingsManager.mergeWithSaved()
		val columns = table.buildTable(buildColumns(columnSettingsManager.getColumns()))
			.map {
				ReportTableAdapter.Column(
					it,
					cellBinderFactory,
					compareFunc
				)
			}

		// Both the adapter and swipe-to-refresh call requestUpdateData, so either can trigger a
		// reload.
		val adapter = ReportTableAdapter(columns, onUpdateClick = viewModel::requestUpdateData)
		table.setAdapter(adapter)
		table.setSettingsBtnClick {
			val fragment = QuickTableSettingsFragment()
			// After settings change, the old table's quickStats observer is removed and a fresh
			// ReportTable is built, so only one adapter keeps receiving data.
			fragment.listeners.add {
				viewModel.quickStats.removeObservers(this@DashboardFragment)
				requireView().findViewById<FrameLayout>(R.id.quick_statistics_container).removeAllViews()

				requireView().findViewById<FrameLayout>(R.id.quick_statistics_container)
					.let {
						it.addView(
							ReportTable(requireContext()).apply {
								bindReportTable(this)
							}
						)
					}
			}
			baseActivity.showTableSettings(fragment)
		}
		// Null data is submitted as an empty list so the table clears rather than keeping stale
		// rows.
		viewModel.quickStats.observe(this, Observer {
			adapter.submitItems((it ?: listOf()).toMutableList())
		})
	}

	// Narrow screens (under 600dp) show a list, wider ones show the report table.
	private fun updateLayout(width: Int) {
		// Only crossings of the 600 dp boundary rebuild the view, so a width change within one
		// side keeps the existing list or table and its observer.
		Log.d("DashboardFragment", "current width ${width}")
		// currentWidth of 0 marks the first call, so a narrow first width builds the list; a wide
		// first width falls through to the table branch because 0 is below 600.
		if ((currentWidth >= 600 || currentWidth == 0) && width < 600) {
			(activity as? BaseActivity)?.removeTableSettings()
			// Old observers are removed first so the discarded adapter stops receiving quickStats
			// updates.
			viewModel.quickStats.removeObservers(this)
			requireView().findViewById<FrameLayout>(R.id.quick_statistics_container).removeAllViews()
			requireView().findViewById<FrameLayout>(R.id.quick_statistics_container)
				.let {
					it.addView(RecyclerView(requireContext()).also { rv ->
						rv.layoutManager = LinearLayoutManager(requireContext())
						val adapter = QuickStatAdapter(this::attachFunFactory, viewModel::requestUpdateData)
						viewModel.quickStats.observe(
							this@DashboardFragment,
							Observer { adapter.items = it }
						)
						// Replaces the overscroll effect with one whose draw does nothing, so the
						// list shows no edge glow.
						rv.edgeEffectFactory = object : RecyclerView.EdgeEffectFactory() {
							override fun createEdgeEffect(
								view: RecyclerView,
								direction: Int
							): EdgeEffect = object : EdgeEffect(requireContext()) {
								override fun draw(canvas: Canvas?) = false
							}
						}
						rv.adapter = adapter
					})
				}
		} else if (width >= 600 && currentWidth < 600) {
			// Switching to wide (or the first call with a wide screen) swaps the list for a report
			// table bound by bindReportTable.
			viewModel.quickStats.removeObservers(this)
			requireView().findViewById<FrameLayout>(R.id.quick_statistics_container).removeAllViews()

			requireView().findViewById<FrameLayout>(R.id.quick_statistics_container)
				.let {
					it.addView(
						ReportTable(requireContext()).apply {
							bindReportTable(this)
						}
					)
				}
		}
		// Stored last so the next call compares against the layout just built.
		currentWidth = width
	}

	private fun formatAmount(num: Double): String {
		// The symbol comes from the selected currency name, or from an empty string when none is
		// selected.
		var strPeriodName1 = viewModel.currentCurrency.value?.n ?: ""
		val currencySymbol = CurrencyFormatter.getCurrencySymbol(strPeriodName1)
		return currencySymbol + " " + CurrencyFormatter.createCurrencyFormat().format(num)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		// Reset so updateLayout always builds a layout when the view is created again.
		currentWidth = 0
		DisplayMetrics().also { dm ->
			requireActivity().windowManager.defaultDisplay.getMetrics(dm)
			// widthPixels is converted to dp: 1080 px at density 2.625 gives 411 dp, which selects
			// the list.
			updateLayout(dm.widthPixels.toDp())
		}

		observeState()
		setupSpinners()
		val swipeLayout = requireView().findViewById<CubeGridSwipeToRefreshLayout>(R.id.swipe_container)
		// The spinner is stopped at once, and loading progress is shown instead through
		// viewModel.loading.
		swipeLayout.setOnRefreshListener {
			swipeLayout.isRefreshing = false
			viewModel.requestUpdateData()
		}
	}

	override fun releaseBindings() {}

	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		// screenWidthDp is already in dp, so no conversion is needed here, unlike the pixel width
		// in onActivityCreated.
		updateLayout(newConfig.screenWidthDp)
	}

	/**
	 * Maps each column string id to its table column with fixed width; RS is the narrowest at 60.
	 */
	private fun buildColumns(tableColumns: List<Pair<ReportColumn, Boolean>>): List<ReportTable.Column> {

		val availableColumns = mapOf(
			R.string.__report_column_merchant to ReportTable.Column(
				id = R.string.__report_column_merchant,
				title = getString(R.string.__report_column_merchant),
				width = 80
			),
			R.string.__report_column_regs_with_deposit to ReportTable.Column(
				id = R.string.__report_column_regs_with_deposit,
				title = getString(R.string.__report_column_regs_with_deposit),
				width = 80,
				minWidthDp = 120
			),
			R.string.__report_column_profit to ReportTable.Column(
				id = R.string.__report_column_profit,
				title = getString(R.string.__report_column_profit),
				width = 90
			),
			R.string.__report_column_shows to ReportTable.Column(
				id = R.string.__report_column_shows,
				title = getString(R.string.__report_column_shows),
				width = 80
			),
			R.string.__report_column_clicks to ReportTable.Column(
				id = R.string.__report_column_clicks,
				title = getString(R.string.__report_column_clicks),
				width = 70
			),
			R.string.__report_column_direct_link to ReportTable.Column(
				id = R.string.__report_column_direct_link,
				title = getString(R.string.__report_column_direct_link),
				width = 100
			),
			R.string.__report_column_regs to ReportTable.Column(
				id = R.string.__report_column_regs,
				title = getString(R.string.__report_column_regs),
				width = 90
			),
			R.string.report_column_RS to ReportTable.Column(
				id = R.string.report_column_RS,
				title = getString(R.string.report_column_RS),
				width = 60
			),
			R.string.__report_column_cpa to ReportTable.Column(
				id = R.string.__report_column_cpa,
				title = getString(R.string.__report_column_cpa),
				width = 70
			),
			R.string.__report_column_commission to ReportTable.Column(
				id = R.string.__report_column_commission,
				title = getString(R.string.__report_column_commission),
				width = 100
			)
		)
		// Only visible columns are kept, in the stored order, and a visible column whose strId has
		// no entry here throws IllegalStateException.
		return tableColumns.filter { it.second }.map {
				availableColumns[it.first.strId] ?: throw IllegalStateException("not find")
			}
	}

	/**
	 * Divides a pixel count by the display density and truncates toward zero, so 1079 px at
	 * density 2.0 gives 539.
	 */
	private fun Int.toDp(): Int {
		val displayMetrics = DisplayMetrics()
		requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
		return (this / displayMetrics.density).toInt()
	}

	@SuppressLint("SetTextI18n")
	fun attachFunFactory(column: Int): (View, QuickStatAffiliateEntity) -> Unit {
		// Returns a cell binder per column string id; each binder casts the cell view to TextView,
		// and unknown ids get a binder that leaves the cell untouched.
		return when (column) {
			R.string.__report_column_merchant -> object : (View, QuickStatAffiliateEntity) -> Unit {
				override fun invoke(view: View, item: QuickStatAffiliateEntity) {
					(view as TextView).text = merchantNames[item.MI] ?: ""
				}
			}
			R.string.__report_column_profit -> object : (View, QuickStatAffiliateEntity) -> Unit {
				// Money cells print the formatted amount followed by the symbol for the row's
				// merchant name, and a null amount is formatted as 0.0.
				override fun invoke(view: View, item: QuickStatAffiliateEntity) {
					(view as TextView).setTextWithErrorColor("${currencyFormatter.format(item.P?.toDouble() ?: 0.0)} ${CurrencyFormatter.getCurrencySymbol(merchantNames[item.MI] ?: "")}", item.P)
				}
			}
			R.string.__report_column_regs -> object : (View, QuickStatAffiliateEntity) -> Unit {
				// Count cells show "0" for a null value, but still pass the null value as the
				// second argument.
				override fun invoke(view: View, item: QuickStatAffiliateEntity) {
					(view as TextView).setTextWithErrorColor(item.R?.toString() ?: "0", item.R)
				}
			}
			R.string.__report_column_commission -> object : (View, QuickStatAffiliateEntity) -> Unit {
				override fun invoke(view: View, item: QuickStatAffiliateEntity) {
					(view as TextView).setTextWithErrorColor("${currencyFormatter.format(item.CS?.toDouble() ?: 0.0)} ${CurrencyFormatter.getCurrencySymbol(merchantNames[item.MI] ?: "")}", item.CS)
				}
			}
			R.string.__report_column_cpa -> object : (View, QuickStatAffiliateEntity) -> Unit {
				override fun invoke(view: View, item: QuickStatAffiliateEntity) {
					(view as TextView).setTextWithErrorColor( "${currencyFormatter.format(item.CPA?.toDouble() ?: 0.0)} ${CurrencyFormatter.getCurrencySymbol(merchantNames[item.MI] ?: "")}", item.CPA)
				}
			}
			R.string.__report_column_shows -> object : (View, QuickStatAffiliateEntity) -> Unit {
				override fun invoke(view: View, item: QuickStatAffiliateEntity) {
					(view as TextView).setTextWithErrorColor(item.V?.toString() ?: "0", item.V)
				}
			}
			R.string.__report_column_clicks -> object : (View, QuickStatAffiliateEntity) -> Unit {
				override fun invoke(view: View, item: QuickStatAffiliateEntity) {
					(view as TextView).setTextWithErrorColor(item.CL?.toString() ?: "0", item.CL)
				}
			}
			R.string.__report_column_direct_link -> object : (View, QuickStatAffiliateEntity) -> Unit {
				override fun invoke(view: View, item: QuickStatAffiliateEntity) {
					(view as TextView).setTextWithErrorColor(item.DL?.toString() ?: "0", item.DL)
				}
			}
			R.string.__report_column_regs_with_deposit -> object : (View, QuickStatAffiliateEntity) -> Unit {
				override fun invoke(view: View, item: QuickStatAffiliateEntity) {
					(view as TextView).setTextWithErrorColor(item.NAD?.toString() ?: "0", item.NAD)
				}
			}
			R.string.report_column_RS -> object : (View, QuickStatAffiliateEntity) -> Unit {
				// Shows IC, or negative CPA when IC is null, the same value the RS comparator
				// sorts on, while the raw IC is passed as the second argument.
				override fun invoke(view: View, item: QuickStatAffiliateEntity) {
					(view as TextView).setTextWithErrorColor( "${currencyFormatter.format(item.IC ?: (0.0 - (item.CPA ?: 0.0)))} ${CurrencyFormatter.getCurrencySymbol(merchantNames[item.MI] ?: "")}", item.IC)
				}
			}
			else -> object : (View, QuickStatAffiliateEntity) -> Unit {
				override fun invoke(view: View, item: QuickStatAffiliateEntity) {
				}
			}
		}
	}


}
