/*
 * Shows the promo materials report as a configurable table with filter controls, and keeps every
 * filter value in the view model. The text fields, spinners and date picker push changes into the
 * view model. The reportParams observer writes the values back into the controls, and the
 * reportEvents observer feeds rows and a footer row into the table adapter. Visible columns come
 * from saved column settings, and each one becomes a header, a per-row text formatter and a cell
 * binder. When the settings change, the table is rebuilt and keeps its current rows.
 */
package com.dordenex.app.view.main.promomaterials

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.ReportPeriod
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
import com.dordenex.app.common.view.DateRangePicker
import com.dordenex.app.common.view.ReportTable
import com.dordenex.app.di2.ViewModelFactoryProvider
import com.dordenex.app.di.qualifiers.ViewModelKey
import com.dordenex.app.net.report.PromoReport
import com.dordenex.app.view.main.tablesettings.BaseTableSettingsFragment
import com.dordenex.app.view.main.tablesettings.ColumnSettingsManager
import com.dordenex.app.view.main.tablesettings.PromoMaterialsColumns
import com.dordenex.app.view.main.tablesettings.ReportColumn
import com.dordenex.app.view.main.tablesettings.TableSettingsStore
import com.dordenex.application_1xbet.R
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Date
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_promo_materials.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlin.reflect.KClass

class PromoMaterialsFragment :
    BaseFragment<PromoMaterialsViewModel>(R.layout.fragment_promo_materials) {

    /**
     * Returned by viewModelFactoryProvider below, so injection must have run before that getter is
     * read, or the lateinit access throws.
     */
    @Inject
    @ViewModelKey
    lateinit var factoryOfViewModelFactory: ViewModelFactoryProvider

    /**
     * Only the storage target of the PDF exporter uses it in this class.
     */
    @Inject
    lateinit var logger: ErrorLogger

    override val viewModelFactoryProvider: ViewModelFactoryProvider
        get() = factoryOfViewModelFactory

    override val viewModelClass: KClass<PromoMaterialsViewModel> = PromoMaterialsViewModel::class

    override fun releaseBindings() {}

    /**
     * One currency formatter shared by every money column lambda from createFormatter, so all
     * amounts use the same number pattern.
     */
    private val numberFormat: NumberFormat = CurrencyFormatter.createCurrencyFormat()

    /**
     * Replaced whenever column settings change, so the report observer and the settings callback
     * must always go through this field rather than keep an old instance.
     */
    internal lateinit var adapter: ReportTableAdapter<PromoReport>

    /**
     * Built on first access, because getBaseActivity and getString need the fragment to be
     * attached; the same instance is reused afterwards.
     */
    internal val exportHelper by lazy {
        PdfFileExporter(
            PermissionChecker(getBaseActivity()),
            ScopedStorageTarget(getBaseActivity(), logger),
            getString(R.string.__pdf_export_permission_rationale)
        )
    }

    /**
     * Turns column settings into table headers. Pairs whose Boolean is false are dropped, and the
     * rest keep their list order, each looked up by its string resource id. For example, [(clicks,
     * true), (site, false), (CTR, true)] gives the clicks and CTR headers in that order. A column
     * whose strId has no entry here makes error throw an IllegalStateException, so a new column
     * needs an entry in this map.
     */
    private fun buildReportColumns(list: List<Pair<ReportColumn, Boolean>>): List<ReportTable.Column> {
        val map = mapOf(
            R.string.__id_media to ReportTable.Column(R.string.__id_media, getString(R.string.__id_media)),
            R.string.__report_column_promo_name to ReportTable.Column(R.string.__report_column_promo_name, getString(R.string.__report_column_promo_name)),
            R.string.__sub_id to ReportTable.Column(R.string.__sub_id, getString(R.string.__sub_id)),
            R.string.__report_column_promo_type to ReportTable.Column(R.string.__report_column_promo_type, getString(R.string.__report_column_promo_type)),
            R.string.__report_column_site_id to ReportTable.Column(R.string.__report_column_site_id, getString(R.string.__report_column_site_id)),
            R.string.__report_column_site to ReportTable.Column(R.string.__report_column_site, getString(R.string.__report_column_site)),
            R.string.__report_column_shows to ReportTable.Column(R.string.__report_column_shows, getString(R.string.__report_column_shows)),
            R.string.__report_column_clicks to ReportTable.Column(R.string.__report_column_clicks, getString(R.string.__report_column_clicks)),
            R.string.__report_column_direct_link to ReportTable.Column(R.string.__report_column_direct_link, getString(R.string.__report_column_direct_link)),
            R.string.report_column_CTR to ReportTable.Column(R.string.report_column_CTR, getString(R.string.report_column_CTR)),
            R.string.__report_column_regs to ReportTable.Column(R.string.__report_column_regs, getString(R.string.__report_column_regs)),
            R.string.__report_column_regs_clicks_ratio to ReportTable.Column(R.string.__report_column_regs_clicks_ratio, getString(R.string.__report_column_regs_clicks_ratio)),
            R.string.__report_column_accounts_with_deposits to ReportTable.Column(R.string.__report_column_accounts_with_deposits, getString(R.string.__report_column_accounts_with_deposits)),
            R.string.__report_column_regs_with_deposit to ReportTable.Column(R.string.__report_column_regs_with_deposit, getString(R.string.__report_column_regs_with_deposit)),
            R.string.__new_depositors to ReportTable.Column(R.string.__new_depositors, getString(R.string.__new_depositors)),
            R.string.__report_column_reg_with_depo_regs_ratio to ReportTable.Column(R.string.__report_column_reg_with_depo_regs_ratio, getString(R.string.__report_column_reg_with_depo_regs_ratio)),
            R.string.__report_column_deposits_sum to ReportTable.Column(R.string.__report_column_deposits_sum, getString(R.string.__report_column_deposits_sum)),
            R.string.__report_column_bonus_amount to ReportTable.Column(R.string.__report_column_bonus_amount, getString(R.string.__report_column_bonus_amount)),
            R.string.__report_column_company_profit_total to ReportTable.Column(R.string.__report_column_company_profit_total, getString(R.string.__report_column_company_profit_total)),
            R.string.report_column_RS to ReportTable.Column(R.string.report_column_RS, getString(R.string.report_column_RS)),
            R.string.__report_column_cpa to ReportTable.Column(R.string.__report_column_cpa, getString(R.string.__report_column_cpa)),
            R.string.__commission_amount to ReportTable.Column(R.string.__commission_amount, getString(R.string.__commission_amount))
        )
        return list.filter { it.second }.map { map[it.first.strId] ?: error("not found") }
    }

    @SuppressLint("SimpleDateFormat")
    private fun exportReport() {
        launch(Dispatchers.IO) {
            reportLoad(this@PromoMaterialsFragment)
        }
    }

    /**
     * Maps a column's string resource id to a function that renders one row's cell text; ids
     * without a case get EmptyStatText. The money lambdas read the currency from reportParams each
     * time they run, so the next bind after a currency change shows the new symbol without
     * rebuilding the columns. An unset currency passes an empty name to getCurrencySymbol.
     */
    internal fun createFormatter(id: Int): (PromoReport) -> String {

        return when (id) {
            R.string.__id_media -> MediaIdText
            R.string.__report_column_promo_name -> MediaNameText
            R.string.__sub_id -> SubIdText
            R.string.__report_column_promo_type -> MediaTypeNameText
            R.string.__report_column_site_id -> SiteIdText
            R.string.__report_column_site -> SiteNameText
            R.string.__report_column_shows -> ViewsText
            R.string.__report_column_clicks -> ClicksText
            R.string.__report_column_direct_link -> DirectLinksText
            R.string.report_column_CTR -> {
                {
                    // A null or NaN CTR shows as zero. Otherwise the fraction is scaled to
                    // percent, and '#.##' keeps at most two decimals and drops trailing zeros:
                    // 0.0525 gives '5.25 %', 0.1 gives '10 %' and zero gives '0 %'.
                    val value = if (it.CTR != null && !it.CTR!!.isNaN()) it.CTR!! * 100 else 0.0
                    val percentage = DecimalFormat("#.##").format(value)
                    "$percentage %"
                }
            }
            R.string.__report_column_regs -> RegsFormatter
            // Unlike CTR, this ratio is not scaled by 100 and always shows two decimals: 0.5 gives
            // '0.50', and null gives '0.00'.
            R.string.__report_column_regs_clicks_ratio -> {
                { DecimalFormat("0.00").format(it.regsClicksRatio ?: 0.0) }
            }
            R.string.__report_column_accounts_with_deposits -> AccountsWithDepositsFormatter
            R.string.__report_column_regs_with_deposit -> RegsWithDepositsFormatter
            R.string.__new_depositors -> NewDepositorsFormatter
            R.string.__report_column_reg_with_depo_regs_ratio -> {
                {
                    // Scaled to percent with two fixed decimals in the default locale, so 0.25
                    // gives '25.00 %'; the %% in the pattern prints a literal percent sign.
                    String.format(
                        "%.2f %%",
                        (it.regsWithDepositsAndRegsRatio ?: 0.0) * 100
                    )
                }
            }
            // Prints the amount, a space, then the symbol of the currently selected currency; a
            // null amount is printed as zero, and the other money columns below follow the same
            // shape.
            R.string.__report_column_deposits_sum -> {
                {
                    "${
                        numberFormat.format(
                            it.depositsAmount ?: 0.0
                        )
                    } ${CurrencyFormatter.getCurrencySymbol(viewModel.reportParams.value?.currency?.name ?: "")}"
                }
            }
            R.string.__report_column_bonus_amount -> {
                {
                    "${
                        numberFormat.format(
                            it.bonusAmount ?: 0.0
                        )
                    } ${CurrencyFormatter.getCurrencySymbol(viewModel.reportParams.value?.currency?.name ?: "")}"
                }
            }
            R.string.__report_column_company_profit_total -> {
                {
                    "${
                        numberFormat.format(
                            it.companyProfitTotal ?: 0.0
                        )
                    } ${CurrencyFormatter.getCurrencySymbol(viewModel.reportParams.value?.currency?.name ?: "")}"
                }
            }
            R.string.report_column_RS -> {
                {
                    "${
                        numberFormat.format(
                            it.RS ?: 0.0
                        )
                    } ${CurrencyFormatter.getCurrencySymbol(viewModel.reportParams.value?.currency?.name ?: "")}"
                }
            }
            R.string.__report_column_cpa -> {
                {
                    "${
                        numberFormat.format(
                            it.CPA ?: 0.0
                        )
                    } ${CurrencyFormatter.getCurrencySymbol(viewModel.reportParams.value?.currency?.name ?: "")}"
                }
            }
            R.string.__commission_amount -> {
                {
                    "${
                        numberFormat.format(
                            it.commissionAmount ?: 0.0
                        )
                    } ${CurrencyFormatter.getCurrencySymbol(viewModel.reportParams.value?.currency?.name ?: "")}"
                }
            }
            else -> EmptyStatText
        }
    }

    /**
     * Builds the cell binder for a column. Numeric columns pass both the formatted text and the
     * raw value to setTextWithErrorColor, while the rest only set the text. The binder calls
     * createFormatter again on every bind, and it casts the cell view to TextView, which throws
     * ClassCastException for any other view.
     */
    internal fun attachFunFactory(id: Int): (View, PromoReport) -> Unit {
        when (id) {
            R.string.__commission_amount -> return {
                    view, model ->
                (view as TextView).setTextWithErrorColor(createFormatter(id)(model), model.commissionAmount)
            }
            R.string.__new_depositors -> return {
                    view, model ->
                (view as TextView).setTextWithErrorColor(createFormatter(id)(model), model.newDepositors)
            }
            R.string.__report_column_accounts_with_deposits -> return {
                    view, model ->
                (view as TextView).setTextWithErrorColor(createFormatter(id)(model), model.accountsWithDeposits)
            }
            R.string.__report_column_bonus_amount -> return {
                    view, model ->
                (view as TextView).setTextWithErrorColor(createFormatter(id)(model), model.bonusAmount)
            }
            R.string.__report_column_clicks -> return {
                    view, model ->
                (view as TextView).setTextWithErrorColor(createFormatter(id)(model), model.clicks)
            }
            R.string.__report_column_company_profit_total -> return {
                    view, model ->
                (view as TextView).setTextWithErrorColor(createFormatter(id)(model), model.companyProfitTotal)
            }
            R.string.__report_column_cpa -> return {
                    view, model ->
                (view as TextView).setTextWithErrorColor(createFormatter(id)(model), model.CPA)
            }
            R.string.__report_column_deposits_sum -> return {
                    view, model ->
                (view as TextView).setTextWithErrorColor(createFormatter(id)(model), model.depositsAmount)
            }
            R.string.__report_column_direct_link -> return {
                    view, model ->
                (view as TextView).setTextWithErrorColor(createFormatter(id)(model), model.directLinks)
            }
            R.string.__report_column_reg_with_depo_regs_ratio -> return {
                    view, model ->
                (view as TextView).setTextWithErrorColor(createFormatter(id)(model), model.regsWithDepositsAndRegsRatio)
            }
            R.string.__report_column_regs -> return {
                    view, model ->
                (view as TextView).setTextWithErrorColor(createFormatter(id)(model), model.regs)
            }
            R.string.__report_column_regs_clicks_ratio -> return {
                    view, model ->
                (view as TextView).setTextWithErrorColor(createFormatter(id)(model), model.regsClicksRatio)
            }
            R.string.__report_column_regs_with_deposit -> return {
                    view, model ->
                (view as TextView).setTextWithErrorColor(createFormatter(id)(model), model.regsWithDeposits)
            }
            R.string.__report_column_shows -> return {
                    view, model ->
                (view as TextView).setTextWithErrorColor(createFormatter(id)(model), model.views)
            }
            R.string.report_column_CTR -> return {
                    view, model ->
                (view as TextView).setTextWithErrorColor(createFormatter(id)(model), model.CTR)
            }
            R.string.report_column_RS -> return {
                    view, model ->
                (view as TextView).setTextWithErrorColor(createFormatter(id)(model), model.RS)
            }
            else -> return {
                    // Columns without a case above, such as ids and names, have no raw value to
                    // pass, so only the text is set.
                    view, model ->
                (view as TextView).text = createFormatter(id)(model)
            }
        }
    }

    /**
     * Forwards both text fields to the view model after every edit, including one that empties the
     * field.
     */
    private fun bindTextFilters() {
        media_id_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                viewModel.setPromo(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        sub_id_et.addTextChangedListener(object : TextWatcher {
            // Every change is forwarded, including an empty one, like the promo field above.
            override fun afterTextChanged(s: Editable) {
                // Every change is forwarded, including an empty one, like the promo field above.
                viewModel.setSubId(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
    }

    /**
     * The reportEvents observer registered here writes to adapter, so setupReportTable must have
     * run first.
     */
    private fun observeViewModel() {

        observeFlags()

        setupSpinners()

        bindTextFilters()

        with(viewModel) {

            observe(reportParams) { params ->
                showDateRange(params.startPeriod, params.endPeriod)

                // The listener is replaced on each emission so the picker always opens on the
                // latest period; the picked range comes back through setDateRange.
                report_date_filter.setOnClickListener {
                    DateRangePicker
                        .newInstance(params.startPeriod, params.endPeriod)
                        .apply { setDateRangeListener(::setDateRange) }
                        .run { show(this@PromoMaterialsFragment.requireFragmentManager(), "DATE_RANGE_PICKER_DIALOG") }
                }

                // Writing only when the text differs avoids resetting the cursor and avoids firing
                // the watcher, which would call setPromo again with the same value; the sub id
                // field below works the same way.
                if (media_id_et.text.toString() != params.promo)
                    media_id_et.text = SpannableStringBuilder(params.promo)

                if (sub_id_et.text.toString() != params.subId)
                    sub_id_et.text = SpannableStringBuilder(params.subId)
            }

            // Each report replaces all rows, and its fallback becomes the table's footer row.
            observe(reportEvents) {
                adapter.submitItems(it.items.toMutableList())
                adapter.footerItem = it.fallback
            }
        }
    }

    /**
     * Reads the stored column visibility, builds the first adapter from it, and wires the settings
     * button to open ColumnSettingsFragment, whose callback rebuilds the table.
     */
    private fun setupReportTable() {
        val columnSettings: ColumnSettingsManager = PromoMaterialsColumnSettings(
            TableSettingsStore(
                context!!,
                PromoMaterialsColumns.Companion::fromName,
                PromoMaterialsColumns::class.java.simpleName
            )
        )
        columnSettings.mergeWithSaved()

        val columns =
            report_table.buildTable(buildReportColumns(columnSettings.getColumns()))
                .map {
                    // attachFunFactory and comparatorFor are passed as function references, not
                    // called here; the adapter's update action reloads through loadInitialData,
                    // the same call swipe-to-refresh uses.
                    ReportTableAdapter.Column(
                        it,
                        ::attachFunFactory,
                        ComparatorProvider::comparatorFor
                    )
                }
                .run { ReportTableAdapter(this, onUpdateClick = viewModel::loadInitialData) }

        report_table.setAdapter(columns)
        // Assigned right after setAdapter so the report observer, registered later, writes into
        // the adapter that is on screen.
        adapter = columns

        report_table.setSettingsBtnClick {
            val settingsFragment = ColumnSettingsFragment()
            // Receives the new column settings, rebuilds the headers and adapter, and copies the
            // rows and footer from the old adapter, so changing columns needs no reload.
            settingsFragment.listeners.add { list ->
                val newAdapter = report_table.buildTable(buildReportColumns(list))
                    .map {
                        ReportTableAdapter.Column(
                            it,
                            ::attachFunFactory,
                            ComparatorProvider::comparatorFor
                        )
                    }
                    .run { ReportTableAdapter(this, onUpdateClick = viewModel::loadInitialData) }
                // Reads from the old adapter before the field is overwritten below; assigning the
                // field first would copy the new, empty adapter into itself.
                newAdapter.submitItems(adapter.items)
                newAdapter.footerItem = adapter.footerItem
                report_table.setAdapter(newAdapter)
                adapter = newAdapter
            }
            getBaseActivity().showTableSettings(settingsFragment)
        }
    }

    /**
     * Binds four spinners to the view model. Promo type, currency and site take their options from
     * live lists and use each item's name as its label. The period spinner takes its labels from
     * string resources. A null item gets an empty label. Each call also gets a setter that sends
     * the pick to the view model, and the reportParams property that matches the spinner.
     */
    private fun setupSpinners() {
        bindSpinnerWithLiveList(
            promo_type_spinner,
            viewModel.promoTypes,
            { it?.name ?: "" },
            viewModel::setPromoType,
            viewModel.reportParams,
            PromoMaterialsViewModel.PromoMaterialsReportParams::promoType
        )

        bindSpinnerWithLiveList(
            currency_spinner,
            viewModel.currencies,
            { it?.name ?: "" },
            viewModel::setCurrency,
            viewModel.reportParams,
            PromoMaterialsViewModel.PromoMaterialsReportParams::currency
        )

        bindSpinnerWithLiveList(
            site_spinner,
            viewModel.sites,
            { it?.name ?: "" },
            viewModel::setSite,
            viewModel.reportParams,
            PromoMaterialsViewModel.PromoMaterialsReportParams::site
        )

        bindSpinner(
            quick_period_spinner,
            viewModel.reportPeriods,
            { period: ReportPeriod? -> period?.stringId?.let { getString(it) } ?: "" },
            viewModel::setPeriod,
            viewModel.reportParams,
            PromoMaterialsViewModel.PromoMaterialsReportParams::period
        )
    }

    private fun observeFlags() {
        with(viewModel) {
            // Loading drives the progress indicator.
            observe(loading) { isVisible -> setProgressVisible(isVisible) }
            // An error message is shown only when consume returns a non-null value.
            observe(errors) { event -> event.consume()?.let { showMessage(it) } }
        }
    }

    /**
     * Registered as the date picker's listener, so a chosen range reaches the view model as a
     * custom period.
     */
    internal fun setDateRange(start: Date, end: Date) {
        viewModel.setCustomPeriod(start, end)
    }

    @SuppressLint("SetTextI18n")
    private fun showDateRange(start: Date, end: Date) {
        // Formats both ends with the device's locale date format and joins them with ' - '.
        val dateFormat = android.text.format.DateFormat.getDateFormat(context)
        report_date_filter.text = "${dateFormat.format(start)} - ${dateFormat.format(end)}"
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        addTitleBar(R.string.__promo_materials, R.drawable.ic_bullhorn, View.OnClickListener { exportReport() })

        // Must run before observeViewModel, because the report observer uses the adapter built
        // here.
        setupReportTable()

        observeViewModel()

        swipe_container.setOnRefreshListener {
            // The swipe indicator is stopped at once; the loading observer shows progress instead.
            swipe_container.isRefreshing = false
            viewModel.loadInitialData()
        }
    }

    /**
     * If the date range dialog is open, it is removed and shown again so that its view is rebuilt
     * for the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        with(requireFragmentManager()) {
            findFragmentByTag("DATE_RANGE_PICKER_DIALOG")
                ?.run {
                    // This cast throws if a fragment of another type holds this tag.
                    this as DateRangePicker
                    beginTransaction()
                        .remove(this)
                        .commit()
                    // commit is asynchronous, so showing the dialog is queued on the main thread
                    // to run after the remove has been carried out.
                    Handler().post {
                        show(this@with, "DATE_RANGE_PICKER_DIALOG")
                    }
                }
        }
    }

    /**
     * Declared as a nested class, not an inner one, so it holds no reference to this fragment and
     * the framework can recreate it with its no-argument constructor.
     */
    class ColumnSettingsFragment : BaseTableSettingsFragment() {
        /**
         * Builds the manager over the store shared with the report table.
         */
        override fun createViewModel(): ColumnSettingsManager =
            PromoMaterialsColumnSettings(
                TableSettingsStore(
                    context!!,
                    PromoMaterialsColumns.Companion::fromName,
                    PromoMaterialsColumns::class.java.simpleName
                )
            )
    }

    private companion object
}
