/*
 * Shows a players report as a sortable table of ReportItem rows, with filters for period,
 * currency, country, campaign, site, three text fields and two switches, and a PDF export. Views
 * and listeners forward every user change to PlayersViewModel, and observers push the view model's
 * lists, selections, period and report back into the views. The table adapter is built from a
 * saved column set and rebuilt whenever the settings dialog reports new columns. Each column's
 * header, cell renderer, value formatter and comparator are chosen by the same string resource id.
 * Export reads the rows the adapter currently holds and formats them with the same formatters the
 * cells use.
 */
package com.dordenex.app.presentation.reports.players

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateFormat
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.AppBarLayout
import com.dordenex.app.common.ReportPeriod
import com.dordenex.app.common.extentions.baseActivity
import com.dordenex.app.common.extentions.observeWithLifecycle
import com.dordenex.app.common.extentions.setAmountText
import com.dordenex.app.common.extentions.setupAppBar
import com.dordenex.app.core.presentstion.fragment.BaseFragment
import com.dordenex.app.domain.listings.models.ListingModel
import com.dordenex.app.net.entities.ItemEntity
import com.dordenex.app.presentation.promo.models.CompanyListingUiModel
import com.dordenex.app.presentation.promo.models.ListingUiModel
import com.dordenex.app.presentation.promo.models.SiteListingUiModel
import com.dordenex.app.view.main.MainActivity
import com.dordenex.app.view.main.tablesettings.PlayersColumns
import com.dordenex.application_1xbet.R
import com.dordenex.core.common.HasComponentDependencies
import com.dordenex.core.common.Logger
import com.dordenex.core.common.viewBinding
import com.dordenex.core.ui.databinding.FragmentPlayersBinding
import com.dordenex.core.ui.view.ReportTable
import di.PlayersDependencies
import dialogs.ReportsSettingsActions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.ItemSelectedListener
import pdf.PdfExporter
import pdf.PdfReport
import pdf.PdfStorage
import periods.ReportPeriodProvider
import permissions.PermissionChecker
import players.PlayersColumnsSource
import players.PlayersSettingsDialog
import players.SelectionState
import report.ReportItem
import reporttable.GenericAdapter
import spinner.SpinnerAdapter
import com.dordenex.core.common.DependencyHolder
import tablesettings.ReportColumn
import utils.NumberFormats
import utils.SpinnerUtils
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject

class PlayersFragment : BaseFragment(R.layout.fragment_players) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var logger: Logger

    /**
     * Created lazily through the injected factory, so inject must have assigned viewModelFactory
     * before viewModel is first read, or the lateinit access throws.
     */
    override val viewModel: PlayersViewModel by viewModels { viewModelFactory }

    private val binding: FragmentPlayersBinding by viewBinding(FragmentPlayersBinding::bind)

    /**
     * Built on first use with a listener that passes the chosen period to onPeriodChosen.
     * initViews calls restore on it with the parent fragment manager, and the period picker event
     * fills in its dates and shows it.
     */
    private val periodPicker by lazy {
        ReportsSettingsActions().setListener(viewModel::onPeriodChosen)
    }

    /**
     * Built the first time an export runs. That first access happens inside the IO coroutine of
     * exportReport, so baseActivity and getString are read there. Both the permission checker and
     * the storage are bound to the hosting activity.
     */
    private val pdfExporter by lazy {
        PdfExporter(
            PermissionChecker(baseActivity),
            PdfStorage(baseActivity, logger),
            getString(R.string.pdf_export_permission_rationale)
        )
    }

    /**
     * Holds the adapter currently attached to the table. It is reassigned on every column change,
     * so the export and the report observer always read the latest one. setupReportTable must
     * assign it before either of them runs.
     */
    private lateinit var reportTableAdapter: GenericAdapter<ReportItem>

    override fun initViews(savedInstanceState: Bundle?) {
        setupToolbar()
        setupReportTable()
        bindSearchFields()
        setupSwitches()
        setupSpinners()

        // The app bar is looked up on the activity, not in this fragment's binding, and is passed
        // together with the content layout and the table.
        setupAppBar(
            binding.layoutContent,
            binding.reportTable,
            requireActivity().findViewById<AppBarLayout>(R.id.appbar)
        )
        periodPicker.restore(parentFragmentManager)

        binding.swipeRefresh.setOnRefreshListener {
            // The pull indicator is cleared at once. Loading progress is shown instead by
            // progressDialog, which loaderState drives.
            binding.swipeRefresh.isRefreshing = false
            viewModel.onRefresh()
        }
        binding.tvPeriod.setOnClickListener { view -> onPeriodClicked(view) }
    }

    override fun inject() {
        val application = requireActivity().application
        // Looks up a provider keyed by the PlayersDependencies class in the application's map,
        // calls get on it and casts the result. A failure at any step (application without
        // HasComponentDependencies, no entry, a value of another type) ends in error, which throws
        // IllegalStateException.
        val dependencies = (application as? HasComponentDependencies)
            ?.dependencies
            ?.get(PlayersDependencies::class.java)
            ?.get() as? PlayersDependencies
            ?: error("Cannot create dependency ${PlayersDependencies::class.java}")
        dependencies.playersComponent().inject(this)
    }

    override fun subscribe() {
        subscribeOnLoader()
        subscribeOnSpinner()
        subscribeOnPeriod()
        subscribeOnReport()
    }

    private fun setupToolbar() {
        // The title bar views are found by id on the activity, so setup only runs when the host is
        // MainActivity.
        if (requireActivity() !is MainActivity) return

        baseActivity.apply {
            val frame = findViewById<FrameLayout>(R.id.titlebar)
            frame?.visibility = View.VISIBLE
            val title = frame?.findViewById<TextView>(R.id.tvTitle)
            title?.setText(R.string.players_report)
            val icon = frame?.findViewById<ImageView>(R.id.imageView)
            icon?.setImageResource(R.drawable.ic_address_card_o)

            // The button is hidden here and made visible again below, once the app bar has been
            // expanded. It ends up visible, with a click listener that starts the export.
            val exportButton = frame?.findViewById<AppCompatImageButton>(R.id.button).also {
                it?.visibility = View.GONE
            }
            val appbar = findViewById<AppBarLayout>(R.id.appbar)
            // The second argument turns off animation, so the app bar opens fully at once.
            appbar.setExpanded(true, false)
            exportButton?.visibility = View.VISIBLE
            exportButton?.setOnClickListener { view -> onExportClicked(view) }
        }
    }

    private fun onPeriodClicked(view: View) {
        viewModel.onPeriodClick()
    }

    private fun onExportClicked(view: View) {
        exportReport()
    }

    @SuppressLint("SimpleDateFormat")
    private fun exportReport() {
        // The whole report is built on the IO dispatcher. Only the result is handed over on the
        // main dispatcher.
        lifecycleScope.launch(Dispatchers.IO) {
            val pdf = PdfReport()
            pdf.setTitle(
                getString(R.string.players_report)
            )

            // This same list instance is passed to setContent before any rows are added, and it is
            // filled further down.
            val content = ArrayList<ArrayList<ItemEntity>>()
            pdf.setContent(content)

            // The PDF always contains these 19 columns in this fixed order, whatever columns the
            // table currently shows. Every id here also has a branch in createValueFormatter.
            val columnIds = listOf(
                R.string.report_column_site_id,
                R.string.report_column_site,
                R.string.id_media,
                R.string.sub_id,
                R.string.player_id,
                R.string.report_column_registration_date,
                R.string.report_column_country,
                R.string.report_column_deposits_sum,
                R.string.report_column_amounts_of_bets,
                R.string.report_column_bonus_amount,
                R.string.report_column_company_profit_total,
                R.string.report_column_RS,
                R.string.report_column_cpa,
                R.string.commission_amount,
                R.string.hold_time,
                R.string.blocked,
                R.string.click_id,
                R.string.unique_installations,
                R.string.date_installation,
            )
            // Formatters are built once per export. Each one captures the currency spinner's
            // selection at this moment, so every amount in the file carries the same currency
            // name.
            val formatters = columnIds.associateWith { createValueFormatter(it) }

            val currentContent = reportTableAdapter.items

            // Each table row becomes a list of ItemEntity pairs of localized header and formatted
            // value. Every id is a key of formatters, so the safe call always invokes. With
            // currency "USD", a row's deposits entry gets the deposits header and a value like
            // "<formatted depositsSum> USD".
            val rows = currentContent.map {
                columnIds.map { id -> ItemEntity(getString(id), formatters.get(id)?.invoke(it)) }
            }
            rows.forEach { row ->
                content.add(ArrayList<ItemEntity>(row))
            }

            // The fields are zero-padded and "HH" is the 24-hour clock. Hour 9, minute 5,
            // second 7 end the stamp as "090507".
            val timeStamp = SimpleDateFormat("yyyy_MM_dd_HHmmss").format(System.currentTimeMillis())
            val fileName = "report_$timeStamp.pdf"
            // The same file name is passed as both of the first two arguments.
            val result = pdfExporter.export(fileName, fileName, 259, pdf)

            // Switches back to the main dispatcher before the result is given the fragment.
            withContext(Dispatchers.Main) {
                result.handle(this@PlayersFragment)
            }
        }
    }

    private fun setupReportTable() {
        // With no context the method returns before reportTableAdapter is assigned.
        val context = context ?: return
        // One comparator selector is created here and shared by the first adapter and every
        // adapter the settings dialog rebuilds.
        val comparatorSelector: (Int) -> ((ReportItem, ReportItem) -> Int) = columnComparator()
        // The column source is keyed by the simple name of PlayersColumns and parses stored names
        // with PlayersColumns.fromName. load is called before columns is read.
        val columnsSource = PlayersColumnsSource(
            DependencyHolder(
                context,
                PlayersColumns.Companion::fromName,
                PlayersColumns::class.java.simpleName
            )
        )
        columnsSource.load()
        reportTableAdapter = setUpAdapter(columnsSource.columns, comparatorSelector)
        binding.reportTable.setAdapter(reportTableAdapter)
        binding.reportTable.setSettingsBtnClick {
            val settings = PlayersSettingsDialog()

            // Rebuilds the table when the visible columns are changed in the settings dialog
            settings.listeners.add { columns ->
                reportTableAdapter = setUpAdapter(columns, comparatorSelector)
                binding.reportTable.setAdapter(reportTableAdapter)
            }

            baseActivity.showSettings(settings)
        }
    }

    private fun setupSpinners() {
        SpinnerUtils.setup(binding.spinnerQuickPeriod)
        SpinnerUtils.setup(binding.spinnerCurrency)
        SpinnerUtils.setup(binding.spinnerCountries)
        SpinnerUtils.setup(binding.spinnerCampaign)
        SpinnerUtils.setup(binding.spinnerSite)

        // The quick period spinner gets its fixed list once, here. A null period is shown as an
        // empty label. The other four spinners get their adapters later, from view model lists.
        binding.spinnerQuickPeriod.adapter = SpinnerAdapter(
            requireContext(),
            ReportPeriodProvider.periods()
        ) { value: ReportPeriod? -> if (value != null) this.getString(value.stringId) else "" }

        // The position indexes into ReportPeriodProvider.periods() again, so this lookup and the
        // adapter's list must keep the same order. The selectedPeriod observer relies on the same
        // order through indexOf.
        binding.spinnerQuickPeriod.onItemSelectedListener =
            ItemSelectedListener { _, _, pos, _ ->
                viewModel.onPeriodSelected(
                    ReportPeriodProvider.periods()[pos]
                )
            }

        // Each listener casts selectedItem to the model type that its set method installs as the
        // adapter's items, then reports the id and the position. An adapter holding another type
        // would make the cast throw ClassCastException.
        binding.spinnerCurrency.onItemSelectedListener = ItemSelectedListener { _, _, pos, _ ->
            viewModel.onCurrencySelected((binding.spinnerCurrency.selectedItem as ListingUiModel).id, pos)
        }

        binding.spinnerCountries.onItemSelectedListener = ItemSelectedListener { _, _, pos, _ ->
            viewModel.onCountrySelected((binding.spinnerCountries.selectedItem as ListingModel).id, pos)
        }

        binding.spinnerCampaign.onItemSelectedListener = ItemSelectedListener { _, _, pos, _ ->
            viewModel.onCampaignSelected((binding.spinnerCampaign.selectedItem as CompanyListingUiModel).id, pos)
        }

        binding.spinnerSite.onItemSelectedListener = ItemSelectedListener { _, _, pos, _ ->
            viewModel.onSiteSelected((binding.spinnerSite.selectedItem as SiteListingUiModel).id, pos)
        }
    }

    /**
     * Maps a column id to a comparator. Only the seven amount columns compare values. Any other id
     * returns 0, so those columns treat all rows as equal. compareValues puts null before any
     * non-null value. For example, depositsSum 10 against 25 gives a negative result, so the first
     * row comes ahead in ascending order.
     */
    private fun columnComparator(): (Int) -> ((ReportItem, ReportItem) -> Int) {
        return { id ->
            when (id) {
                R.string.report_column_deposits_sum -> { first: ReportItem, second: ReportItem ->
                    compareValues(first.depositsSum, second.depositsSum)
                }

                R.string.report_column_amounts_of_bets -> { first: ReportItem, second: ReportItem ->
                    compareValues(first.betsAmount, second.betsAmount)
                }

                R.string.report_column_bonus_amount -> { first: ReportItem, second: ReportItem ->
                    compareValues(first.bonusAmount, second.bonusAmount)
                }

                R.string.report_column_company_profit_total -> { first: ReportItem, second: ReportItem ->
                    compareValues(first.companyProfit, second.companyProfit)
                }

                R.string.report_column_RS -> { first: ReportItem, second: ReportItem ->
                    compareValues(first.revenueShare, second.revenueShare)
                }

                R.string.report_column_cpa -> { first: ReportItem, second: ReportItem ->
                    compareValues(first.cpa, second.cpa)
                }

                R.string.commission_amount -> { first: ReportItem, second: ReportItem ->
                    compareValues(first.commissionAmount, second.commissionAmount)
                }

                else -> { _: ReportItem, _: ReportItem -> 0 }
            }
        }
    }

    private fun bindSearchFields() {
        // Only afterTextChanged does work in each watcher. It sends the field's whole current text
        // on every edit. A null Editable would reach the view model as the string "null", because
        // Kotlin's toString on null returns that text.
        binding.etMediaId.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?, i: Int, i1: Int, i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?, i: Int, i1: Int, i2: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {
                viewModel.onMediaIdChanged(editable.toString())
            }
        })

        binding.etPlayerId.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?, i: Int, i1: Int, i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?, i: Int, i1: Int, i2: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {
                viewModel.onPlayerIdChanged(editable.toString())
            }
        })

        binding.etSubId.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?, i: Int, i1: Int, i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?, i: Int, i1: Int, i2: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {
                viewModel.onSubIdChanged(editable.toString())
            }
        })
    }

    private fun setupSwitches() {
        // Each switch forwards its new checked state directly. No local state is kept here.
        binding.switchFirst.setOnCheckedChangeListener { _, isChecked ->
            viewModel.onFirstSwitchChanged(isChecked)
        }

        binding.switchSecond.setOnCheckedChangeListener { _, isChecked ->
            viewModel.onSecondSwitchChanged(isChecked)
        }
    }

    private fun setProgressVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the progress view takes no space when hidden.
        binding.progressDialog.root.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setCampaigns(list: List<CompanyListingUiModel>) {
        // Each emitted list replaces the spinner's adapter outright. selectionState then restores
        // the position.
        binding.spinnerCampaign.adapter = SpinnerAdapter(
            requireContext(),
            list
        ) { value: CompanyListingUiModel -> value.name }
    }

    private fun setCountries(list: List<ListingModel>) {
        binding.spinnerCountries.adapter = SpinnerAdapter(
            requireContext(),
            list
        ) { value: ListingModel -> value.name }
    }

    private fun setCurrencies(list: List<ListingUiModel>) {
        binding.spinnerCurrency.adapter = SpinnerAdapter(
            requireContext(),
            list
        ) { value: ListingUiModel -> value.name }
    }

    private fun setSites(list: List<SiteListingUiModel>) {
        binding.spinnerSite.adapter = SpinnerAdapter(
            requireContext(),
            list
        ) { value: SiteListingUiModel -> value.name }
    }

    private fun subscribeOnLoader() {
        viewModel.loaderState.observeWithLifecycle(this) { loading ->
            setProgressVisible(loading)
        }
    }

    private fun subscribeOnPeriod() {
        // Destructures the period state into its start and end dates and writes the range into the
        // period text.
        viewModel.periodState.observeWithLifecycle(this) { period ->
            val (from, to) = period
            this@PlayersFragment.showDateRange(from, to)
        }
        // Each picker event reuses the single lazily created picker and sets both dates before
        // showing it.
        viewModel.periodPickerEvent.observeWithLifecycle(this) { period ->
            val (start, end) = period
            periodPicker.setStartDate(start)
                .setEndDate(end)
                .show(parentFragmentManager)
        }
    }

    private fun subscribeOnReport() {
        viewModel.reportState.observeWithLifecycle(this) {
            // toList hands the adapter a new list, separate from the one held in the report state.
            // The summary is set after the items.
            reportTableAdapter.submitItems(it.items.toList())
            reportTableAdapter.setSummary(it.summary)
        }
    }

    private fun subscribeOnSpinner() {
        viewModel.sites.observeWithLifecycle(this) { setSites(it) }
        viewModel.currencies.observeWithLifecycle(this) { setCurrencies(it) }
        viewModel.countries.observeWithLifecycle(this) { setCountries(it) }
        viewModel.campaigns.observeWithLifecycle(this) { setCampaigns(it) }
        // indexOf gives -1 when the period is not among the provider's periods.
        viewModel.selectedPeriod.observeWithLifecycle(this) { period ->
            binding.spinnerQuickPeriod.setSelection(ReportPeriodProvider.periods().indexOf(period))
        }
        // Registered after the four list observers, within the same method that installs the
        // spinner adapters.
        viewModel.selectionState.observeWithLifecycle(this) { selection ->
            applySelection(selection)
        }
    }

    /**
     * Applies view model positions to the four spinners. A spinner is only touched when its
     * position differs from the one it shows, so spinners that already match the state are left
     * alone.
     */
    private fun applySelection(selection: SelectionState) {
        val siteIndex = selection.sitePosition
        val currencyIndex = selection.currencyPosition
        val campaignIndex = selection.campaignPosition
        val countryIndex = selection.countryPosition

        if (siteIndex != binding.spinnerSite.selectedItemPosition) {
            binding.spinnerSite.setSelection(siteIndex)
        }
        if (currencyIndex != binding.spinnerCurrency.selectedItemPosition) {
            binding.spinnerCurrency.setSelection(currencyIndex)
        }

        if (campaignIndex != binding.spinnerCampaign.selectedItemPosition) {
            binding.spinnerCampaign.setSelection(campaignIndex)
        }

        if (countryIndex != binding.spinnerCountries.selectedItemPosition) {
            binding.spinnerCountries.setSelection(countryIndex)
        }
    }

    /**
     * Displays the selected date range in the period button.
     */
    @SuppressLint("SetTextI18n")
    private fun showDateRange(from: Date, to: Date) {
        // Uses the short date format from the device's locale and settings. The text reads "<from>
        // - <to>" in that format.
        val dateFormat = DateFormat.getDateFormat(context)
        binding.tvPeriod.text = dateFormat.format(from) + " - " + dateFormat.format(to)
    }

    /**
     * Picks a cell renderer by column id. The seven amount columns pass both the formatted text
     * and the raw amount to setAmountText. Every other column just sets the formatted text. The
     * formatter is created anew on each call, so cells pick up the currency selected at the time
     * they are drawn.
     */
    private fun createCellRenderer(id: Int): (View, ReportItem) -> Unit {
        return when (id) {
            R.string.commission_amount -> { view: View, playersModel: ReportItem ->
                (view as TextView).setAmountText(
                    createValueFormatter(id).invoke(playersModel),
                    playersModel.commissionAmount
                )
            }

            R.string.report_column_RS -> { view: View, playersModel: ReportItem ->
                (view as TextView).setAmountText(
                    createValueFormatter(id).invoke(playersModel),
                    playersModel.revenueShare
                )
            }

            R.string.report_column_amounts_of_bets -> { view: View, playersModel: ReportItem ->
                (view as TextView).setAmountText(
                    createValueFormatter(id).invoke(playersModel),
                    playersModel.betsAmount
                )
            }

            R.string.report_column_bonus_amount -> { view: View, playersModel: ReportItem ->
                (view as TextView).setAmountText(
                    createValueFormatter(id).invoke(playersModel),
                    playersModel.bonusAmount
                )
            }

            R.string.report_column_company_profit_total -> { view: View, playersModel: ReportItem ->
                (view as TextView).setAmountText(
                    createValueFormatter(id).invoke(playersModel),
                    playersModel.companyProfit
                )
            }

            R.string.report_column_cpa -> { view: View, playersModel: ReportItem ->
                (view as TextView).setAmountText(
                    createValueFormatter(id).invoke(playersModel),
                    playersModel.cpa
                )
            }

            R.string.report_column_deposits_sum -> { view: View, playersModel: ReportItem ->
                (view as TextView).setAmountText(
                    createValueFormatter(id).invoke(playersModel),
                    playersModel.depositsSum
                )
            }

            else -> { view: View, playersModel: ReportItem ->
                (view as TextView).text = createValueFormatter(id).invoke(playersModel)
            }
        }
    }

    /**
     * Chooses how a column's value becomes text. Amount columns are formatted with the shared
     * amount format and followed by a space and the selected currency name. With no ListingUiModel
     * selected, the string ends in a bare trailing space. blocked becomes the yes or none string,
     * text fields pass through unchanged, and unknown ids give "".
     */
    private fun createValueFormatter(id: Int): (ReportItem) -> String {
        val currency = (binding.spinnerCurrency.selectedItem as? ListingUiModel)?.name ?: ""
        val numberFormat = NumberFormats.amountFormat()
        return when (id) {
            R.string.blocked -> convert@{ value: ReportItem ->
                return@convert if (value.blocked) {
                    getString(R.string.yes)
                } else {
                    getString(R.string.none)
                }
            }

            R.string.click_id -> { value: ReportItem -> value.clickId }
            R.string.commission_amount -> { value: ReportItem ->
                "${numberFormat.format(value.commissionAmount)} $currency"
            }

            R.string.date_installation -> { value: ReportItem -> value.installationDate }
            R.string.hold_time -> { value: ReportItem -> value.holdTime }
            R.string.id_media -> { value: ReportItem -> value.mediaId }
            R.string.player_id -> { value: ReportItem -> value.playerId }
            R.string.report_column_RS -> { value: ReportItem ->
                "${numberFormat.format(value.revenueShare)} $currency"
            }

            R.string.report_column_amounts_of_bets -> { value: ReportItem ->
                "${numberFormat.format(value.betsAmount)} $currency"
            }

            R.string.report_column_bonus_amount -> { value: ReportItem ->
                "${numberFormat.format(value.bonusAmount)} $currency"
            }

            R.string.report_column_company_profit_total -> { value: ReportItem ->
                "${numberFormat.format(value.companyProfit)} $currency"
            }

            R.string.report_column_country -> { value: ReportItem -> value.country }
            R.string.report_column_cpa -> { value: ReportItem ->
                "${numberFormat.format(value.cpa)} $currency"
            }

            R.string.report_column_deposits_sum -> { value: ReportItem ->
                "${numberFormat.format(value.depositsSum)} $currency"
            }

            R.string.report_column_registration_date -> { value: ReportItem -> value.registrationDate }
            R.string.report_column_site -> { value: ReportItem -> value.site }
            R.string.report_column_site_id -> { value: ReportItem -> value.siteId }
            R.string.sub_id -> { value: ReportItem -> value.subId }
            R.string.unique_installations -> { value: ReportItem -> value.uniqueInstallations }
            else -> { _: ReportItem -> "" }
        }
    }

    /**
     * Builds a header column for each enabled entry, keeping the order of activeItems and dropping
     * disabled ones. For example, [(site id, true), (site, false), (cpa, true)] gives the site id
     * and cpa columns. A strId missing from the map throws IllegalStateException "not found".
     */
    private fun buildReportColumns(activeItems: List<Pair<ReportColumn, Boolean>>): List<ReportTable.Column> {
        val columnsMap = mapOf(
            R.string.report_column_site_id to ReportTable.Column(
                R.string.report_column_site_id,
                getString(R.string.report_column_site_id)
            ),
            R.string.report_column_site to ReportTable.Column(
                R.string.report_column_site,
                getString(R.string.report_column_site)
            ),
            R.string.id_media to ReportTable.Column(
                R.string.id_media,
                getString(R.string.id_media)
            ),
            R.string.sub_id to ReportTable.Column(R.string.sub_id, getString(R.string.sub_id)),
            R.string.player_id to ReportTable.Column(
                R.string.player_id,
                getString(R.string.player_id)
            ),
            R.string.report_column_registration_date to ReportTable.Column(
                R.string.report_column_registration_date,
                getString(R.string.report_column_registration_date)
            ),
            R.string.report_column_country to ReportTable.Column(
                R.string.report_column_country,
                getString(R.string.report_column_country)
            ),
            R.string.report_column_deposits_sum to ReportTable.Column(
                R.string.report_column_deposits_sum,
                getString(R.string.report_column_deposits_sum)
            ),
            R.string.report_column_amounts_of_bets to ReportTable.Column(
                R.string.report_column_amounts_of_bets,
                getString(R.string.report_column_amounts_of_bets)
            ),
            R.string.report_column_bonus_amount to ReportTable.Column(
                R.string.report_column_bonus_amount,
                getString(R.string.report_column_bonus_amount)
            ),
            R.string.report_column_company_profit_total to ReportTable.Column(
                R.string.report_column_company_profit_total,
                getString(R.string.report_column_company_profit_total)
            ),
            R.string.report_column_RS to ReportTable.Column(
                R.string.report_column_RS,
                getString(R.string.report_column_RS)
            ),
            R.string.report_column_cpa to ReportTable.Column(
                R.string.report_column_cpa,
                getString(R.string.report_column_cpa)
            ),
            R.string.commission_amount to ReportTable.Column(
                R.string.commission_amount,
                getString(R.string.commission_amount)
            ),
            R.string.hold_time to ReportTable.Column(
                R.string.hold_time,
                getString(R.string.hold_time)
            ),
            R.string.blocked to ReportTable.Column(
                R.string.blocked,
                getString(R.string.blocked)
            ),
            R.string.click_id to ReportTable.Column(
                R.string.click_id,
                getString(R.string.click_id)
            ),
            R.string.unique_installations to ReportTable.Column(
                R.string.unique_installations,
                getString(R.string.unique_installations)
            ),
            R.string.date_installation to ReportTable.Column(
                R.string.date_installation,
                getString(R.string.date_installation)
            ),
        )
        return activeItems
            .filter { it.second }
            .map { it.first }
            .map { columnsMap[it.strId] ?: error("not found") }
    }

    /**
     * Builds an adapter for the given columns. The headers are created by the table from the
     * enabled columns. Each adapter column gets its header plus the renderer factory and the
     * comparator selector as functions, not as per-column results. The trailing lambda passed to
     * the adapter asks the view model to refresh.
     */
    private fun setUpAdapter(
        columns: List<Pair<ReportColumn, Boolean>>,
        comparatorSelector: (Int) -> ((ReportItem, ReportItem) -> Int)
    ): GenericAdapter<ReportItem> {
        val headers = binding.reportTable.createHeaders(buildReportColumns(columns))
        val adapterColumns = headers.map { header ->
            GenericAdapter.Column(header, ::createCellRenderer, comparatorSelector)
        }
        return GenericAdapter(adapterColumns) {
            viewModel.onRefresh()
        }
    }
}
