/*
 * Shows a players report as a column-configurable table with filter controls bound to
 * PlayersViewModel. On activity creation it builds the table from the saved column settings. It
 * then binds the spinners, switches, text fields and date filter so that user input flows into
 * view-model setters. The reportParamsLive observer pushes the current parameters back into those
 * controls, and the reportResult observer fills whichever adapter is current. The column settings
 * dialog rebuilds the table with a new adapter that carries over the loaded rows and footer, and
 * cell text comes from createCellFormatter and attachFunFactory, keyed by each column's string
 * resource id.
 */
package com.dordenex.app.view.main.players

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.dordenex.application_1xbet.R
import com.dordenex.app.common.ReportPeriod
import com.dordenex.app.common.ext.bindSpinner
import com.dordenex.app.common.ext.bindSpinnerWithLiveList
import com.dordenex.app.common.ext.getBaseActivity
import com.dordenex.app.common.ext.setTextWithErrorColor
import com.dordenex.app.common.adapter.ReportTableAdapter
import com.dordenex.app.common.base.BaseFragment
import com.dordenex.app.common.bet.PdfFileExporter
import com.dordenex.app.common.bet.ScopedStorageTarget
import com.dordenex.app.common.permission.PermissionChecker
import com.dordenex.app.common.utils.CurrencyFormatter
import com.dordenex.app.common.view.DateRangePicker
import com.dordenex.app.common.view.ReportTable
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.di2.ViewModelFactoryProvider
import com.dordenex.app.di.qualifiers.ViewModelKey
import com.dordenex.app.net.report.PlayersReport
import com.dordenex.app.view.main.tablesettings.PlayersColumns
import com.dordenex.app.view.main.tablesettings.ReportColumn
import com.dordenex.app.view.main.tablesettings.BaseTableSettingsFragment
import com.dordenex.app.view.main.tablesettings.TableSettingsStore
import java.text.NumberFormat
import java.util.Date
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_players.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlayersFragment : BaseFragment<PlayersViewModel>(R.layout.fragment_players) {

    /**
     * Injected provider, handed to the base class through the viewModelFactoryProvider override
     * below.
     */
    @Inject @ViewModelKey lateinit var factoryOfViewModelFactory: ViewModelFactoryProvider
    override val viewModelFactoryProvider: ViewModelFactoryProvider
        get() = factoryOfViewModelFactory

    override val viewModelClass = PlayersViewModel::class

    override fun releaseBindings() {}

    /**
     * Replaced whenever the column settings change, so code must read this field at use time
     * instead of keeping an earlier adapter; reading it before setupReportTable runs throws.
     */
    internal lateinit var adapter: ReportTableAdapter<PlayersReport>

    /**
     * Shared by every money-column formatter in createCellFormatter; the currency symbol is
     * appended separately, after a space.
     */
    @Inject
    lateinit var currencyFormatter: NumberFormat
    @Inject
    lateinit var logger: ErrorLogger
    /**
     * Built on first access, so getBaseActivity and getString run only then and need the fragment
     * to be attached at that moment.
     */
    internal val presenter by lazy {
        PdfFileExporter(
                PermissionChecker(getBaseActivity()),
                ScopedStorageTarget(getBaseActivity(), logger),
                getString(R.string.__pdf_export_permission_rationale)
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The title bar's click listener starts the report export.
        addTitleBar(R.string.__players_report, R.drawable.ic_address_card_o, View.OnClickListener { exportReport() })
        // setupReportTable must run before observeViewModel, because the reportResult observer writes
        // to the lateinit adapter field.
        setupReportTable()
        observeViewModel()

        swipe_container.setOnRefreshListener {
            // The swipe indicator is hidden at once; loading progress is shown through the
            // isLoading observer in observeFlags instead.
            swipe_container.isRefreshing = false
            viewModel.loadInitialData()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setupReportTable() {
        // Throws if the fragment has no context; onActivityCreated calls this only while the
        // fragment is attached.
        val context = context!!

        // The store is keyed by the PlayersColumns simple class name, the same key
        // ColumnSettingsDialog uses, so both read and write the same saved column choices.
        val columnsManager = PlayersColumnSettings(
                TableSettingsStore(context, PlayersColumns.Companion::fromName, PlayersColumns::class.java.simpleName)
        )
        columnsManager.mergeWithSaved()

        // getColumns pairs each column with a visibility flag; buildReportColumns keeps only the
        // visible ones, in the given order.
        val tableColumns = buildReportColumns(columnsManager.getColumns())

        with(report_table) {
            // buildTable returns the columns it laid out, and each one is wrapped in an adapter
            // column whose cells are bound through attachFunFactory.
            val commonColumns = buildTable(tableColumns)
            val adapterColumns = commonColumns.map {
                ReportTableAdapter.Column(it, ::attachFunFactory, ComparatorFactory)
            }

            // The adapter's update action reloads the report through loadInitialData.
            val adapter = ReportTableAdapter(adapterColumns, onUpdateClick = viewModel::loadInitialData)
            setAdapter(adapter)

            // The field always holds the adapter currently set on the table; the reportResult observer
            // and the settings listener both go through it.
            this@PlayersFragment.adapter = adapter

            setSettingsBtnClick {
                val dialog = ColumnSettingsDialog().apply {
                    // The listener receives the column list chosen in the dialog and rebuilds the
                    // table from it, just as the initial setup does.
                    listeners += { columns ->
                        this@PlayersFragment.report_table.apply {
                            val commonColumns = buildTable(buildReportColumns(columns))
                            val adapterColumns = commonColumns.map {
                                ReportTableAdapter.Column(it, ::attachFunFactory, ComparatorFactory)
                            }

                            val newAdapter = ReportTableAdapter(adapterColumns, onUpdateClick = this@PlayersFragment.viewModel::loadInitialData)
                            // The rows and footer are copied from the old adapter so the table
                            // stays filled until the next reportResult; toMutableList gives the
                            // new adapter its own list.
                            newAdapter.submitItems(this@PlayersFragment.adapter.items.toMutableList())
                            newAdapter.footerItem = this@PlayersFragment.adapter.footerItem

                            setAdapter(newAdapter)
                            // The field is updated last, so later reportResult writes reach the
                            // adapter that is now on screen.
                            this@PlayersFragment.adapter = newAdapter
                        }
                    }
                }

                getBaseActivity().showTableSettings(dialog)
            }
        }
    }

    private fun setupFilterSpinners() {
        // Each spinner pairs a live option list with a setter, and a selector on reportParamsLive
        // keeps the shown selection in step with the current parameters.
        bindSpinnerWithLiveList(
                campaign_spinner,
                viewModel.campaignsLive,
                ItemNameMapper,
                viewModel::selectCampaign,
                viewModel.reportParamsLive,
                { it.campaign }
        )

        bindSpinnerWithLiveList(
                currency_spinner,
                viewModel.currenciesLive,
                EntityNameMapper,
                viewModel::selectCurrency,
                viewModel.reportParamsLive,
                { it.currency }
        )

        bindSpinnerWithLiveList(
                countries_spinner,
                viewModel.countriesLive,
                ItemNameFormatter,
                viewModel::selectCountry,
                viewModel.reportParamsLive,
                { it.country }
        )

        // The period labels come from each period's stringId; a null period shows as an empty
        // string.
        bindSpinner(
                quick_period_spinner,
                viewModel.reportPeriods,
                { period: ReportPeriod? -> period?.let { getString(it.stringId) } ?: "" },
                viewModel::setPeriod,
                viewModel.reportParamsLive,
                { it.period }
        )
    }

    private fun observeFlags() {
        observe(viewModel.isLoading, ::setProgressVisible)

        // Only a non-null result of consume() is shown, so a message that yields null is skipped.
        observe(viewModel.errorMessage) {
            it.consume()?.let(this::showMessage)
        }
    }

    private fun setupSwitches() {
        // When the reportParamsLive observer sets isChecked, the listener fires only if the state
        // actually changes, so echoing the same value does not call the view model again.
        only_new_players_switch.setOnCheckedChangeListener { _, isChecked -> viewModel.setOnlyNew(isChecked) }
        only_players_without_depo_switch.setOnCheckedChangeListener { _, isChecked -> viewModel.setWithoutDeps(isChecked) }
    }

    private fun bindSearchFields() {
        media_id_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable) {
                // Every edit is forwarded, including an empty string, with no parsing.
                viewModel.setPromoId(p0.toString())
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })

        player_id_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable) {
                // Empty text removes the player filter. Non-numeric or out-of-Int-range text (for
                // example "3000000000") is ignored, and the view model keeps its previous player id.
                if (p0.isEmpty()) viewModel.setPlayerId(null) else p0.toString().toIntOrNull()?.let(viewModel::setPlayerId)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
    }

    private fun observeViewModel() {
        // The controls' listeners are attached before the reportParamsLive observer begins writing
        // values back into those controls.
        observeFlags()

        setupFilterSpinners()
        setupSwitches()

        bindSearchFields()

        observe(viewModel.reportParamsLive) {
            updateDateFilterLabel(it.startPeriod, it.endPeriod)

            only_new_players_switch.isChecked = it.onlyNew
            only_players_without_depo_switch.isChecked = it.withoutDeps

            // The listener is reset on each emission, so the picker always opens with the latest
            // start and end dates.
            report_date_filter.setOnClickListener { _ ->
                val dateRangePicker = DateRangePicker.newInstance(it.startPeriod, it.endPeriod)
                // The chosen range is forwarded to setCustomDates through setDateRange.
                dateRangePicker.setDateRangeListener { startDate, endDate ->
                    setDateRange(startDate, endDate)
                }

                dateRangePicker.show(requireFragmentManager(), "DATE_RANGE_PICKER_DIALOG")
            }

            val mediaIdEditText = media_id_et
            // The text is replaced only when it differs, because setting it fires
            // afterTextChanged, which calls setPromoId again and also moves the cursor.
            if (mediaIdEditText.text.toString() != it.promoId) mediaIdEditText.text = SpannableStringBuilder(it.promoId)

            val playerIdEditText = player_id_et
            // A null player id is compared as an empty string, matching the empty field. Example:
            // typing "042" parses to 42, and if the params then hold 42 the field differs from
            // "42" and is rewritten to "42".
            if (playerIdEditText.text.toString() != it.playerId?.toString() ?: "") {
                playerIdEditText.text = SpannableStringBuilder(it.playerId?.toString() ?: "")
            }
        }

        observe(viewModel.reportResult) {
            // Writes go through the field, so the rows land in the adapter that is currently set
            // on the table.
            adapter.submitItems(it.items.toMutableList())
            adapter.footerItem = it.fallback
        }
    }

    /**
     * Maps each visible column to a table column by its string resource id. Example: [(site,
     * true), (country, false), (cpa, true)] gives the site and cpa columns. A column whose strId
     * is not one of the keys below throws IllegalStateException("not found").
     */
    private fun buildReportColumns(columns: List<Pair<ReportColumn, Boolean>>): List<ReportTable.Column> {
        val together = mapOf(
                R.string.__report_column_site_id to ReportTable.Column(R.string.__report_column_site_id, getString(R.string.__report_column_site_id)),
                R.string.__report_column_site to ReportTable.Column(R.string.__report_column_site, getString(R.string.__report_column_site)),
                R.string.__id_media to ReportTable.Column(R.string.__id_media, getString(R.string.__id_media)),
                R.string.__sub_id to ReportTable.Column(R.string.__sub_id, getString(R.string.__sub_id)),
                R.string.__player_id to ReportTable.Column(R.string.__player_id, getString(R.string.__player_id)),
                R.string.__report_column_registration_date to ReportTable.Column(R.string.__report_column_registration_date, getString(R.string.__report_column_registration_date)),
                R.string.__report_column_country to ReportTable.Column(R.string.__report_column_country, getString(R.string.__report_column_country)),
                R.string.__report_column_deposits_sum to ReportTable.Column(R.string.__report_column_deposits_sum, getString(R.string.__report_column_deposits_sum)),
                R.string.__report_column_amounts_of_bets to ReportTable.Column(R.string.__report_column_amounts_of_bets, getString((R.string.__report_column_amounts_of_bets))),
                R.string.__report_column_bonus_amount to ReportTable.Column(R.string.__report_column_bonus_amount, getString(R.string.__report_column_bonus_amount)),
                R.string.__report_column_company_profit_total to ReportTable.Column(R.string.__report_column_company_profit_total, getString(R.string.__report_column_company_profit_total)),
                R.string.report_column_RS to ReportTable.Column(R.string.report_column_RS, getString(R.string.report_column_RS)),
                R.string.__report_column_cpa to ReportTable.Column(R.string.__report_column_cpa, getString(R.string.__report_column_cpa)),
                R.string.__commission_amount to ReportTable.Column(R.string.__commission_amount, getString(R.string.__commission_amount))
        )


        return columns
                .filter { it.second }
                .map { together[it.first.strId] ?: error("not found") }
    }

    /**
     * For each of the seven money columns, the cell text is set through setTextWithErrorColor
     * together with that column's raw amount, and every other column gets plain text. Each cell
     * view must be a TextView, or the cast throws.
     */
    internal fun attachFunFactory(cellStrId: Int): (View, PlayersReport) -> Unit {
        return when (cellStrId) {
            // The formatter is created inside the binder, so each bind picks up the currency
            // selected at that moment.
            R.string.__report_column_deposits_sum -> { view, item -> (view as TextView).setTextWithErrorColor(createCellFormatter(cellStrId)(item), item.depositAmount) }
            R.string.__report_column_amounts_of_bets -> { view, item -> (view as TextView).setTextWithErrorColor(createCellFormatter(cellStrId)(item), item.betsAmount) }
            R.string.__report_column_bonus_amount -> { view, item -> (view as TextView).setTextWithErrorColor(createCellFormatter(cellStrId)(item), item.bonusAmount) }
            R.string.__report_column_cpa -> { view, item -> (view as TextView).setTextWithErrorColor(createCellFormatter(cellStrId)(item), item.cpa) }
            R.string.__commission_amount -> { view, item -> (view as TextView).setTextWithErrorColor(createCellFormatter(cellStrId)(item), item.commissionAmount) }
            R.string.__report_column_company_profit_total -> { view, item -> (view as TextView).setTextWithErrorColor(createCellFormatter(cellStrId)(item), item.companyProfit) }
            R.string.report_column_RS -> { view, item -> (view as TextView).setTextWithErrorColor(createCellFormatter(cellStrId)(item), item.rs) }
            else -> { view, item -> (view as TextView).text = createCellFormatter(cellStrId)(item) }
        }
    }

    /**
     * Returns the text function for a column id, with fixed mappers for identity, date and country
     * columns. The date and time formats are read from the fragment's context on every call, and
     * an unknown id yields EmptyStringMapper.
     */
    internal fun createCellFormatter(id: Int): (PlayersReport) -> String {
        val dateFormat = android.text.format.DateFormat.getDateFormat(context)
        val timeFormat = android.text.format.DateFormat.getTimeFormat(context)

        return when (id) {
            R.string.__report_column_site_id -> SiteIdMapper
            R.string.__report_column_site -> SiteNameMapper
            R.string.__id_media -> MediaIdMapper
            R.string.__sub_id -> SubIdMapper
            R.string.__player_id -> PlayerIdFormatter
            R.string.__report_column_registration_date -> RegistrationDateFormatter(dateFormat, timeFormat)
            R.string.__report_column_country -> CountryNameExtractor
            // Money cells are built as the formatted amount, a space, and the symbol returned for
            // the selected currency's name; when no currency is selected, the symbol is looked up
            // with an empty name.
            R.string.__report_column_deposits_sum -> {
                {
                    "${currencyFormatter.format(it.depositAmount)} ${CurrencyFormatter.getCurrencySymbol(viewModel.reportParamsLive.value?.currency?.name
                            ?: "")}"
                }
            }
            R.string.__report_column_amounts_of_bets -> {
                {
                    "${currencyFormatter.format(it.betsAmount)} ${CurrencyFormatter.getCurrencySymbol(viewModel.reportParamsLive.value?.currency?.name
                            ?: "")}"
                }
            }
            R.string.__report_column_bonus_amount -> {
                {
                    "${currencyFormatter.format(it.bonusAmount)} ${CurrencyFormatter.getCurrencySymbol(viewModel.reportParamsLive.value?.currency?.name
                            ?: "")}"
                }
            }
            R.string.__report_column_cpa -> {
                {
                    "${currencyFormatter.format(it.cpa)} ${CurrencyFormatter.getCurrencySymbol(viewModel.reportParamsLive.value?.currency?.name
                            ?: "")}"
                }
            }
            R.string.__commission_amount -> {
                {
                    "${currencyFormatter.format(it.commissionAmount)} ${CurrencyFormatter.getCurrencySymbol(viewModel.reportParamsLive.value?.currency?.name
                            ?: "")}"
                }
            }
            R.string.__report_column_company_profit_total -> {
                {
                    "${currencyFormatter.format(it.companyProfit)} ${CurrencyFormatter.getCurrencySymbol(viewModel.reportParamsLive.value?.currency?.name
                            ?: "")}"
                }
            }
            R.string.report_column_RS -> {
                {
                    "${currencyFormatter.format(it.rs)} ${CurrencyFormatter.getCurrencySymbol(viewModel.reportParamsLive.value?.currency?.name
                            ?: "")}"
                }
            }
            else -> EmptyStringMapper
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun exportReport() {
        // The export runs on the IO dispatcher, with the work held in ReportExportLambda, which
        // receives this fragment.
        launch(Dispatchers.IO, block = ReportExportLambda(this))
    }

    internal fun setDateRange(startDate: Date, endDate: Date) {
        // Only forwards the range; the label is refreshed when reportParamsLive emits new
        // parameters.
        viewModel.setCustomDates(startDate, endDate)
    }

    @SuppressLint("SetTextI18n")
    private fun updateDateFilterLabel(startDate: Date, endDate: Date) {
        // Uses the device's short date format and shows the range as "start - end".
        val df = android.text.format.DateFormat.getDateFormat(context)

        with(report_date_filter) {
            text = "${df.format(startDate)} - ${df.format(endDate)}"
        }
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)

        with(requireFragmentManager()) {
            // Looks up the picker by the same tag it was shown with in observeViewModel.
            val previousDatePicker = findFragmentByTag("DATE_RANGE_PICKER_DIALOG") as DateRangePicker?
            if (previousDatePicker != null) {
                // The same picker instance is removed and then shown again, so it is rebuilt for
                // the new configuration while keeping its state.
                beginTransaction()
                        .run {
                            remove(previousDatePicker)
                            commit()
                        }

                // show the picker again once the removal has been applied
                Handler().post { previousDatePicker.show(this, "DATE_RANGE_PICKER_DIALOG") }
            }
        }
    }

    /**
     * Builds its settings from the same store key as setupReportTable, so choices saved here are
     * what the fragment merges in the next time it builds the table. It throws if it is created
     * without a context.
     */
    class ColumnSettingsDialog : BaseTableSettingsFragment() {
        override fun createViewModel() =
                PlayersColumnSettings(
                        TableSettingsStore(context!!, PlayersColumns.Companion::fromName, PlayersColumns::class.java.simpleName)
                )
    }
}
