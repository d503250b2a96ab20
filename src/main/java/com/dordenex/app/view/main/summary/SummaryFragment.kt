/*
 * Shows a summary report as a single-column list on narrow screens or as a configurable table on
 * wide ones, and feeds both from the view model's summaryData. onActivityCreated measures the
 * screen, builds the matching container, then wires the listeners and the view-model observers.
 * onConfigurationChanged repeats the width check and re-shows any open date-range dialog. Both
 * layouts use attachFunFactory, which maps a column's string resource id to a cell binder, and the
 * table also uses compareFunFactory to sort. The table's columns and their order come from a
 * TableSettingsStore keyed by the SummaryColumn class name.
 */
package com.dordenex.app.view.main.summary

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Canvas
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateFormat
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EdgeEffect
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.textfield.TextInputEditText
import com.dordenex.app.R
import com.dordenex.app.common.adapter.ReportTableAdapter
import com.dordenex.app.common.base.BaseActivity
import com.dordenex.app.common.base.BaseFragment
import com.dordenex.app.common.ext.bindSpinner
import com.dordenex.app.common.ext.bindSpinnerWithLiveList
import com.dordenex.app.common.ext.getBaseActivity
import com.dordenex.app.common.ext.setTextWithErrorColor
import com.dordenex.app.common.utils.CurrencyFormatter
import com.dordenex.app.common.view.CubeGridSwipeToRefreshLayout
import com.dordenex.app.common.view.DateRangePickerDialog
import com.dordenex.app.common.view.ReportTable
import com.dordenex.app.di2.ViewModelFactoryProvider
import com.dordenex.app.di.qualifiers.ViewModelKey
import com.dordenex.app.net.report.QuickReport
import com.dordenex.app.view.main.tablesettings.BaseTableSettingsFragment
import com.dordenex.app.view.main.tablesettings.ColumnSettingsManager
import com.dordenex.app.view.main.tablesettings.ReportColumn
import com.dordenex.app.view.main.tablesettings.SummaryColumn
import com.dordenex.app.view.main.tablesettings.TableSettingsStore
import java.text.NumberFormat
import java.util.Date
import javax.inject.Inject
import kotlin.reflect.KClass

/**
 * Implements the swipe container's refresh callback, so onRefresh below runs on a pull-to-refresh.
 */
class SummaryFragment : BaseFragment<SummaryViewModel>(R.layout.fragment_summary),
        CubeGridSwipeToRefreshLayout.OnRefreshListener {

    /**
     * Settings screen for the summary table. It builds its column manager over a store with the
     * same key that bindTableAdapter reads, so both work from the same saved column set.
     */
    class SummaryTableSettingsFragment : BaseTableSettingsFragment() {
        override fun createViewModel(): ColumnSettingsManager {
            // context!! throws if the fragment is not attached when the settings manager is
            // created.
            val tableSettingsStore = TableSettingsStore(
                context!!, SummaryColumn.Companion::fromName,
                SummaryColumn::class.java.simpleName
            )
            return com.dordenex.app.view.main.summary.SummaryTableSettings(
                tableSettingsStore
            )
        }
    }

    /**
     * Injected formatter shared by formatCurrency and formatPercent, so every number cell is
     * formatted the same way.
     */
    @Inject lateinit var numFormatter: NumberFormat
    private fun setupListeners() {
        requireView().findViewById<CubeGridSwipeToRefreshLayout>(R.id.swipe_container).setOnRefreshListener(this)
        // Every edit is pushed to the view model. The promoId observer in observeViewModel writes
        // back only when the text differs, so setText does not start an endless setText and
        // afterTextChanged cycle.
        requireView().findViewById<TextInputEditText>(R.id.media_id_et)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    viewModel.applyPromoId(s.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
            })
        setupPeriodPicker()

    }

    /**
     * Divides pixels by the display density and truncates the result. For example, 1080 px at
     * density 2.625 gives 411.43, which becomes 411 dp.
     */
    private fun pxToDp(px: Int) : Int {
        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        return (px.div(displayMetrics.density)).toInt()
    }

    private fun setupPeriodPicker() {
        // A picker that is already showing under this tag is looked up again, and its listener is
        // pointed at this fragment so that its picks reach the current view model.
        val datePicker = parentFragmentManager.findFragmentByTag("DATE_RANGE_PICKER_DIALOG") as DateRangePickerDialog?
        datePicker?.dateRangeListener = this::periodPickListener
        requireView().findViewById<Chip>(R.id.period_filter).setOnClickListener {
            // periodDates must already hold a value when the chip is tapped; otherwise !! throws.
            val dates = viewModel.periodDates.value!!
            DateRangePickerDialog.newInstance(dates.first, dates.second).apply {
                dateRangeListener = this@SummaryFragment::periodPickListener
                show(this@SummaryFragment.parentFragmentManager, "DATE_RANGE_PICKER_DIALOG")
            }
        }
    }

    /**
     * Passes both picked bounds to the view model as a custom period.
     */
    internal fun periodPickListener(dateStart: Date, dateEnd: Date) {
        viewModel.selectCustomPeriod(dateStart, dateEnd)
    }

    /**
     * Turns the saved column list into table headers. Disabled entries are dropped and the saved
     * order is kept. For example, [(shows, true), (clicks, false), (CTR, true)] yields [shows,
     * CTR]. The map key is the column's strId, and any strId missing from the map makes error()
     * throw IllegalStateException.
     */
    private fun buildReportColumns(columns: List<Pair<ReportColumn, Boolean>>) : List<ReportTable.Column> {
        val columnsResources = mapOf(
                R.string.__report_column_shows to ReportTable.Column(
                        R.string.__report_column_shows,
                        getString(R.string.__report_column_shows)
                ),
                R.string.__report_column_clicks to ReportTable.Column(
                        R.string.__report_column_clicks,
                        getString(R.string.__report_column_clicks)
                ),
                R.string.__report_column_direct_link to ReportTable.Column(
                        R.string.__report_column_direct_link,
                        getString(R.string.__report_column_direct_link)
                ),
                R.string.report_column_CTR to ReportTable.Column(
                        R.string.report_column_CTR,
                        getString(R.string.report_column_CTR)
                ),
                R.string.__report_column_regs to ReportTable.Column(
                        R.string.__report_column_regs,
                        getString(R.string.__report_column_regs)
                ),
                R.string.__report_column_regs_clicks_ratio to ReportTable.Column(
                        R.string.__report_column_regs_clicks_ratio,
                        getString(R.string.__report_column_regs_clicks_ratio)
                ),
                R.string.__report_column_regs_with_deposit to ReportTable.Column(
                        R.string.__report_column_regs_with_deposit,
                        getString(R.string.__report_column_regs_with_deposit)
                ),
                R.string.__report_column_reg_with_depo_regs_ratio to ReportTable.Column(
                        R.string.__report_column_reg_with_depo_regs_ratio,
                        getString(R.string.__report_column_reg_with_depo_regs_ratio)
                ),
                R.string.__total_new_deposit_amount to ReportTable.Column(
                        R.string.__total_new_deposit_amount,
                        getString(R.string.__total_new_deposit_amount)
                ),
                R.string.__new_depositors to ReportTable.Column(
                        R.string.__new_depositors,
                        getString(R.string.__new_depositors)
                ),
                R.string.__report_column_accounts_with_deposits to ReportTable.Column(
                        R.string.__report_column_accounts_with_deposits,
                        getString(R.string.__report_column_accounts_with_deposits)
                ),
                R.string.__report_column_deposits_sum to ReportTable.Column(
                        R.string.__report_column_deposits_sum,
                        getString(R.string.__report_column_deposits_sum)
                ),
                R.string.__report_column_profit to ReportTable.Column(
                        R.string.__report_column_profit,
                        getString(R.string.__report_column_profit)
                ),
                R.string.__report_column_deposits_counts to ReportTable.Column(
                        R.string.__report_column_deposits_counts,
                        getString(R.string.__report_column_deposits_counts)
                ),
                R.string.__report_column_active_players to ReportTable.Column(
                        R.string.__report_column_active_players,
                        getString(R.string.__report_column_active_players)
                ),
                R.string.__report_column_average_profit_per_player to ReportTable.Column(
                        R.string.__report_column_average_profit_per_player,
                        getString(R.string.__report_column_average_profit_per_player)
                ),
                R.string.__report_column_bonus_amount to ReportTable.Column(
                        R.string.__report_column_bonus_amount,
                        getString(R.string.__report_column_bonus_amount)
                ),
                R.string.__commission_amount to ReportTable.Column(
                        R.string.__commission_amount,
                        getString(R.string.__commission_amount)
                ),
                R.string.__report_column_cpa to ReportTable.Column(
                        R.string.__report_column_cpa,
                        getString(R.string.__report_column_cpa)
                ),
                R.string.__report_column_referral_commission to ReportTable.Column(
                        R.string.__report_column_referral_commission,
                        getString(R.string.__report_column_referral_commission)
                ),
                R.string.__report_column_overall_commission to ReportTable.Column(
                        R.string.__report_column_overall_commission,
                        getString(R.string.__report_column_overall_commission)
                )
        )

        // Each new column type needs an entry here as well as in both factories below; otherwise
        // this lookup throws.
        return columns.filter { it.second }.map {
            columnsResources[it.first.strId] ?: error("not found")
        }

    }

    @SuppressLint("SetTextI18n")
    private fun setupTable(table: ReportTable) {
        bindTableAdapter(table, this::attachFunFactory, this::compareFunFactory)
    }

    private fun observeViewModel() {
        observe(viewModel.loadingState) { setProgressVisible(it) }

        // The site spinner shows an empty label for a null site, and a selection calls selectSite.
        bindSpinnerWithLiveList(
            this,
            requireView().findViewById(R.id.site_spinner),
            viewModel.sitesList,
            { it?.name ?: "" },
            viewModel::selectSite,
            viewModel.currentSite,
            { it }
        )

        // Currency entries are labelled by their n field, and an empty string is used when it is
        // null.
        bindSpinnerWithLiveList(
            this,
            requireView().findViewById(R.id.currency_spinner),
            viewModel.currencyList,
            { it.n ?: "" },
            viewModel::selectMerchant,
            viewModel.currentCurrency,
            { it }
        )

        // Period types are labelled from their string resource, and a null entry gets an empty
        // label.
        bindSpinner(
            requireView().findViewById(R.id.period_type_spinner),
            viewModel.periodTypes,
            {it?.let { getString(it.stringId) } ?: ""},
            viewModel::selectPeriod,
            viewModel.periodType,
            { it }
        )

        // A null period is skipped. Otherwise both bounds are printed in the device's short date
        // format as "start - end".
        observe(viewModel.periodDates) { period ->
            val date = period ?: return@observe
            val dateFormat = DateFormat.getDateFormat(context)
            requireView().findViewById<CheckBox>(R.id.period_filter).text =
                "${dateFormat.format(date.first)} - ${dateFormat.format(date.second)}"
        }

        // Only a differing value is written, which keeps the cursor in place while the user types
        // and avoids echoing the watcher's own update.
        observe(viewModel.promoId) { id ->
            if (requireView().findViewById<TextInputEditText>(R.id.media_id_et).text.toString() != id) {
                requireView().findViewById<TextInputEditText>(R.id.media_id_et).setText(id)
            }
        }

        // Shows a message only when consume() returns a non-null value.
        observe(viewModel.errorEvent) { error ->
            error.consume()?.let { showMessage(it) }
        }
    }

    override val viewModelClass: KClass<SummaryViewModel>
        get() = SummaryViewModel::class

    /**
     * Injected with the ViewModelKey qualifier and exposed through viewModelFactoryProvider below.
     */
    @Inject
    @field:ViewModelKey
    lateinit var factoryOfViewModelFactory: ViewModelFactoryProvider
    override val viewModelFactoryProvider: ViewModelFactoryProvider
        get() = factoryOfViewModelFactory

    /**
     * A null amount is shown as 0. The symbol is looked up from the current currency's n, or from
     * an empty string when there is no currency.
     */
    private fun formatCurrency(amount: Double?) =
        "${numFormatter.format(amount ?: 0.0)} ${CurrencyFormatter.getCurrencySymbol(viewModel.currentCurrency.value?.n ?: "" )}"

    /**
     * The value is printed as given, with no scaling by 100, and then " %" is appended.
     */
    private fun formatPercent(amount: Double?) = "${numFormatter.format(amount ?: 0.0)} %"

    /**
     * Builds the table adapter from the saved columns. Each column carries the id-to-binder and
     * id-to-comparator factories, so cells and sorting are resolved per column id.
     */
    private fun bindTableAdapter(
            table: ReportTable,
            attachFunFactory: (Int) -> (View, QuickReport) -> Unit,
            compareFunFactory: (Int) -> (QuickReport, QuickReport) -> Int
    ) {
        // A fresh store is read on every call, so a rebuild after a settings change picks up the
        // new column set. mergeWithSaved runs before getColumns so that the saved choices are
        // applied to the list.
        val columns =  TableSettingsStore(context!!, SummaryColumn.Companion::fromName,
                SummaryColumn::class.java.simpleName).let{
            SummaryTableSettings(it).apply { mergeWithSaved() }
        }.let { buildReportColumns(it.getColumns()) }

        val adapter = table.buildTable(columns)
                .map { ReportTableAdapter.Column(it, attachFunFactory, compareFunFactory) }
                .let { ReportTableAdapter(it, onUpdateClick = viewModel::refreshData) }
        table.setAdapter(adapter)
        // Opens the table settings screen. When that screen notifies its listeners, the whole
        // table is rebuilt.
        table.setSettingsBtnClick {
            val fragment = SummaryTableSettingsFragment()
            fragment.listeners.add {
                // Observers are removed before the new table registers its own on summaryData.
                // Without this, the discarded adapter would keep receiving updates.
                viewModel.summaryData.removeObservers(viewLifecycleOwner)
                requireView().findViewById<FrameLayout>(R.id.report_data_container).removeAllViews()
                requireView().findViewById<FrameLayout>(R.id.report_data_container).addView(ReportTable(requireContext()).apply {
                    setupTable(this)
                })

            }
            getBaseActivity().showTableSettings(fragment)
        }
        // From here on, summaryData changes reach the adapter through SingleRowAdapterUpdater.
        observe(viewModel.summaryData, SingleRowAdapterUpdater(adapter))
    }

    /**
     * Maps a column id to a cell binder. Percent columns use formatPercent and money columns use
     * formatCurrency, and both pass the raw value to setTextWithErrorColor. Any id not listed gets
     * NoOpBinder and leaves its cell untouched.
     */
    private fun attachFunFactory(id: Int): (View, QuickReport) -> Unit {
       return when (id) {
            R.string.__report_column_shows -> ViewsBinder
            R.string.__report_column_clicks -> ClicksTextBinder
            R.string.__report_column_direct_link -> DirectLinksTextBinder
            // CTR is shown as a percent. Its raw value goes along as the second argument to
            // setTextWithErrorColor.
            R.string.report_column_CTR -> { view, report -> (view as TextView).setTextWithErrorColor(formatPercent(report.CTR), report.CTR) }
            R.string.__report_column_regs -> RegsTextBinder
            R.string.__report_column_regs_clicks_ratio -> { view, report -> (view as TextView).setTextWithErrorColor(formatPercent(report.regsToClicksRatio), report.regsToClicksRatio) }
            R.string.__report_column_regs_with_deposit -> RegsWithDepositsTextBinder
            R.string.__report_column_reg_with_depo_regs_ratio -> { view, report -> (view as TextView).setTextWithErrorColor(formatPercent(report.regsWithDepositsToRegsRatio), report.regsWithDepositsToRegsRatio) }
            // Money columns such as this one get the current currency's symbol appended.
            R.string.__total_new_deposit_amount -> { view, report -> (view as TextView).setTextWithErrorColor(formatCurrency(report.newDepositAmount), report.newDepositAmount)}
            R.string.__new_depositors -> NewDepositorsBinder
            R.string.__report_column_accounts_with_deposits -> AccountsWithDepositsBinder
            R.string.__report_column_deposits_sum -> { view, report -> (view as TextView).setTextWithErrorColor(formatCurrency(report.depositAmount), report.depositAmount)}
            R.string.__report_column_profit -> { view, report -> (view as TextView).setTextWithErrorColor(formatCurrency(report.profit), report.profit)}
            R.string.__report_column_deposits_counts -> DepositsCountBinder
            R.string.__report_column_active_players -> ActivePlayersBinder
            R.string.__report_column_average_profit_per_player -> { view, report -> (view as TextView).setTextWithErrorColor(formatCurrency(report.activePlayersAverageProfit), report.activePlayersAverageProfit)}
            R.string.__report_column_bonus_amount -> { view, report -> (view as TextView).setTextWithErrorColor(formatCurrency(report.bonus), report.bonus)}
            R.string.__commission_amount -> { view, report -> (view as TextView).setTextWithErrorColor(formatCurrency(report.commissionAmount), report.commissionAmount)}
            R.string.__report_column_cpa -> { view, report -> (view as TextView).setTextWithErrorColor(formatCurrency(report.CPA), report.CPA)}
            R.string.__report_column_referral_commission -> { view, report -> (view as TextView).setTextWithErrorColor(formatCurrency(report.referralCommissions), report.referralCommissions)}
            R.string.__report_column_overall_commission -> { view, report -> (view as TextView).setTextWithErrorColor(formatCurrency(report.overallCommission), report.overallCommission)}
           else -> NoOpBinder
       }
    }


    /**
     * Maps a column id to the comparator used for sorting. Any id not listed gets ZeroComparator.
     */
    private fun compareFunFactory(id: Int): (QuickReport, QuickReport) -> Int {
        return when (id) {
            R.string.__report_column_shows -> ViewsComparator
            R.string.__report_column_clicks -> ClicksComparator
            R.string.__report_column_direct_link -> DirectLinksComparator
            R.string.report_column_CTR -> CtrComparator
            R.string.__report_column_regs -> RegsComparator
            R.string.__report_column_regs_clicks_ratio -> RegsToClicksRatioComparator
            R.string.__report_column_regs_with_deposit -> RegsWithDepositsComparator
            R.string.__report_column_reg_with_depo_regs_ratio -> RegsWithDepositsRatioComparator
            R.string.__total_new_deposit_amount -> NewDepositAmountComparator
            R.string.__new_depositors -> NewDepositorsComparator
            R.string.__report_column_accounts_with_deposits -> AccountsWithDepositsComparator
            R.string.__report_column_deposits_sum -> DepositAmountComparator
            R.string.__report_column_profit -> ProfitComparator
            R.string.__report_column_deposits_counts -> DepositsCountComparator
            R.string.__report_column_active_players -> ActivePlayersComparator
            R.string.__report_column_average_profit_per_player -> ActivePlayersAverageProfitComparator
            R.string.__report_column_bonus_amount -> BonusComparator
            R.string.__commission_amount -> CommissionAmountComparator
            R.string.__report_column_cpa -> CpaComparator
            R.string.__report_column_referral_commission -> ReferralCommissionsComparator
            R.string.__report_column_overall_commission -> OverallCommissionComparator
            else -> ZeroComparator
        }
    }

    /**
     * Order matters here: the container must exist before setupListeners and observeViewModel look
     * up views in it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        addTitleBar(R.string.__summary_report, R.drawable.ic_summary)
        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Resetting lastWidth to 0 makes the next width check build a layout whatever the width
        // is.
        lastWidth = 0
        // The width in pixels is converted to dp so that it can be compared against the 600 dp
        // threshold.
        updateLayoutForWidth(pxToDp(displayMetrics.widthPixels))
        setupListeners()
        observeViewModel()
    }

    /**
     * The last width in dp, where 0 means no layout has been built yet.
     */
    private var lastWidth = 0

    // Below 600dp the report is shown as a list, from 600dp on as a table
    private fun updateLayoutForWidth(width: Int) {
        Log.d("SummaryFragment", "current width $width")
        // The list is built on the first call or when the width drops from 600 dp or more to below
        // it. For example, 800 then 400 rebuilds, while 400 then 500 changes nothing. From 0 to
        // 700 the else branch builds the table, because 0 < 600.
        if ((lastWidth >= 600 || lastWidth == 0) && width < 600) {
            (activity as? BaseActivity)?.removeTableSettings()
            // Drops the previous layout's summaryData observers so that only the new adapter is
            // updated.
            viewModel.summaryData.removeObservers(viewLifecycleOwner)
            requireView().findViewById<FrameLayout>(R.id.report_data_container).removeAllViews()
            requireView().findViewById<FrameLayout>(R.id.report_data_container).addView(RecyclerView(requireContext()).apply {
                layoutManager = LinearLayoutManager(context)
                val adapter =
                    SummaryAdapter(this@SummaryFragment::attachFunFactory, viewModel::refreshData)
                observe(viewModel.summaryData, SingleRowListAdapter(adapter))
                // Each edge effect draws nothing, so no overscroll glow is shown when the list
                // hits its ends.
                edgeEffectFactory = object : RecyclerView.EdgeEffectFactory() {
                    override fun createEdgeEffect(
                        view: RecyclerView,
                        direction: Int
                    ): EdgeEffect {
                        return object : EdgeEffect(requireContext()) {
                            override fun draw(canvas: Canvas?): Boolean {
                                return false
                            }
                        }

                    }
                }
                this.adapter = adapter
            })
        } else if (width >= 600 && lastWidth < 600) {
            viewModel.summaryData.removeObservers(viewLifecycleOwner)
            requireView().findViewById<FrameLayout>(R.id.report_data_container).removeAllViews()
            requireView().findViewById<FrameLayout>(R.id.report_data_container).addView(ReportTable(requireContext()).apply {
                setupTable(this)
            })
        }
        // Saved after every check so that the next call can detect a crossing.
        lastWidth = width
    }

    /**
     * Left empty, so there are no bindings to release here.
     */
    override fun releaseBindings() {}

    override fun onRefresh() {
        // The spinner is cleared at once; loading progress comes from the loadingState observer
        // instead.
        requireView().findViewById<CubeGridSwipeToRefreshLayout>(R.id.swipe_container).isRefreshing = false
        viewModel.refreshData()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        (parentFragmentManager.findFragmentByTag("DATE_RANGE_PICKER_DIALOG") as DateRangePickerDialog?)?.let {
            parentFragmentManager.beginTransaction().apply {
                remove(it)
                commit()
            }
            Handler().post(DateRangePickerRunnable(it, parentFragmentManager))
        }
        // screenWidthDp is already in dp, so no pxToDp conversion is needed.
        updateLayoutForWidth(newConfig.screenWidthDp)
    }

}
