/*
 * Shows a dashboard of quick reports: totals for the chosen currency, plus per-report rows that
 * appear as a RecyclerView list below 600dp and as a sortable ReportTable at 600dp or wider.
 * Dependencies must be injected before the view model is first used, and onActivityCreated builds
 * the first layout. The currencySymbols map is filled from the view model's currency items and
 * read by list rows, table cells and the merchant sort. One lifelong observation of quick reports
 * stores the latest model and forwards it to the consumer that the active list or table registered
 * last. Period and merchant spinners feed their selections back to the view model.
 */
package com.dordenex.app.presentation.reports.dashboard

import activities.BaseActivity
import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bindings.FragmentDashboardBinding
import columnsettings.ColumnsConfig
import columnsettings.ColumnsPreferences
import columnsettings.ColumnsSettingsDialog
import columnsettings.TableColumn
import com.dordenex.app.common.extentions.baseActivity
import com.dordenex.app.common.extentions.bindSpinnerAdapterWithStateFlow
import com.dordenex.app.common.extentions.observeWithLifecycle
import com.dordenex.app.common.extentions.setSignedText
import com.dordenex.app.core.presentstion.fragment.BaseFragment
import com.dordenex.app.view.main.MainActivity
import com.dordenex.app.view.main.tablesettings.PartnerQuickReportColumn
import com.dordenex.application_1xbet.R
import com.dordenex.core.common.DependencyHolder
import com.dordenex.core.common.viewBinding
import com.dordenex.core.ui.view.ReportTable
import di.DashboardDependencies
import java.text.NumberFormat
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.flatMapMerge
import reportmodels.QuickReport
import reportmodels.QuickReportModel
import tables.TableAdapter
import utils.SpinnerUtils
import utils.SymbolFormatter

class DashboardFragment : BaseFragment(R.layout.fragment_dashboard) {

    /**
     * The factory behind this delegate is an injected lateinit field, so injectDependencies must
     * have run before the first access or the lateinit read throws.
     */
    override val viewModel: DashboardViewModel by viewModels { viewModelFactory }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Last width in dp that a layout was built for; 0 means none yet, and applyLayoutForWidth then
     * always builds either the list or the table.
     */
    private var previousWidth: Int = 0

    private val binding by viewBinding(FragmentDashboardBinding::bind)

    /**
     * Keyed by the currency id parsed from each currency item, with the item's name as the value;
     * an id with no entry shows as an empty string through orEmpty.
     */
    private val currencySymbols = mutableMapOf<Int, String>()

    /**
     * Only the most recently registered list or table receives reports, because each layout switch
     * replaces this callback.
     */
    private var quickReportsConsumer: ((QuickReportModel) -> Unit)? = null
    /**
     * Cached so a freshly built list or table is filled at once instead of waiting for the next
     * emission.
     */
    private var lastQuickReports: QuickReportModel? = null
    private val currencyFormatter: NumberFormat by lazy { NumberFormat.getNumberInstance(Locale.getDefault()) }

    /**
     * Created once and reused each time the layout falls back to the list; its first use reads
     * viewModel, so injection must already be done.
     */
    private val quickReportAdapter: QuickReportAdapter by lazy {
        QuickReportAdapter({ currencyId -> currencySymbols[currencyId].orEmpty() }, viewModel::onReportClick)
    }

    /**
     * Builds the same preferences as bindTable, with the same key parser and the same store name,
     * so what the sheet saves is what the next table loads.
     */
    class ColumnSettingsSheet : ColumnsSettingsDialog() {
        override fun createColumnsConfig(): ColumnsConfig {
            val preferences = ColumnsPreferences(
                requireContext(),
                PartnerQuickReportColumn.Companion::fromKey,
                PartnerQuickReportColumn::class.java.simpleName
            )
            return QuickReportColumns(preferences)
        }
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        this.hideTitleBar()
    }

    /**
     * Fetches the dashboard component from the application's dependency map; if the application is
     * not a DependencyHolder or holds no DashboardDependencies, error throws
     * IllegalStateException.
     */
    override fun injectDependencies() {
        val application = requireActivity().application
        val dependencyHolder = application as? DependencyHolder
        if (dependencyHolder != null) {
            val dependencies =
                dependencyHolder.dependencies[DashboardDependencies::class.java]?.get() as? DashboardDependencies
            if (dependencies != null) {
                dependencies.dashboardComponent().inject(this)
                return
            }
        }
        error("Cannot create dependency ${DashboardDependencies::class.java}")
    }

    override fun subscribeToState() {
        this.subscribeProgressDialogState()
        this.subscribeToCurrencies()
        this.subscribeDashboardSumState()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Example: 1080 px at density 2.75 gives 392 dp, so the list layout is chosen.
        val screenWidthDp = pxToDp(displayMetrics.widthPixels)
        // Resetting to 0 forces a rebuild when the view is recreated, because 0 satisfies the list
        // branch for narrow widths and the table branch for wide ones.
        previousWidth = 0
        this.applyLayoutForWidth(screenWidthDp)
        this.initSpinnersListeners()

        binding.swipeRefresh.setOnRefreshListener {
            // The swipe indicator is turned off at once, so loading feedback comes only from the
            // progress overlay driven by isLoading.
            binding.swipeRefresh.isRefreshing = false
            viewModel.refresh()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // screenWidthDp is already in dp, and the layout is rebuilt only when the width crosses
        // 600.
        this.applyLayoutForWidth(newConfig.screenWidthDp)
    }

    private fun hideTitleBar() {
        if (requireActivity() !is MainActivity) return
        baseActivity.findViewById<FrameLayout>(R.id.titlebar).visibility = View.GONE
    }

    // Below 600dp the reports are shown as a list, otherwise as a table
    private fun applyLayoutForWidth(width: Int) {
        // Trace: previous 800 and new 500 builds the list; previous 500 and new 550 matches
        // neither branch, so views stay and only previousWidth changes; previous 500 and new 700
        // builds the table.
        if ((previousWidth >= 600 || previousWidth == 0) && width < 600) {
            val activity = getActivity()
            if (activity is BaseActivity) {
                val baseActivity: BaseActivity = activity
                baseActivity.onCompactLayout()
            }
            binding.container.removeAllViews()
            val rv = RecyclerView(requireContext())
            binding.container.addView(rv)
            rv.layoutManager = LinearLayoutManager(requireContext())
            rv.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            rv.adapter = quickReportAdapter
            // Replaces any consumer a table registered, so a table built before stops receiving
            // reports.
            subscribeToQuickReports { quickReportAdapter.setItems(it.items) }
        } else if ((width >= 600) && (previousWidth < 600)) {
            binding.container.removeAllViews()
            val table = ReportTable(requireContext())
            setupTableColumns(table)
            binding.container.addView(table)
        }
        previousWidth = width
    }

    @SuppressLint("SetTextI18n")
    private fun setupTableColumns(table: ReportTable) {
        // cellBinderFor supplies the binder for each column id, and the lambda supplies a
        // comparator for the same id.
        table.bindTable(
            this::cellBinderFor,
            {
                // Any column id not listed below gets a comparator that calls every pair equal.
                when (it) {
                    // Sorts by the symbol strings in alphabetical order, not by the numeric
                    // currency ids.
                    R.string.report_column_merchant -> { first, second ->
                        currencySymbols[first.currencyId].orEmpty()
                            .compareTo(currencySymbols[second.currencyId].orEmpty())
                    }
                    R.string.report_column_regs_with_deposit -> { first, second ->
                        first.regsWithDeposit.compareTo(second.regsWithDeposit)
                    }
                    // Sorts by income minus cpa, the same value the RS cell displays.
                    R.string.report_column_RS -> { first, second ->
                        (first.income - first.cpa).compareTo(second.income - second.cpa)
                    }
                    R.string.report_column_cpa -> { first, second -> first.cpa.compareTo(second.cpa) }
                    R.string.report_column_clicks -> { first, second -> first.clicks.compareTo(second.clicks) }
                    R.string.report_column_shows -> { first, second -> first.shows.compareTo(second.shows) }
                    R.string.report_column_commission -> { first, second ->
                        first.commission.compareTo(second.commission)
                    }
                    R.string.report_column_direct_link -> { first, second ->
                        first.directLinks.compareTo(second.directLinks)
                    }
                    R.string.report_column_profit -> { first, second -> first.profit.compareTo(second.profit) }
                    R.string.report_column_regs -> { first, second -> first.regs.compareTo(second.regs) }
                    else -> { _, _ -> 0 }
                }
            }
        )
    }

    private fun initSpinnersListeners() {
        // Period items with ids 10 to 14 get localized labels, so an item with id "12" shows
        // current_month_dashboard; any other id shows the item's own name.
        val periods = mapOf(
            10 to R.string.today,
            11 to R.string.yesterday_dashboard,
            12 to R.string.current_month_dashboard,
            13 to R.string.last_month,
            14 to R.string.sum_30_dashboard
        )

        SpinnerUtils.setUp(binding.spinnerPeriod)
        SpinnerUtils.setUp(binding.spinnerMerchant)

        // Receives the spinner, the items flow, a label function, the callback for a user
        // selection and the flow of the current selection.
        bindSpinnerAdapterWithStateFlow(
            binding.spinnerPeriod,
            viewModel.periodItems,
            { item -> periods[item.id.toInt()]?.let { getString(it) } ?: item.name },
            viewModel::selectPeriod,
            viewModel.selectedPeriod
        )

        bindSpinnerAdapterWithStateFlow(
            binding.spinnerMerchant,
            viewModel.currencyItems,
            { item -> item.name },
            viewModel::selectCurrency,
            viewModel.selectedCurrency
        )
    }

    /**
     * Loads the saved column choice, keeps only the enabled columns, sets them on this table and
     * wraps each returned column with the cell binder and comparator factories.
     */
    private fun ReportTable.bindTable(
        l1: (Int) -> (View, QuickReport) -> Unit,
        l2: (Int) -> (QuickReport, QuickReport) -> Int
    ) {
        val preferences = ColumnsPreferences(
            requireContext(),
            PartnerQuickReportColumn.Companion::fromKey,
            PartnerQuickReportColumn::class.java.simpleName
        )
        val columnsConfig: ColumnsConfig = QuickReportColumns(preferences)
        // load runs before columns(), so the saved visibility and order are used rather than
        // defaults.
        columnsConfig.load()
        val columns = this.setColumns(buildColumns(columnsConfig.columns()))
            .map { TableAdapter.ColumnBinding(it, l1, l2) }
        val tableAdapter = TableAdapter<QuickReport>(columns, onItemClick = viewModel::onReportClick)

        this.adapter = tableAdapter
        this.setSettingsBtnClick {
            val bs = ColumnSettingsSheet()
            // Rebuild the table once the column settings change
            bs.listeners.add {
                binding.container.removeAllViews()
                val table = ReportTable(requireContext())
                setupTableColumns(table)
                binding.container.addView(table)
            }
            baseActivity.showBottomSheet(bs)
        }

        subscribeToQuickReports { tableAdapter.setItems(it.items) }
    }

    private fun subscribeDashboardSumState() {
        // Set to the chosen currency's name before its sums are collected, and each of the five
        // totals below uses it.
        var currencySymbol = ""
        viewModel.selectedCurrency
            .flatMapMerge { currency ->
                currencySymbol = currency.name
                viewModel.dashboardSum
            }
            .observeWithLifecycle(this) { sumState ->
                binding.textCommission.text = formatSum(sumState.commission, currencySymbol)
                binding.textCpa.text = formatSum(sumState.cpa, currencySymbol)
                binding.textProfit.text = formatSum(sumState.profit, currencySymbol)
                binding.textRevenueShare.text = formatSum(sumState.revenueShare, currencySymbol)
                binding.textIncome.text = formatSum(sumState.income, currencySymbol)
            }
    }

    private fun subscribeProgressDialogState() {
        viewModel.isLoading.observeWithLifecycle(this) { isLoading ->
            binding.progressDialog.root.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }

    private fun subscribeToCurrencies() {
        viewModel.currencyItems.observeWithLifecycle(this) { currencyItems ->
            currencyItems.forEach { item ->
                val currencyTypeId = item.id.toIntOrNull() ?: 0
                currencySymbols[currencyTypeId] = item.name
            }
        }
    }

    /**
     * Only the first call starts the observation; later calls just swap the consumer and replay
     * the cached model. Example: the list starts observing, then a widening to the table replaces
     * the consumer and fills the table from lastQuickReports at once.
     */
    private fun subscribeToQuickReports(l: (QuickReportModel) -> Unit) {
        val subscribed = quickReportsConsumer != null
        quickReportsConsumer = l
        lastQuickReports?.let(l)
        if (!subscribed) {
            viewModel.quickReports.observeWithLifecycle(this) {
                lastQuickReports = it
                quickReportsConsumer?.invoke(it)
            }
        }
    }

    private fun formatSum(sum: Double, symbol: String): String {
        // Totals put the symbol before the number, while table cells in cellBinderFor put it
        // after.
        return SymbolFormatter.symbolOf(symbol) + " " + SymbolFormatter.numberFormat.format(sum)
    }

    @SuppressLint("SetTextI18n")
    fun cellBinderFor(id: Int): (View, QuickReport) -> Unit {
        return when (id) {
            R.string.report_column_merchant -> { view, item -> (view as TextView).text = currencySymbols[item.currencyId].orEmpty() }
            R.string.report_column_clicks -> { view, item -> (view as TextView).text = item.clicks.toString() }
            R.string.report_column_shows -> { view, item -> (view as TextView).text = item.shows.toString() }
            R.string.report_column_regs -> { view, item -> (view as TextView).text = item.regs.toString() }
            R.string.report_column_regs_with_deposit -> { view, item -> (view as TextView).text = item.regsWithDeposit.toString() }
            R.string.report_column_direct_link -> { view, item -> (view as TextView).text = item.directLinks.toString() }
            R.string.report_column_commission -> { view, item -> (view as TextView).setSignedText(currencyFormatter.format(item.commission) + " " + SymbolFormatter.symbolOf(currencySymbols[item.currencyId].orEmpty()), item.commission) }
            R.string.report_column_cpa -> { view, item -> (view as TextView).setSignedText(currencyFormatter.format(item.cpa) + " " + SymbolFormatter.symbolOf(currencySymbols[item.currencyId].orEmpty()), item.cpa) }
            R.string.report_column_profit -> { view, item -> (view as TextView).setSignedText(currencyFormatter.format(item.profit) + " " + SymbolFormatter.symbolOf(currencySymbols[item.currencyId].orEmpty()), item.profit) }
            // The text shows income minus cpa. The value passed for the sign is the same difference.
            R.string.report_column_RS -> { view, item -> (view as TextView).setSignedText(currencyFormatter.format(item.income - item.cpa) + " " + SymbolFormatter.symbolOf(currencySymbols[item.currencyId].orEmpty()), item.income - item.cpa) }
            else -> { _, _ -> }
        }
    }

    /**
     * Keeps enabled columns in the order the config lists them and maps each strId to a column
     * with a fixed width; a strId with no entry in the map throws IllegalStateException.
     */
    private fun buildColumns(columns: List<Pair<TableColumn, Boolean>>): List<ReportTable.Column> {
        val map = mapOf(
            R.string.report_column_merchant to ReportTable.Column(
                id = R.string.report_column_merchant,
                title = getString(R.string.report_column_merchant),
                width = 80
            ),
            R.string.report_column_regs_with_deposit to ReportTable.Column(
                id = R.string.report_column_regs_with_deposit,
                title = getString(R.string.report_column_regs_with_deposit),
                width = 80,
                maxWidth = 120
            ),
            R.string.report_column_profit to ReportTable.Column(
                id = R.string.report_column_profit,
                title = getString(R.string.report_column_profit),
                width = 90
            ),
            R.string.report_column_shows to ReportTable.Column(
                id = R.string.report_column_shows,
                title = getString(R.string.report_column_shows),
                width = 80
            ),
            R.string.report_column_clicks to ReportTable.Column(
                id = R.string.report_column_clicks,
                title = getString(R.string.report_column_clicks),
                width = 70
            ),
            R.string.report_column_direct_link to ReportTable.Column(
                id = R.string.report_column_direct_link,
                title = getString(R.string.report_column_direct_link),
                width = 100
            ),
            R.string.report_column_regs to ReportTable.Column(
                id = R.string.report_column_regs,
                title = getString(R.string.report_column_regs),
                width = 90
            ),
            R.string.report_column_RS to ReportTable.Column(
                id = R.string.report_column_RS,
                title = getString(R.string.report_column_RS),
                width = 60
            ),
            R.string.report_column_cpa to ReportTable.Column(
                id = R.string.report_column_cpa,
                title = getString(R.string.report_column_cpa),
                width = 70
            ),
            R.string.report_column_commission to ReportTable.Column(
                id = R.string.report_column_commission,
                title = getString(R.string.report_column_commission),
                width = 100
            )
        )

        return columns
            .filter { it.second }
            .map { map[it.first.strId]?.let { it } ?: error("not find") }
    }

    private fun pxToDp(pixels: Int): Int {
        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Divides by density and truncates, so 1080 px at density 2.75 gives 392.
        return (pixels / displayMetrics.density).toInt()
    }

}
