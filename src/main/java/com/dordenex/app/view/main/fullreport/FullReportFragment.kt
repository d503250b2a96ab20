/*
 * Shows a full profit report as a sortable table, with filter controls for merchant, site, quick
 * period, custom date range and a media id, all backed by FullReportViewModel. onActivityCreated
 * first subscribes to the view model's LiveData, then builds the table from the saved column
 * settings, and then re-links any restored date-range dialog. Filter edits go into the view model,
 * which publishes report params and report results; these flow back into the date chip, the
 * media-id field and the table adapter. Table columns are keyed by string resource ids:
 * buildColumns picks the checked ones, and binder and comparator factories inside setupTable fill
 * and sort their cells. reportAdapter is state shared between setupTable and the result observer.
 */
package com.dordenex.app.view.main.fullreport

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import com.google.android.material.chip.Chip
import com.google.android.material.textfield.TextInputEditText
import com.dordenex.app.R as AppR
import com.dordenex.app.di2.ViewModelFactoryProvider
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.ReportPeriod
import com.dordenex.app.common.adapter.ReportTableAdapter
import com.dordenex.app.common.base.BaseFragment
import com.dordenex.app.common.bet.PdfFileExporter
import com.dordenex.app.common.bet.ScopedStorageTarget
import com.dordenex.app.common.ext.bindSpinner
import com.dordenex.app.common.ext.bindSpinnerWithLiveList
import com.dordenex.app.common.ext.baseActivity
import com.dordenex.app.common.ext.setTextWithErrorColor
import com.dordenex.app.common.permission.PermissionChecker
import com.dordenex.app.common.utils.CurrencyFormatter
import com.dordenex.app.common.view.CubeGridSwipeToRefreshLayout
import com.dordenex.app.common.view.DateRangePickerDialog
import com.dordenex.app.common.view.ReportTable
import com.dordenex.app.di.qualifiers.ViewModelKey
import com.dordenex.app.net.entities.ItemEntity
import com.dordenex.app.net.report.FullProfitReport
import com.dordenex.app.view.main.tablesettings.BaseTableSettingsFragment
import com.dordenex.app.view.main.tablesettings.ColumnSettingsManager
import com.dordenex.app.view.main.tablesettings.CommonReportColumn
import com.dordenex.app.view.main.tablesettings.ReportColumn
import com.dordenex.app.view.main.tablesettings.TableSettingsStore
import com.dordenex.application_1xbet.R
import java.text.NumberFormat
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class FullReportFragment : BaseFragment<FullReportViewModel>(R.layout.fragment_full_report) {

    companion object {
        /**
         * One tag is used to find, create and re-show the single date-range dialog, so
         * attachDatePickerListener, onReportParamsLoaded and onConfigurationChanged all reach the
         * same fragment.
         */
        private const val DATE_RANGE_PICKER_DIALOG_TAG = "DATE_RANGE_PICKER_DIALOG"
    }

    /**
     * Returned by the viewModelFactoryProvider override, so BaseFragment builds
     * FullReportViewModel through this injected provider.
     */
    @Inject
    @field:ViewModelKey
    lateinit var factoryOfViewModelFactory: ViewModelFactoryProvider

    /**
     * Injected formatter that formatAmount uses for every money cell, so its locale and fraction
     * settings decide how amounts look in the table.
     */
    @Inject
    lateinit var currencyFormatter: NumberFormat

    @Inject
    lateinit var logger: ErrorLogger

    /**
     * Assigned only in setupTable; any access before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var reportAdapter: ReportTableAdapter<FullProfitReport>

    /**
     * Lazy, so baseActivity, logger and the rationale string are read on first use rather than at
     * construction, when the fragment is not yet attached.
     */
    internal val presenter by lazy {
        PdfFileExporter(
            PermissionChecker(baseActivity),
            ScopedStorageTarget(baseActivity, logger),
            getString(R.string.__pdf_export_permission_rationale)
        )
    }


    /**
     * A dialog that the FragmentManager restores after recreation no longer holds the lambda set
     * in onReportParamsLoaded, because a runtime-assigned property is not saved. The listener is
     * therefore attached again here; nothing happens when no dialog with the tag exists.
     */
    @SuppressLint("ResourceType")
    private fun attachDatePickerListener() {
        requireFragmentManager().findFragmentByTag(DATE_RANGE_PICKER_DIALOG_TAG)
            ?.let { it as DateRangePickerDialog }
            ?.dateRangeListener = ::periodPickListener
    }

    /**
     * Each entry pairs a resource id with a column whose header is that string and whose width is
     * fixed. Only checked columns are returned, in the input order. For example, [(A, true), (B,
     * false), (C, true)] yields the columns for A and C. If a checked column's strId has no entry
     * in the map, error throws IllegalStateException.
     */
    internal fun buildColumns(checkedColumns: List<Pair<ReportColumn, Boolean>>): List<ReportTable.Column> {
        // The map is rebuilt on every call because the headers come from getString, which needs an
        // attached context.
        val ids = mapOf<Int, ReportTable.Column>(
            R.string.__report_column_partner_id to ReportTable.Column(
                R.string.__report_column_partner_id,
                getString(R.string.__report_column_partner_id),
                width = 80
            ),
            R.string.__report_column_site_id to ReportTable.Column(
                R.string.__report_column_site_id,
                getString(R.string.__report_column_site_id),
                width = 80
            ),
            R.string.__report_column_site to ReportTable.Column(
                R.string.__report_column_site,
                getString(R.string.__report_column_site),
                width = 100
            ),
            R.string.__report_column_merchant to ReportTable.Column(
                R.string.__report_column_merchant,
                getString(R.string.__report_column_merchant),
                width = 60
            ),
            R.string.__report_column_shows to ReportTable.Column(
                R.string.__report_column_shows,
                getString(R.string.__report_column_shows),
                width = 70
            ),
            R.string.__report_column_clicks to ReportTable.Column(
                R.string.__report_column_clicks,
                getString(R.string.__report_column_clicks),
                width = 60
            ),
            R.string.__report_column_direct_link to ReportTable.Column(
                R.string.__report_column_direct_link,
                getString(R.string.__report_column_direct_link),
                width = 120
            ),
            R.string.__report_column_clicks_and_shows to ReportTable.Column(
                R.string.__report_column_clicks_and_shows,
                getString(R.string.__report_column_clicks_and_shows),
                width = 100
            ),
            R.string.__report_column_regs to ReportTable.Column(
                R.string.__report_column_regs,
                getString(R.string.__report_column_regs),
                width = 100
            ),
            R.string.__report_column_regs_with_deposit to ReportTable.Column(
                R.string.__report_column_regs_with_deposit,
                getString(
                    R.string.__report_column_regs_with_deposit
                ),
                width = 100, minWidthDp = 120
            ),
            R.string.__report_column_accounts_with_deposits to ReportTable.Column(
                R.string.__report_column_accounts_with_deposits,
                getString(
                    R.string.__report_column_accounts_with_deposits
                ),
                width =180
            ),
            R.string.__total_new_deposit_amount to ReportTable.Column(
                R.string.__total_new_deposit_amount,
                getString(R.string.__total_new_deposit_amount),
                width = 200
            ),
            R.string.__report_column_deposits_sum to ReportTable.Column(
                R.string.__report_column_deposits_sum,
                getString(R.string.__report_column_deposits_sum),
                width = 120
            ),
            R.string.__report_column_deposits_counts to ReportTable.Column(
                R.string.__report_column_deposits_counts,
                getString(R.string.__report_column_deposits_counts),
                width = 120
            ),
            R.string.__report_column_amounts_of_bets to ReportTable.Column(
                R.string.__report_column_amounts_of_bets,
                getString(R.string.__report_column_amounts_of_bets),
                width = 120
            ),
            R.string.__report_column_active_gamers_count to ReportTable.Column(
                R.string.__report_column_active_gamers_count,
                getString(
                    R.string.__report_column_active_gamers_count
                ),
                width = 160
            ),
            R.string.__report_column_bonuses to ReportTable.Column(
                R.string.__report_column_bonuses,
                getString(
                    R.string.__report_column_bonuses
                ),
                width = 70
            ),
            R.string.__report_column_profit to ReportTable.Column(
                R.string.__report_column_profit,
                getString(R.string.__report_column_profit),
                width = 70
            ),
            R.string.__report_column_cpa to ReportTable.Column(
                R.string.__report_column_cpa,
                getString(R.string.__report_column_cpa),
                width = 70
            ),
            R.string.__report_column_commission to ReportTable.Column(
                R.string.__report_column_commission,
                getString(
                    R.string.__report_column_commission
                ),
                width = 70
            ),
            R.string.__report_column_cpa_and_comission to ReportTable.Column(
                R.string.__report_column_cpa_and_comission,
                getString(
                    R.string.__report_column_cpa_and_comission
                ),
                width = 100
            )
        )

        return checkedColumns
            .filter { it.second }
            .map { ids[it.first.strId] ?: error("not found") }
    }

    /**
     * Looks up the current value of the currencies LiveData and returns the name of the entry
     * whose value string equals id.toString(). It returns "" when the list is not loaded yet or
     * nothing matches, so callers always get a non-null name.
     */
    internal fun getItemName(id: Int?): String {
        return viewModel.getCurrencies().value?.find { it.value == id?.toString() }?.name ?: ""
    }

    @SuppressLint("SimpleDateFormat")
    private fun loadData() {
        // The title-bar click reaches here; the work runs on the IO dispatcher, not the main
        // thread.
        launch(Dispatchers.IO) {
            // Builds the PDF from the table's rows, writes it and shows the outcome.
            reportExportCoroutine()
        }
    }

    /**
     * Loads the saved column choices, builds the visible columns, and gives the table an adapter
     * whose cells are filled and sorted by the local factories below. The settings button gets the
     * same factories, so a column enabled there binds and sorts the same way.
     */
    private fun setupTable() {

        // The argument is matched against string resource ids, the same keys buildColumns uses.
        // Plain columns show the field's toString(), and a null field gives null text, which
        // TextView shows as empty. An unknown id gets a binder that does nothing.
        fun getCellBinder(columnIndex: Int): (View, FullProfitReport) -> Unit = when (columnIndex) {
            R.string.__report_column_partner_id ->
                ({ v, item -> (v as TextView).text = item.AI?.toString() })
            R.string.__report_column_site_id ->
                ({ v, item -> (v as TextView).text = item.SI?.toString() })
            R.string.__report_column_site ->
                ({ v, item -> (v as TextView).text = item.NS?.toString() })
            R.string.__report_column_merchant ->
                ({ v, item ->
                    (v as TextView).text = getItemName(item.MI)
                })
            R.string.__report_column_shows ->
                ({ v, item -> (v as TextView).text = item.V?.toString() })
            R.string.__report_column_clicks ->
                ({ v, item -> (v as TextView).text = item.C?.toString() })
            R.string.__report_column_direct_link ->
                ({ v, item -> (v as TextView).text = item.DL?.toString() })
            R.string.__report_column_clicks_and_shows ->
                ({ v, item -> (v as TextView).text = item.CTR?.toString() })
            R.string.__report_column_regs ->
                ({ v, item -> (v as TextView).text = item.R?.toString() })
            R.string.__report_column_regs_with_deposit ->
                ({ v, item -> (v as TextView).text = item.HD?.toString() })
            R.string.__report_column_accounts_with_deposits ->
                ({ v, item -> (v as TextView).text = item.AWD?.toString() })
            // Money columns format the raw value with the row's currency, from
            // formatAmount(item.MI, ...). The unformatted value is also passed to
            // setTextWithErrorColor.
            R.string.__total_new_deposit_amount ->
                ({ v, item ->
                    (v as TextView).setTextWithErrorColor(formatAmount(item.MI, item.NDS), item.NDS)
                })
            R.string.__report_column_deposits_sum ->
                ({ v, item ->
                    (v as TextView).setTextWithErrorColor(formatAmount(item.MI, item.SD), item.SD)
                })
            R.string.__report_column_deposits_counts ->
                ({ v, item -> (v as TextView).text = item.DC?.toString() })
            R.string.__report_column_amounts_of_bets ->
                ({ v, item ->
                    (v as TextView).setTextWithErrorColor(formatAmount(item.MI, item.I), item.I)
                })
            R.string.__report_column_active_gamers_count ->
                ({ v, item -> (v as TextView).text = item.AP?.toString() })
            R.string.__report_column_bonuses ->
                ({ v, item ->
                    (v as TextView).setTextWithErrorColor(formatAmount(item.MI, item.B), item.B)
                })
            R.string.__report_column_profit ->
                ({ v, item ->
                    (v as TextView).setTextWithErrorColor(formatAmount(item.MI, item.P), item.P)
                })
            R.string.__report_column_cpa ->
                ({ v, item ->
                    (v as TextView).setTextWithErrorColor(formatAmount(item.MI, item.CPA), item.CPA)
                })
            R.string.__report_column_commission ->
                ({ v, item ->
                    (v as TextView).setTextWithErrorColor(formatAmount(item.MI, item.CS), item.CS)
                })
            R.string.__report_column_cpa_and_comission ->
                ({ v, item ->
                    (v as TextView).setTextWithErrorColor(formatAmount(item.MI, item.IC), item.IC)
                })
            else ->
                ({ _, _ -> })
        }

        // compareValues puts a null field before any non-null value, so rows with missing data
        // sort first in ascending order. An unknown id gets a comparator that always returns 0,
        // which keeps the current order.
        fun getComparator(columnIndex: Int): (FullProfitReport, FullProfitReport) -> Int = when (columnIndex) {
            R.string.__report_column_partner_id -> ({ item0, item1 -> compareValues(item0.AI, item1.AI) })
            R.string.__report_column_site_id -> ({ item0, item1 -> compareValues(item0.SI, item1.SI) })
            R.string.__report_column_site -> ({ item0, item1 -> compareValues(item0.NS, item1.NS) })
            // Compares display names rather than ids, so the sort matches what the merchant cell
            // shows. Rows whose id has no loaded name compare as "".
            R.string.__report_column_merchant ->
                ({ item0, item1 -> getItemName(item0.MI).compareTo(getItemName(item1.MI)) })
            R.string.__report_column_shows -> ({ item0, item1 -> compareValues(item0.V, item1.V) })
            R.string.__report_column_clicks -> ({ item0, item1 -> compareValues(item0.C, item1.C) })
            R.string.__report_column_clicks_and_shows -> ({ item0, item1 -> compareValues(item0.CTR, item1.CTR) })
            R.string.__report_column_direct_link -> ({ item0, item1 -> compareValues(item0.DL, item1.DL) })
            R.string.__report_column_regs -> ({ item0, item1 -> compareValues(item0.R, item1.R) })
            R.string.__report_column_regs_with_deposit -> ({ item0, item1 -> compareValues(item0.HD, item1.HD) })
            R.string.__report_column_accounts_with_deposits -> ({ item0, item1 -> compareValues(item0.AWD, item1.AWD) })
            R.string.__total_new_deposit_amount -> ({ item0, item1 -> compareValues(item0.NDS, item1.NDS) })
            R.string.__report_column_deposits_sum -> ({ item0, item1 -> compareValues(item0.SD, item1.SD) })
            R.string.__report_column_deposits_counts -> ({ item0, item1 -> compareValues(item0.DC, item1.DC) })
            R.string.__report_column_amounts_of_bets -> ({ item0, item1 -> compareValues(item0.I, item1.I) })
            R.string.__report_column_active_gamers_count -> ({ item0, item1 -> compareValues(item0.AP, item1.AP) })
            R.string.__report_column_bonuses -> ({ item0, item1 -> compareValues(item0.B, item1.B) })
            R.string.__report_column_profit -> ({ item0, item1 -> compareValues(item0.P, item1.P) })
            R.string.__report_column_cpa -> ({ item0, item1 -> compareValues(item0.CPA, item1.CPA) })
            R.string.__report_column_commission -> ({ item0, item1 -> compareValues(item0.CS, item1.CS) })
            R.string.__report_column_cpa_and_comission -> ({ item0, item1 -> compareValues(item0.IC, item1.IC) })
            else -> ({ _, _ -> 0 })
        }

        // The store is keyed by the simple name of CommonReportColumn, the same key
        // ColumnSettingsFragment uses, so both read and write the same saved choices. context!!
        // throws if the fragment is detached.
        val columnSettings: ColumnSettingsManager = run {
            ReportColumnSettings(TableSettingsStore(context!!, CommonReportColumn.Companion::fromName,
                CommonReportColumn::class.java.simpleName))
        }
        // Must run before getColumns so that saved visibility choices are applied to the defaults.
        columnSettings.mergeWithSaved()


        val reportTable = requireView().findViewById<ReportTable>(AppR.id.report_table)

        val columns = buildColumns(columnSettings.getColumns())

        // The column list that buildTable returns is wrapped with factories rather than fixed
        // lambdas. The adapter asks for a binder and a comparator by id when it needs them.
        val cb = reportTable.buildTable(columns).map { col ->
            ReportTableAdapter.Column(col, { getCellBinder(it) },
                { getComparator(it) })
        }

        // The adapter's update action calls the same reload as pull-to-refresh.
        reportAdapter = ReportTableAdapter<FullProfitReport>(
            cb,
            onUpdateClick = viewModel::launchInitialLoad
        )

        reportTable.setAdapter(reportAdapter)

        reportTable.setSettingsBtnClick(ReportSettingsOpener(this, { getCellBinder(it) }, { getComparator(it) }))
    }

    override val viewModelFactoryProvider: ViewModelFactoryProvider
        get() = factoryOfViewModelFactory

    override val viewModelClass = FullReportViewModel::class

    /**
     * The order matters: observers are registered before setupTable, and attachDatePickerListener
     * runs after both, once the view exists.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The title-bar action icon triggers loadData.
        addTitleBar(
            R.string.__full_report,
            R.drawable.ic_area_chart,
            View.OnClickListener { loadData() }
        )

        setHasOptionsMenu(true)

        // The reportResult observer uses reportAdapter, which is only set in setupTable. No
        // result may be delivered before setupTable has run.
        observeViewModel()

        setupTable()

        attachDatePickerListener()

        with(requireView().findViewById<CubeGridSwipeToRefreshLayout>(AppR.id.swipe_container)) {
            setOnRefreshListener {
                // The swipe indicator is hidden at once, so the layout's own spinner never stays
                // visible; progress is shown instead through the loading flag that observeFlags
                // watches.
                isRefreshing = false
                viewModel.launchInitialLoad()
            }
        }
    }

    private fun observeViewModel() {
        observeFlags()
        setupSpinners()
        setupMediaIdWatcher()

        // Each params emission re-runs onReportParamsLoaded, which refreshes the chip label, the
        // dialog's start range and the media-id text.
        observe(viewModel.getReportParamsLive()) { params ->
            onReportParamsLoaded(params)
        }

        // The adapter gets a new mutable copy of the items, and the footer row is taken from the
        // model's fallback.
        observe(viewModel.getReportResult()) { reportModel ->
            reportAdapter.submitItems(reportModel.items.toMutableList())
            reportAdapter.footerItem = reportModel.fallback
        }
    }

    /**
     * The chip's click listener is replaced on every params emission. This way a newly opened
     * dialog starts from the current start and end dates.
     */
    private fun onReportParamsLoaded(params: FullReportViewModel.ReportParams) {
        setPeriodLabel(params.startPeriod, params.endPeriod)

        requireView().findViewById<Chip>(AppR.id.report_date_filter)
            .setOnClickListener {
                DateRangePickerDialog
                    .newInstance(params.startPeriod, params.endPeriod)
                    .also { d ->
                        d.dateRangeListener = { fromDate, toDate ->
                            periodPickListener(fromDate, toDate)
                        }
                    }
                    .show(requireFragmentManager(), DATE_RANGE_PICKER_DIALOG_TAG)
            }

        requireView().findViewById<TextInputEditText>(AppR.id.media_id_et)
            .run {
                // setText fires the TextWatcher, which calls setPromoId again. The comparison
                // skips that round trip, and the cursor reset it would cause, when the text
                // already matches.
                if (text.toString() != params.promoId) {
                    setText(params.promoId)
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun releaseBindings() {}

    /**
     * The open dialog is removed and then shown again so that it is laid out for the new
     * configuration. commit() only schedules the removal, so the re-show is posted to the main
     * looper. It then runs after the removal, instead of adding the dialog again under the same
     * tag while it is still present.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val fm = requireFragmentManager()
        fm.findFragmentByTag(DATE_RANGE_PICKER_DIALOG_TAG)?.also { fragment ->
            val dialog = fragment as DateRangePickerDialog
            fm.beginTransaction().also { t ->
                t.remove(dialog)
                t.commit()
                Handler().post {
                    dialog.show(fm, DATE_RANGE_PICKER_DIALOG_TAG)
                }
            }
        }
    }

    /**
     * Each spinner gets its view, the LiveData list of options, a label function, the view-model
     * setter to call on selection, and the params LiveData together with a selector for the
     * currently chosen value. The merchant spinner is fed from getCurrencies, the same list
     * getItemName searches.
     */
    private fun setupSpinners() {
        // merchant spinner
        bindSpinnerWithLiveList(
            requireView().findViewById<AppCompatSpinner>(AppR.id.merchant_spinner),
            viewModel.getCurrencies(),
            { item: ItemEntity? -> item?.name.orEmpty() },
            viewModel::selectCurrency,
            viewModel.getReportParamsLive(),
            { it.currency }
        )

        // site spinner
        bindSpinnerWithLiveList(
            requireView().findViewById<AppCompatSpinner>(AppR.id.site_spinner),
            viewModel.getSites(),
            { item: ItemEntity? -> item?.name.orEmpty() },
            viewModel::selectSite,
            viewModel.getReportParamsLive(),
            { it.site }
        )

        // period spinner
        bindSpinner(
            requireView().findViewById<AppCompatSpinner>(AppR.id.report_fast_period_spinner),
            viewModel.getReportPeriods(),
            { period: ReportPeriod? -> period?.let { getString(it.stringId) } ?: "" },
            viewModel::selectPeriod,
            viewModel.getReportParamsLive(),
            { it.period }
        )
    }

    /**
     * The loading flag drives the progress indicator. An error message is shown only when
     * consume() returns non-null.
     */
    private fun observeFlags() {
        observe(viewModel.getLoading()) { isLoading ->
            setProgressVisible(isLoading)
        }

        observe(viewModel.getErrorMessage()) { messageBox ->
            messageBox.consume()
                ?.let { showMessage(it) }
        }
    }

    /**
     * Every text change, including one made by setText in onReportParamsLoaded, sends the full
     * text to setPromoId. The other two callbacks are required by TextWatcher and do nothing.
     */
    private fun setupMediaIdWatcher() {
        requireView().findViewById<TextInputEditText>(AppR.id.media_id_et)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    viewModel.setPromoId(s.toString())
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            }
            )
    }

    /**
     * Internal so that attachDatePickerListener can pass it as a function reference. It forwards
     * the picked range to the view model, which then emits new params.
     */
    internal fun periodPickListener(fromDate: Date, toDate: Date) {
        viewModel.selectCustomPeriod(fromDate, toDate)
    }

    /**
     * Uses the date format from the device's locale and settings and shows the range as "start -
     * end" on the filter chip.
     */
    @SuppressLint("SetTextI18n")
    private fun setPeriodLabel(fromDate: Date, toDate: Date) {
        val dateFormat = android.text.format.DateFormat.getDateFormat(context)

        requireView().findViewById<Chip>(AppR.id.report_date_filter).also { box ->
            box.text = "${dateFormat.format(fromDate)}" +
                    " - " + "${dateFormat.format(toDate)}"
        }
    }

    /**
     * Appends the currency symbol for the row's currency to the formatted number. A null value is
     * formatted as 0.0. An id that has no loaded name passes "" to getCurrencySymbol, so the
     * symbol depends on how that lookup treats an empty name.
     */
    internal fun formatAmount(id: Int?, value: Double?): String {
        val text = getItemName(id)
        val symbol = CurrencyFormatter.getCurrencySymbol(text)
        val formattedAmount = currencyFormatter.format(value ?: 0.0)
        return formattedAmount + " " + symbol
    }

    /**
     * Settings screen for the report's columns. It builds the same ReportColumnSettings over the
     * same store key as setupTable, so changes made here reach the table the next time setupTable
     * reads the saved choices.
     */
    class ColumnSettingsFragment : BaseTableSettingsFragment() {
        override fun createViewModel(): ColumnSettingsManager =
            run {
                ReportColumnSettings(
                    TableSettingsStore(requireContext(), CommonReportColumn.Companion::fromName,
                        CommonReportColumn::class.java.simpleName)
                )
            }
    }
}
