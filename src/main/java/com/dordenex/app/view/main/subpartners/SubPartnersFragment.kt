/*
 * Shows a table of sub-partner report rows and ties it to a view model: the period chip, the
 * period-type and currency spinners and swipe-to-refresh feed changes into the view model, and its
 * LiveData pushes rows, totals, loading state and errors back. Visible columns come from saved
 * table settings. Each column's string resource id selects a text formatter, a cell binder and a
 * comparator. onActivityCreated must build the table before subscribing, because the report
 * observer writes into the lateinit adapter that setupTable creates. The title bar action starts a
 * report export task.
 */
package com.dordenex.app.view.main.subpartners

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.text.format.DateFormat
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import com.google.android.material.chip.Chip
import com.dordenex.app.R
import com.dordenex.app.di2.ViewModelFactoryProvider
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.adapter.ReportTableAdapter
import com.dordenex.app.common.base.BaseFragment
import com.dordenex.app.common.bet.PdfFileExporter
import com.dordenex.app.common.bet.ScopedStorageTarget
import com.dordenex.app.common.ext.bindSpinner
import com.dordenex.app.common.ext.bindSpinnerWithLiveList
import com.dordenex.app.common.ext.getBaseActivity
import com.dordenex.app.common.ext.setTextWithErrorColor
import com.dordenex.app.common.permission.PermissionChecker
import com.dordenex.app.common.utils.CurrencyFormatter
import com.dordenex.app.common.view.CubeGridSwipeToRefreshLayout
import com.dordenex.app.common.view.DateRangePicker
import com.dordenex.app.common.view.ReportTable
import com.dordenex.app.di.qualifiers.ViewModelKey
import com.dordenex.app.net.report.SubAffiliateData
import com.dordenex.app.view.main.tablesettings.BaseTableSettingsFragment
import com.dordenex.app.view.main.tablesettings.ColumnSettingsManager
import com.dordenex.app.view.main.tablesettings.ReportColumn
import com.dordenex.app.view.main.tablesettings.SubPartnersColumns
import com.dordenex.app.view.main.tablesettings.TableSettingsStore
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubPartnersFragment : BaseFragment<SubPartnersReportViewModel>(R.layout.fragment_subpartners),
    CubeGridSwipeToRefreshLayout.OnRefreshListener {
    @ViewModelKey
    @Inject
    lateinit var factoryOfViewModelFactory: ViewModelFactoryProvider

    @Inject
    lateinit var logger: ErrorLogger

    /**
     * Assigned only in setupTable; touching it before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var reportAdapter: ReportTableAdapter<SubAffiliateData>

    private val amountFormat = CurrencyFormatter.createCurrencyFormat()


    internal fun buildVisibleColumns(
        columns: List<Pair<ReportColumn, Boolean>>
    ): List<ReportTable.Column> {
        // Keyed by string resource id, so the order of the returned columns follows the settings
        // list, not the order written here.
        val columnsMap = listOf(
                ReportTable.Column(
                    R.string.__report_column_site,
                    getString(R.string.__report_column_site),
                    minWidthDp = 160
                ),
                ReportTable.Column(
                    R.string.__report_column_sub_partner_id,
                    getString(R.string.__report_column_sub_partner_id)
                ),
                ReportTable.Column(
                    R.string.__report_column_sub_partner_level,
                    getString(R.string.__report_column_sub_partner_level)
                ),
                ReportTable.Column(
                    R.string.__report_column_percent,
                    getString(R.string.__report_column_percent)
                ),
                ReportTable.Column(
                    R.string.__report_column_shows,
                    getString(R.string.__report_column_shows)
                ),
                ReportTable.Column(
                    R.string.__report_column_clicks,
                    getString(R.string.__report_column_clicks)
                ),
                ReportTable.Column(
                    R.string.__report_column_direct_link,
                    getString(R.string.__report_column_direct_link)
                ),
                ReportTable.Column(
                    R.string.__report_column_regs,
                    getString(R.string.__report_column_regs)
                ),
                ReportTable.Column(
                    R.string.__report_column_regs_with_deposit,
                    getString(R.string.__report_column_regs_with_deposit)
                ),
                ReportTable.Column(
                    R.string.__total_new_deposit_amount,
                    getString(R.string.__total_new_deposit_amount)
                ),
                ReportTable.Column(
                    R.string.__report_column_profit,
                    getString(R.string.__report_column_profit)
                ),
                ReportTable.Column(
                    R.string.__report_column_cpa,
                    getString(R.string.__report_column_cpa)
                ),
                ReportTable.Column(
                    R.string.__report_column_cpa_and_comission,
                    getString(R.string.__report_column_cpa_and_comission)
                ),
                ReportTable.Column(
                    R.string.__report_column_commission,
                    getString(R.string.__report_column_commission)
                )
        ).associateBy { it.id }
        // Keeps entries flagged true and looks each up by strId; an id with no entry here throws
        // IllegalStateException. For example, settings [(site, true), (clicks, false), (profit,
        // true)] give [site column, profit column].
        return columns.filter { it.second }.map { columnsMap[it.first.strId] ?: error("not found") }
    }

    /**
     * Settings screen for this table; its store uses the same SubPartnersColumns simple-name key
     * as setupTable, so both read and write the same saved column choices. context!! throws if the
     * fragment is not attached.
     */
    class SubPartnersTableSettings : BaseTableSettingsFragment() {
        override fun createViewModel(): ColumnSettingsManager {
            val columnsFromString = ColumnFromStringFunction(SubPartnersColumns)
            val tableSettingsStore = TableSettingsStore(context!!, columnsFromString, SubPartnersColumns::class.java.simpleName)
            return DefaultSubPartnersColumnSettings(tableSettingsStore)
        }
    }

    /**
     * Lazy, so the activity and the injected logger are read only on first use, after injection
     * and attachment.
     */
    internal val pdfExporter: PdfFileExporter by lazy {
        val permissionChecker = PermissionChecker(getBaseActivity())
        val target = ScopedStorageTarget(getBaseActivity(), this@SubPartnersFragment.logger)
        PdfFileExporter(
            permissionChecker,
            target,
            getString(R.string.__pdf_export_permission_rationale)
        )
    }

    @SuppressLint("SimpleDateFormat")
    private fun loadReport() {
        // The export task gets the fragment itself and runs on the main dispatcher.
        val exportTask = ReportExportTask(this@SubPartnersFragment)
        launch(Dispatchers.Main) { exportTask.execute() }
    }

    /**
     * Data mappers
     */
    internal val columnFormatter: (id: Int) -> (SubAffiliateData) -> String = { id ->
        when (id) {
            // Plain-text value per column id; money columns go through formatAmountWithCurrency,
            // and an unknown id yields EmptyStringMapper.
            R.string.__report_column_sub_partner_id -> AffiliateIdMapper
            R.string.__report_column_site -> SiteNameMapper
            R.string.__report_column_sub_partner_level -> SubPartnerLevelMapper
            R.string.__report_column_percent -> PercentMapper
            R.string.__report_column_shows -> ViewsMapper
            R.string.__report_column_clicks -> ClicksMapper
            R.string.__report_column_direct_link -> DirectLinksMapper
            R.string.__report_column_regs -> RegistrationsMapper
            R.string.__report_column_regs_with_deposit -> RegsWithDepositMapper
            R.string.__total_new_deposit_amount -> { it: SubAffiliateData -> formatAmountWithCurrency(it.depositsSumWhoRegister) }
            R.string.__report_column_profit -> { it -> formatAmountWithCurrency(it.profit) }
            R.string.__report_column_cpa -> { it -> formatAmountWithCurrency(it.cpa) }
            R.string.__report_column_cpa_and_comission -> { it -> formatAmountWithCurrency(it.cpaWithCommission) }
            R.string.__report_column_commission -> { it ->
                val commission = (it.cpaWithCommission ?: 0.0) - (it.cpa ?: 0.0)
                formatAmountWithCurrency(commission)
            }
            else -> EmptyStringMapper
        }
    }

    /**
     * Same id mapping as columnFormatter, but writes into a cell view. The money binders cast the
     * view to TextView, which throws ClassCastException for any other view, and pass the raw
     * number along with the text to setTextWithErrorColor. Unknown ids get NoOpCellBinder.
     */
    private val columnBinder: (id: Int) -> (View, SubAffiliateData) -> Unit = { id ->
        when (id) {
            R.string.__report_column_sub_partner_id -> AffiliateIdCellBinder
            R.string.__report_column_site -> SiteNameCellBinder
            R.string.__report_column_sub_partner_level -> SubPartnerLevelCellBinder
            R.string.__report_column_percent -> PercentCellBinder
            R.string.__report_column_shows -> ViewsCellBinder
            R.string.__report_column_clicks -> ClicksCellBinder
            R.string.__report_column_direct_link -> DirectLinksCellBinder
            R.string.__report_column_regs -> RegistrationsCellBinder
            R.string.__report_column_regs_with_deposit -> RegsWithDepositCellBinder
            R.string.__total_new_deposit_amount -> { view, it -> (view as TextView).setTextWithErrorColor(formatAmountWithCurrency(it.depositsSumWhoRegister), it.depositsSumWhoRegister) }
            R.string.__report_column_profit -> { view, it -> (view as TextView).setTextWithErrorColor(formatAmountWithCurrency(it.profit), it.profit) }
            R.string.__report_column_cpa -> { view, it -> (view as TextView).setTextWithErrorColor(formatAmountWithCurrency(it.cpa), it.cpa) }
            R.string.__report_column_cpa_and_comission -> { view, it -> (view as TextView).setTextWithErrorColor(formatAmountWithCurrency(it.cpaWithCommission), it.cpaWithCommission) }
            R.string.__report_column_commission -> { view, it ->
                val commission = (it.cpaWithCommission ?: 0.0) - (it.cpa ?: 0.0)
                (view as TextView).setTextWithErrorColor(formatAmountWithCurrency(commission), commission)
            }
            else -> NoOpCellBinder
        }
    }

    /**
     * Sorting is delegated per column id to ColumnComparatorSelector.comparatorFor.
     */
    private val columnComparatorSelector: (Int) -> (SubAffiliateData, SubAffiliateData) -> Int =
        ColumnComparatorSelector::comparatorFor

    private fun setupPeriodPicker() {
        // A picker dialog still registered under the tag belongs to an earlier listener setup;
        // re-attaching the listener makes it report to this fragment instance.
        val dateRangePicker = parentFragmentManager
            .findFragmentByTag("DATE_RANGE_PICKER_DIALOG")
            ?.let { it as DateRangePicker }
        dateRangePicker?.setDateRangeListener(::periodPickListener)

        view!!.findViewById<Chip>(R.id.period_filter).setOnClickListener {
            // Throws if the view model has no period yet; the dialog opens on the current range.
            val (from, to) = viewModel.periodLive.value!!
            DateRangePicker.newInstance(from, to).also {
                it.setDateRangeListener(::periodPickListener)
                it.show(
                    parentFragmentManager,
                    "DATE_RANGE_PICKER_DIALOG"
                )
            }
        }
    }

    private fun setupTable() {
        val columnSettings = DefaultSubPartnersColumnSettings(
            TableSettingsStore(
                context!!,
                ColumnFromStringReference,
                SubPartnersColumns::class.java.simpleName
            ))
        // Saved choices must be merged before getColumns, or the table would show the unmerged
        // column set.
        columnSettings.mergeWithSaved()
        // buildTable returns the table's columns; each is wrapped with the shared binder and
        // comparator selector for the adapter.
        val columns = requireView().findViewById<ReportTable>(R.id.subpartners_list)
            .buildTable(buildVisibleColumns(columnSettings.getColumns()))
            .map {
                ReportTableAdapter.Column(
                    it,
                    columnBinder,
                    columnComparatorSelector
                )
            }
        // The adapter's update action reloads the currency list, the same reload that
        // swipe-to-refresh triggers.
        reportAdapter = ReportTableAdapter(columns, onUpdateClick = { viewModel.loadCurrencyList() })
        requireView().findViewById<ReportTable>(R.id.subpartners_list).run {
            setAdapter(reportAdapter)
            // The settings opener receives the same binder and comparator selector as the adapter.
            setSettingsBtnClick(TableSettingsOpener(this@SubPartnersFragment, columnBinder, columnComparatorSelector))
        }
    }


    private fun setupViews() {
        // The table goes first because setupTable creates reportAdapter.
        setupTable()
        view!!.findViewById<CubeGridSwipeToRefreshLayout>(R.id.swipe_container).setOnRefreshListener(
            this
        )
        setupPeriodPicker()
    }

    /**
     * Its (Date, Date) signature lets it be passed as ::periodPickListener to every picker
     * instance.
     */
    internal fun periodPickListener(from: Date, to: Date) {
        viewModel.setCustomPeriod(from, to)
    }


    override val viewModelFactoryProvider: ViewModelFactoryProvider
        get() = factoryOfViewModelFactory

    override val viewModelClass = SubPartnersReportViewModel::class

    override fun releaseBindings() {}

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The title bar icon click starts the export through loadReport.
        addTitleBar(
            R.string.__subpartners_report,
            R.drawable.ic_affilates,
            View.OnClickListener {
                loadReport()
            }
        )
        // Views must be set up before observeViewModel, which uses reportAdapter.
        setupViews()

        observeViewModel()
    }

    private fun observeViewModel() {

        observe(viewModel.isLoadingLive, { loading -> setProgressVisible(loading) })

        observe(viewModel.reportResult) { reportData ->
            reportAdapter.submitItems(reportData.items.toMutableList())
            reportAdapter.footerItem = reportData.fallback
        }

        // Currency names come from MerchantNameMapper, and a selection is forwarded to
        // selectCurrency; the spinner follows currentCurrency.
        bindSpinnerWithLiveList(requireView().findViewById<AppCompatSpinner>(R.id.currency_spinner), viewModel.currencyListLive, MerchantNameMapper, viewModel::selectCurrency, viewModel.currentCurrency, { it })

        // A null period type is shown as an empty string rather than a resource lookup.
        bindSpinner(requireView().findViewById<AppCompatSpinner>(R.id.period_type_spinner), viewModel.periodTypes, { it?.let { getString(it.stringId) } ?: "" }, viewModel::selectPeriodType, viewModel.periodTypeLive, { it })

        observe(viewModel.periodLive) { period ->
            val (from, to) = period!!
            val dateFormat = DateFormat.getDateFormat(context)
            view!!.findViewById<Chip>(R.id.period_filter).text =
                "${dateFormat.format(from)} - ${dateFormat.format(to)}"
        }

        // A message is shown only when consume returns non-null.
        observe(viewModel.errorMessage) { errorEvent ->
            errorEvent.consume()?.let { showMessage(it) }
        }
    }

    /**
     * A null amount formats as 0.0. The symbol comes from the selected currency's n; with no
     * currency selected, an empty string is passed to getCurrencySymbol. The result is the number,
     * a space, then the symbol.
     */
    private fun formatAmountWithCurrency(amount: Double?): String =
        "${amountFormat.format(amount ?: 0.0)} ${CurrencyFormatter.getCurrencySymbol(viewModel.currentCurrency.value?.n ?: "")}"

    override fun onRefresh() {
        // The refresh indicator is hidden immediately; loading progress is shown separately
        // through isLoadingLive.
        requireView().findViewById<CubeGridSwipeToRefreshLayout>(R.id.swipe_container).setRefreshing(
            false
        )
        // Reloading the currency list is the refresh action itself.
        viewModel.loadCurrencyList()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Re-show an open date range picker after the configuration change.
        val currentTag = "DATE_RANGE_PICKER_DIALOG"
        val fragmentManager = parentFragmentManager
        val dateRangePicker = fragmentManager.findFragmentByTag(currentTag)
            ?.let { it as DateRangePicker }

        if (dateRangePicker != null) {
            // The old dialog is removed in a committed transaction before it is shown again under
            // the same tag.
            val transaction = fragmentManager.beginTransaction()
            transaction.remove(dateRangePicker)
            transaction.commit()
            // Posting to a Handler on the current thread's looper delays show until a later
            // message, so the asynchronous remove commit can run first.
            Handler().post {
                dateRangePicker.show(fragmentManager, currentTag)
            }
        }
    }
}
