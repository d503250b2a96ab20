/*
 * Shows a promo-material statistics report as a sortable table and exports its rows to PDF.
 * Filters for period, currency, promo type, site, media id and sub id are sent to the view model.
 * The fragment then observes the view model's flows for loading, period, report, option lists and
 * selected positions, and pushes each value into the matching view. Every table column is keyed by
 * its string resource id, and four places map those ids (header map, binder, comparator,
 * formatter), so they must list the same ids. The report observer writes into the lateinit adapter
 * that setupTable creates, so the table must exist before a report arrives.
 */
package com.dordenex.app.presentation.reports.promomaterials

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import columnsettings.ColumnSettingsFragment
import columnsettings.PreferenceColumnSettings
import com.google.android.material.appbar.AppBarLayout
import com.dordenex.app.common.ReportPeriod
import com.dordenex.app.common.extentions.observeWithLifecycle
import com.dordenex.app.common.extentions.requireBaseActivity
import com.dordenex.app.common.extentions.setSignedText
import com.dordenex.app.common.extentions.syncAppBarScroll
import com.dordenex.app.core.presentstion.fragment.BaseFragment
import com.dordenex.app.net.entities.ItemEntity
import com.dordenex.app.view.main.MainActivity
import com.dordenex.app.view.main.tablesettings.PromoMaterialsColumns
import com.dordenex.application_1xbet.R
import com.dordenex.core.common.DependencyHolder
import com.dordenex.core.common.Logger
import com.dordenex.core.common.viewBinding
import com.dordenex.core.ui.view.ReportTable
import datepicker.ReportsSettingsActions
import di.PromoMaterialsDependencies
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.SimpleItemSelectedListener
import pdf.PdfExporter
import pdf.PdfFileWriter
import pdf.PdfTable
import periods.ReportPeriods
import permissions.StoragePermissionChecker
import reportcolumns.ColumnPreferences
import reportcolumns.ColumnSettings
import reportcolumns.ColumnSettingsDialog
import reportcolumns.ReportColumn
import reportdata.PromoMaterialsReportItem
import spinneradapter.LabeledSpinnerAdapter
import tableadapter.GenericAdapter
import uimodels.ListingUiModel
import uimodels.SiteListingUiModel
import uiutils.NumberFormats
import uiutils.setupSpinnerStyle
import viewbinding.FragmentPromoMaterialsBinding
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject

/**
 * The base class calls the inject, setupViews and observeData overrides. The injected fields are
 * filled only by inject(), through the dependency component.
 */
class PromoMaterialsFragment : BaseFragment(R.layout.fragment_promo_materials) {

    /**
     * Read when viewModel is first accessed, so inject() must already have run by then.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created lazily on first access and scoped to this fragment through the injected factory.
     */
    override val viewModel: PromoMaterialsViewModel by viewModels { viewModelFactory }
    private val binding: FragmentPromoMaterialsBinding by viewBinding(FragmentPromoMaterialsBinding::bind)

    /**
     * Built on first use, which is either restore() in setupViews or a tap on the period label.
     * The listener sends the custom range the user picks to the view model.
     */
    private val datePicker by lazy {
        ReportsSettingsActions().setListener(viewModel::onCustomPeriodSelected)
    }

    @Inject
    lateinit var logger: Logger

    /**
     * Lazy, so the activity and logger are read only on the first export. That first access
     * happens inside the IO block of exportPdf, so this initializer runs on that background
     * thread.
     */
    private val pdfExporter by lazy {
        PdfExporter(
            StoragePermissionChecker(
                requireBaseActivity()
            ),
            PdfFileWriter(requireBaseActivity(), logger),
            getString(R.string.pdf_export_permission_rationale),
        )
    }

    /**
     * Assigned by setupTable and replaced by a new instance each time the column set is rebuilt.
     * The report observer and exportPdf read it, and reading it before setupTable has run throws.
     */
    private lateinit var adapter: GenericAdapter<PromoMaterialsReportItem>

    // Binds a table cell; numeric columns also pass the raw value so the text can be styled by it.
    private fun getColumnBinder(id: Int): (View, PromoMaterialsReportItem) -> Unit = when (id) {
        R.string.commission_amount -> { view, element ->
            (view as TextView).setSignedText(getColumnFormatter(id)(element), element.commissionAmount)
        }
        R.string.new_depositors -> { view, element ->
            (view as TextView).setSignedText(getColumnFormatter(id)(element), element.newDepositors)
        }
        R.string.report_column_CTR -> { view, element ->
            (view as TextView).setSignedText(getColumnFormatter(id)(element), element.ctr)
        }
        R.string.report_column_RS -> { view, element ->
            (view as TextView).setSignedText(getColumnFormatter(id)(element), element.revenueShare)
        }
        R.string.report_column_accounts_with_deposits -> { view, element ->
            (view as TextView).setSignedText(getColumnFormatter(id)(element), element.accountsWithDeposits)
        }
        R.string.report_column_bonus_amount -> { view, element ->
            (view as TextView).setSignedText(getColumnFormatter(id)(element), element.bonusAmount)
        }
        R.string.report_column_clicks -> { view, element ->
            (view as TextView).setSignedText(getColumnFormatter(id)(element), element.clicks)
        }
        R.string.report_column_company_profit_total -> { view, element ->
            (view as TextView).setSignedText(getColumnFormatter(id)(element), element.companyProfitTotal)
        }
        R.string.report_column_cpa -> { view, element ->
            (view as TextView).setSignedText(getColumnFormatter(id)(element), element.cpa)
        }
        R.string.report_column_deposits_sum -> { view, element ->
            (view as TextView).setSignedText(getColumnFormatter(id)(element), element.depositsSum)
        }
        R.string.report_column_direct_link -> { view, element ->
            (view as TextView).setSignedText(getColumnFormatter(id)(element), element.directLinks)
        }
        R.string.report_column_reg_with_depo_regs_ratio -> { view, element ->
            (view as TextView).setSignedText(getColumnFormatter(id)(element), element.regWithDepoRegsRatio)
        }
        R.string.report_column_regs -> { view, element ->
            (view as TextView).setSignedText(getColumnFormatter(id)(element), element.registrations)
        }
        R.string.report_column_regs_clicks_ratio -> { view, element ->
            (view as TextView).setSignedText(getColumnFormatter(id)(element), element.regsClicksRatio)
        }
        R.string.report_column_regs_with_deposit -> { view, element ->
            (view as TextView).setSignedText(getColumnFormatter(id)(element), element.regsWithDeposit)
        }
        R.string.report_column_shows -> { view, element ->
            (view as TextView).setSignedText(getColumnFormatter(id)(element), element.shows)
        }
        R.string.unique_installations -> { view, element ->
            (view as TextView).setSignedText(getColumnFormatter(id)(element), element.uniqueInstallations)
        }
        else -> { view, reportItem ->
            (view as TextView).text = getColumnFormatter(id)(reportItem)
        }
    }

    /**
     * Keeps only the columns whose flag is true, in the order of the saved settings, each with its
     * localized title. Example: [(shows,true),(clicks,false),(CTR,true)] gives the shows and CTR
     * headers. Any saved id missing from the map below throws IllegalStateException("not found").
     */
    private fun getTableColumns(columns: List<Pair<ReportColumn, Boolean>>): List<ReportTable.Column> {
        val headers = mapOf(
            R.string.id_media to ReportTable.Column(R.string.id_media, getString(R.string.id_media)),
            R.string.report_column_promo_name to
                ReportTable.Column(R.string.report_column_promo_name, getString(R.string.report_column_promo_name)),
            R.string.sub_id to ReportTable.Column(R.string.sub_id, getString(R.string.sub_id)),
            R.string.report_column_promo_type to
                ReportTable.Column(R.string.report_column_promo_type, getString(R.string.report_column_promo_type)),
            R.string.report_column_site_id to
                ReportTable.Column(R.string.report_column_site_id, getString(R.string.report_column_site_id)),
            R.string.report_column_site to
                ReportTable.Column(R.string.report_column_site, getString(R.string.report_column_site)),
            R.string.report_column_shows to
                ReportTable.Column(R.string.report_column_shows, getString(R.string.report_column_shows)),
            R.string.report_column_clicks to
                ReportTable.Column(R.string.report_column_clicks, getString(R.string.report_column_clicks)),
            R.string.report_column_direct_link to
                ReportTable.Column(R.string.report_column_direct_link, getString(R.string.report_column_direct_link)),
            R.string.report_column_CTR to
                ReportTable.Column(R.string.report_column_CTR, getString(R.string.report_column_CTR)),
            R.string.report_column_regs to
                ReportTable.Column(R.string.report_column_regs, getString(R.string.report_column_regs)),
            R.string.report_column_regs_clicks_ratio to ReportTable.Column(
                R.string.report_column_regs_clicks_ratio,
                getString(R.string.report_column_regs_clicks_ratio)
            ),
            R.string.report_column_accounts_with_deposits to ReportTable.Column(
                R.string.report_column_accounts_with_deposits,
                getString(R.string.report_column_accounts_with_deposits)
            ),
            R.string.report_column_regs_with_deposit to ReportTable.Column(
                R.string.report_column_regs_with_deposit,
                getString(R.string.report_column_regs_with_deposit)
            ),
            R.string.new_depositors to ReportTable.Column(R.string.new_depositors, getString(R.string.new_depositors)),
            R.string.report_column_reg_with_depo_regs_ratio to ReportTable.Column(
                R.string.report_column_reg_with_depo_regs_ratio,
                getString(R.string.report_column_reg_with_depo_regs_ratio)
            ),
            R.string.report_column_deposits_sum to
                ReportTable.Column(R.string.report_column_deposits_sum, getString(R.string.report_column_deposits_sum)),
            R.string.report_column_bonus_amount to
                ReportTable.Column(R.string.report_column_bonus_amount, getString(R.string.report_column_bonus_amount)),
            R.string.report_column_company_profit_total to ReportTable.Column(
                R.string.report_column_company_profit_total,
                getString(R.string.report_column_company_profit_total)
            ),
            R.string.report_column_RS to
                ReportTable.Column(R.string.report_column_RS, getString(R.string.report_column_RS)),
            R.string.report_column_cpa to
                ReportTable.Column(R.string.report_column_cpa, getString(R.string.report_column_cpa)),
            R.string.commission_amount to
                ReportTable.Column(R.string.commission_amount, getString(R.string.commission_amount)),
            R.string.unique_installations to
                ReportTable.Column(R.string.unique_installations, getString(R.string.unique_installations)),
        )
        // The map is rebuilt on each call, so titles follow the current locale resources.
        return columns
            .filter { it.second }
            .map { headers[it.first.strId] ?: error("not found") }
    }

    // Provides a sorting comparator for each table column.
    private fun getColumnComparator(): (Int) -> (PromoMaterialsReportItem, PromoMaterialsReportItem) -> Int =
        { columnId ->
            val selector: (PromoMaterialsReportItem) -> Comparable<*>? = when (columnId) {
                // Text columns sort by their string values, and numeric columns sort by their
                // numeric values.
                R.string.id_media -> { item -> item.mediaId }
                R.string.report_column_promo_name -> { item -> item.promoName }
                R.string.sub_id -> { item -> item.subId }
                R.string.report_column_promo_type -> { item -> item.promoType }
                R.string.report_column_site_id -> { item -> item.siteId }
                R.string.report_column_site -> { item -> item.site }
                R.string.report_column_shows -> { item -> item.shows }
                R.string.report_column_clicks -> { item -> item.clicks }
                R.string.report_column_direct_link -> { item -> item.directLinks }
                R.string.report_column_CTR -> { item -> item.ctr }
                R.string.report_column_regs -> { item -> item.registrations }
                R.string.report_column_regs_clicks_ratio -> { item -> item.regsClicksRatio }
                R.string.report_column_accounts_with_deposits -> { item -> item.accountsWithDeposits }
                R.string.report_column_regs_with_deposit -> { item -> item.regsWithDeposit }
                R.string.new_depositors -> { item -> item.newDepositors }
                R.string.report_column_reg_with_depo_regs_ratio -> { item -> item.regWithDepoRegsRatio }
                R.string.report_column_deposits_sum -> { item -> item.depositsSum }
                R.string.report_column_bonus_amount -> { item -> item.bonusAmount }
                R.string.report_column_company_profit_total -> { item -> item.companyProfitTotal }
                R.string.report_column_RS -> { item -> item.revenueShare }
                R.string.report_column_cpa -> { item -> item.cpa }
                R.string.commission_amount -> { item -> item.commissionAmount }
                R.string.unique_installations -> { item -> item.uniqueInstallations }
                else -> { _ -> null }
            }
            val comparator: (PromoMaterialsReportItem, PromoMaterialsReportItem) -> Int =
                { first, second -> compareValues(selector(first), selector(second)) }
            comparator
        }

    /**
     * The lint suppression covers the SimpleDateFormat built with the default locale for the file
     * name below.
     */
    @SuppressLint("SimpleDateFormat")
    private fun exportPdf() {
        // Rows are built on the main thread; only writing the file runs off it.
        lifecycleScope.launch {
            // The rows list is attached to the table first and filled afterward.
            val table = PdfTable()
            table.title = getString(R.string.promo_materials)
            val rows = ArrayList<List<ItemEntity>>()
            table.rows = rows
            // The export always includes all 23 columns in this fixed order, whatever columns are
            // visible in the on-screen table settings.
            val columnIds = arrayOf(
                R.string.id_media,
                R.string.report_column_promo_name,
                R.string.sub_id,
                R.string.report_column_promo_type,
                R.string.report_column_site_id,
                R.string.report_column_site,
                R.string.report_column_shows,
                R.string.report_column_clicks,
                R.string.report_column_direct_link,
                R.string.report_column_CTR,
                R.string.report_column_regs,
                R.string.report_column_regs_clicks_ratio,
                R.string.report_column_accounts_with_deposits,
                R.string.report_column_regs_with_deposit,
                R.string.new_depositors,
                R.string.report_column_reg_with_depo_regs_ratio,
                R.string.report_column_deposits_sum,
                R.string.report_column_bonus_amount,
                R.string.report_column_company_profit_total,
                R.string.report_column_RS,
                R.string.report_column_cpa,
                R.string.commission_amount,
                R.string.unique_installations,
            )
            // Each formatter reads the currency spinner when it is created, so all money cells in
            // one export share the currency selected at the moment the export starts.
            val formatters = columnIds.map { it to getColumnFormatter(it) }.toMap()
            // Exports the items the adapter currently holds, which include any further pages
            // already loaded through onLoadMore. Each row pairs the localized header with the
            // formatted cell text.
            adapter.items.map { item ->
                val row = ArrayList<ItemEntity>()
                for (columnId in columnIds) {
                    // The lookup always finds a formatter here because the map was built from this
                    // same id array.
                    row.add(ItemEntity(getString(columnId), formatters[columnId]?.invoke(item)))
                }
                row
            }.forEach { rows.add(it) }
            // SimpleDateFormat.format accepts the Long as epoch milliseconds. All fields are
            // zero-padded, and HH is the 0–23 hour.
            val fileName = "report_" + SimpleDateFormat("yyyy_MM_dd_HHmmss").format(System.currentTimeMillis()) + ".pdf"
            // Only the export call moves to Dispatchers.IO. Execution then resumes on the
            // lifecycleScope dispatcher to handle the result.
            val result = withContext(Dispatchers.IO) {
                pdfExporter.export(fileName, fileName, 260, arrayOf(table))
            }
            // The result is handed back with this fragment. This line is skipped if lifecycleScope
            // is cancelled because the fragment's lifecycle was destroyed first.
            result.handle(this@PromoMaterialsFragment)
        }
    }

    /**
     * A new number format is created on every call. Six columns are money columns (commission, RS,
     * bonus, company profit, CPA, deposits sum): they are number-formatted and followed by a space
     * and the currency name. All other columns use toString.
     */
    private fun getColumnFormatter(id: Int): (PromoMaterialsReportItem) -> String {
        val format = NumberFormats.create()
        // Money columns are suffixed with the currently selected currency.
        val currency = if (binding.spinnerCurrency.selectedItem is ListingUiModel) {
            (binding.spinnerCurrency.selectedItem as ListingUiModel).name
        } else {
            ""
        }
        return when (id) {
            R.string.commission_amount -> { item -> "${format.format(item.commissionAmount)} $currency" }
            R.string.id_media -> { item -> item.mediaId.toString() }
            R.string.new_depositors -> { item -> item.newDepositors.toString() }
            R.string.report_column_CTR -> { item -> item.ctr.toString() }
            R.string.report_column_RS -> { item -> "${format.format(item.revenueShare)} $currency" }
            R.string.report_column_accounts_with_deposits -> { item -> item.accountsWithDeposits.toString() }
            R.string.report_column_bonus_amount -> { item -> "${format.format(item.bonusAmount)} $currency" }
            R.string.report_column_clicks -> { item -> item.clicks.toString() }
            R.string.report_column_company_profit_total -> { item ->
                "${format.format(item.companyProfitTotal)} $currency"
            }
            R.string.report_column_cpa -> { item -> "${format.format(item.cpa)} $currency" }
            R.string.report_column_deposits_sum -> { item -> "${format.format(item.depositsSum)} $currency" }
            R.string.report_column_direct_link -> { item -> item.directLinks.toString() }
            R.string.report_column_promo_name -> { item -> item.promoName.toString() }
            R.string.report_column_promo_type -> { item -> item.promoType.toString() }
            R.string.report_column_reg_with_depo_regs_ratio -> { item -> item.regWithDepoRegsRatio.toString() }
            R.string.report_column_regs -> { item -> item.registrations.toString() }
            R.string.report_column_regs_clicks_ratio -> { item -> item.regsClicksRatio.toString() }
            R.string.report_column_regs_with_deposit -> { item -> item.regsWithDeposit.toString() }
            R.string.report_column_shows -> { item -> item.shows.toString() }
            R.string.report_column_site -> { item -> item.site.toString() }
            R.string.report_column_site_id -> { item -> item.siteId.toString() }
            R.string.sub_id -> { item -> item.subId.toString() }
            R.string.unique_installations -> { item -> item.uniqueInstallations.toString() }
            else -> { _ -> "" }
        }
    }

    /**
     * Each edit fires afterTextChanged, so every keystroke sends the whole current text to the
     * view model. The other two callbacks are required by TextWatcher and are left empty.
     */
    private fun setupTextFilters() {
        binding.etMediaId.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                viewModel.onMediaIdChanged(editable.toString())
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.etSubId.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                viewModel.onSubIdChanged(editable.toString())
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Returns without changes when the fragment is detached. Column choices are stored under the
     * PromoMaterialsColumns simple name and fall back to its default columns. The headers returned
     * by setColumns are the ones wrapped with binder and comparator factories.
     */
    private fun setupTable() {
        val context = context ?: return
        val preferences = ColumnPreferences(
            context,
            PromoMaterialsColumns.Companion::defaultColumns,
            PromoMaterialsColumns::class.java.simpleName
        )
        val settings: ColumnSettings = PreferenceColumnSettings(preferences)
        settings.load()
        val columns = binding.reportTable.setColumns(getTableColumns(settings.columns())).map { header ->
            GenericAdapter.Column(header, ::getColumnBinder, getColumnComparator())
        }
        // The adapter asks the view model for more data when it reaches its load-more point.
        val tableAdapter = GenericAdapter(columns, onLoadMore = { viewModel.loadReport() })
        binding.reportTable.setAdapter(tableAdapter)
        adapter = tableAdapter
        // Each time the dialog changes the columns, setupTable runs again and installs a new
        // adapter with the new column set.
        binding.reportTable.setSettingsBtnClick {
            val dialog: ColumnSettingsDialog = ColumnSettingsFragment()
            // Rebuild the table once the column selection changes.
            dialog.listeners.add { setupTable() }
            requireBaseActivity().showColumnSettings(dialog)
        }
    }

    /**
     * Only the quick-period spinner gets its options here. The currency, promo type and site
     * adapters are installed later, when their lists arrive from the view model.
     */
    private fun setupSpinners() {
        binding.spinnerQuickPeriod.setupSpinnerStyle()
        binding.spinnerCurrency.setupSpinnerStyle()
        binding.spinnerPromoType.setupSpinnerStyle()
        binding.spinnerSite.setupSpinnerStyle()
        // A null period is labeled with an empty string instead of failing.
        binding.spinnerQuickPeriod.adapter = LabeledSpinnerAdapter(
            requireContext(),
            ReportPeriods.periods,
            labelProvider = { period: ReportPeriod? -> period?.let { getString(it.stringId) } ?: "" }
        )
        binding.spinnerQuickPeriod.onItemSelectedListener = SimpleItemSelectedListener { _, _, position, _ ->
            if (position < ReportPeriods.periods.size) {
                viewModel.onPeriodSelected(ReportPeriods.periods[position])
            }
        }
        // Sends both the id and the position. The view model can then send the position back
        // through selectedCurrencyPosition, which selectCurrency applies only when it differs from
        // the current one.
        binding.spinnerCurrency.onItemSelectedListener = SimpleItemSelectedListener { _, _, position, _ ->
            val item = binding.spinnerCurrency.selectedItem as ListingUiModel
            viewModel.onCurrencySelected(item.id, position)
        }
        binding.spinnerPromoType.onItemSelectedListener = SimpleItemSelectedListener { _, _, position, _ ->
            val item = binding.spinnerPromoType.selectedItem as ListingUiModel
            viewModel.onPromoTypeSelected(item.id, position)
        }
        binding.spinnerSite.onItemSelectedListener = SimpleItemSelectedListener { _, _, position, _ ->
            val item = binding.spinnerSite.selectedItem as SiteListingUiModel
            viewModel.onSiteSelected(item.id, position)
        }
    }

    /**
     * Runs only inside MainActivity, whose shared title bar it fills with this report's title and
     * icon. The app bar is expanded without animation. The export button is then shown and set to
     * start exportPdf.
     */
    private fun setupToolbar() {
        if (requireActivity() !is MainActivity) {
            return
        }
        val activity = requireBaseActivity()
        val titleBar: FrameLayout? = activity.findViewById(R.id.titlebar)
        titleBar?.visibility = View.VISIBLE
        val title: TextView? = titleBar?.findViewById(R.id.tvTitle)
        title?.setText(R.string.promo_materials)
        val icon: ImageView? = titleBar?.findViewById(R.id.imageView)
        icon?.setImageResource(R.drawable.ic_bullhorn)
        val exportButton: AppCompatImageButton? = titleBar?.findViewById(R.id.button)
        exportButton?.visibility = View.GONE
        activity.findViewById<AppBarLayout>(R.id.appbar).setExpanded(true, false)
        exportButton?.visibility = View.VISIBLE
        exportButton?.setOnClickListener { exportPdf() }
    }

    /**
     * Loading is shown through this overlay. The swipe-refresh spinner is cleared as soon as a
     * refresh starts.
     */
    private fun showProgress(show: Boolean) {
        binding.progressDialog.root.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Changes the selection only when it differs. Re-applying the position the user just picked
     * would otherwise call setSelection again for no change.
     */
    private fun selectCurrency(position: Int) {
        if (binding.spinnerCurrency.selectedItemPosition != position) {
            binding.spinnerCurrency.setSelection(position)
        }
    }

    private fun selectPromoType(position: Int) {
        if (binding.spinnerPromoType.selectedItemPosition != position) {
            binding.spinnerPromoType.setSelection(position)
        }
    }

    private fun selectSite(position: Int) {
        if (binding.spinnerSite.selectedItemPosition != position) {
            binding.spinnerSite.setSelection(position)
        }
    }

    /**
     * Installing a new adapter replaces the previous options. The view model sends the selected
     * position separately.
     */
    private fun setCurrencies(list: List<ListingUiModel>) {
        binding.spinnerCurrency.adapter =
            LabeledSpinnerAdapter(requireContext(), list, labelProvider = { item: ListingUiModel -> item.name })
    }

    private fun setPromoTypes(list: List<ListingUiModel>) {
        binding.spinnerPromoType.adapter =
            LabeledSpinnerAdapter(requireContext(), list, labelProvider = { item: ListingUiModel -> item.name })
    }

    /**
     * Uses the short date format of the context's locale, joined with " - ". The suppression
     * covers this concatenation.
     */
    @SuppressLint("SetTextI18n")
    private fun showPeriod(start: Date, end: Date) {
        val dateFormat = android.text.format.DateFormat.getDateFormat(context)
        binding.tvPeriod.text = dateFormat.format(start) + " - " + dateFormat.format(end)
    }

    private fun setSites(list: List<SiteListingUiModel>) {
        binding.spinnerSite.adapter =
            LabeledSpinnerAdapter(requireContext(), list, labelProvider = { item: SiteListingUiModel -> item.name })
    }

    private fun subscribeOnLoader() {
        viewModel.loading.observeWithLifecycle(this) { isLoading ->
            showProgress(isLoading)
        }
    }

    /**
     * Every emission rebinds the click listener, so the date picker always opens on the most
     * recent range.
     */
    private fun subscribeOnPeriod() {
        viewModel.period.observeWithLifecycle(this) { period ->
            showPeriod(period.first, period.second)
            binding.tvPeriod.setOnClickListener {
                datePicker.setStartDate(period.first).setEndDate(period.second).show(parentFragmentManager)
            }
        }
    }

    private fun subscribeOnReport() {
        // A report emission replaces the table's items with a mutable copy of the report items and
        // updates the totals row.
        viewModel.report.observeWithLifecycle(this) { report ->
            adapter.setItems(report.items.toMutableList())
            adapter.setTotals(report.totals)
        }
    }

    /**
     * The option lists and their selected positions arrive on separate flows. A position can
     * therefore be applied before or after its list's adapter is installed.
     */
    private fun subscribeOnSpinner() {
        viewModel.sites.observeWithLifecycle(this) { sites ->
            setSites(sites)
        }
        viewModel.currencies.observeWithLifecycle(this) { currencies ->
            setCurrencies(currencies)
        }
        viewModel.promoTypes.observeWithLifecycle(this) { promoTypes ->
            setPromoTypes(promoTypes)
        }
        viewModel.selectedSitePosition.observeWithLifecycle(this) { position ->
            selectSite(position)
        }
        viewModel.selectedCurrencyPosition.observeWithLifecycle(this) { position ->
            selectCurrency(position)
        }
        viewModel.selectedPromoTypePosition.observeWithLifecycle(this) { position ->
            selectPromoType(position)
        }
        // indexOf returns -1 when the emitted period is not one of the fixed quick periods.
        viewModel.selectedPeriod.observeWithLifecycle(this) { period ->
            binding.spinnerQuickPeriod.setSelection(ReportPeriods.periods.indexOf(period))
        }
    }

    /**
     * setupTable runs before anything that reads the adapter. The filter panel and the report
     * table are tied to the activity's app bar scroll. The date picker's saved state is restored
     * from the parent fragment manager.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        setupToolbar()
        setupTable()
        setupTextFilters()
        setupSpinners()
        syncAppBarScroll(
            binding.layoutFilters,
            binding.reportTable,
            requireActivity().findViewById<AppBarLayout>(R.id.appbar)
        )
        datePicker.restore(parentFragmentManager)
        // Clears the pull indicator at once and asks for a reload; the progress overlay shows the
        // loading instead.
        binding.swipeRefresh.setOnRefreshListener {
            binding.swipeRefresh.isRefreshing = false
            viewModel.loadReport()
        }
    }

    /**
     * Requires the application to be a DependencyHolder with a provider registered for
     * PromoMaterialsDependencies. If any step is missing, including a provider returning another
     * type, the call ends in IllegalStateException with the class name in its message.
     */
    override fun inject() {
        val application = requireActivity().application
        val holder = application as? DependencyHolder
        val provider = holder?.dependencies?.get(PromoMaterialsDependencies::class.java)
        val dependencies = provider?.get() as? PromoMaterialsDependencies
            ?: error("Cannot create dependency ${PromoMaterialsDependencies::class.java}")
        // Fills viewModelFactory and logger. This must happen before viewModel or pdfExporter is
        // first used.
        dependencies.promoMaterialsComponent().inject(this)
    }

    /**
     * Starts observing loading, option spinners, period and report, in that order. All collection
     * is tied to this fragment's lifecycle through observeWithLifecycle.
     */
    override fun observeData() {
        subscribeOnLoader()
        subscribeOnSpinner()
        subscribeOnPeriod()
        subscribeOnReport()
    }
}
