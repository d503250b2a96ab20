/*
 * Drives a sub-partner filter screen from a view model state stream. Loading, partners-loaded,
 * empty, content and error states switch the loader, container and filter views, fill the partner
 * spinner and copy the filter values into the input fields. Date fields open a calendar dialog
 * whose callback writes the chosen date back. The export button asks the view model for a PDF and
 * shows the result on the view lifecycle scope. The nested BaseFragment subclass shows the report
 * in a configurable table: it collects loader, currency, period, data and spinner-position flows
 * while STARTED, and writes the table rows to a PDF on the IO dispatcher.
 */
package com.dordenex.app.presentation.reports.subpartners.view

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import databinding.SubpartnersBinding
import com.dordenex.app.common.extentions.observeWithLifecycle
import com.dordenex.app.common.extentions.showMessage
import com.dordenex.app.common.extentions.showMessageRes
import com.dordenex.app.presentation.reports.subpartners.models.ListingUiModel
import com.dordenex.application_1xbet.R
import model.SubPartnerModel
import java.time.LocalDate
import kotlinx.coroutines.launch
import export.ExportResult
import formatter.AmountFormatter
import android.annotation.SuppressLint
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.google.android.material.appbar.AppBarLayout
import com.dordenex.app.common.ReportPeriod
import com.dordenex.app.common.extentions.bindHeader
import com.dordenex.app.common.extentions.requireBaseActivity
import com.dordenex.app.core.presentstion.fragment.BaseFragment
import com.dordenex.app.net.entities.ItemEntity
import com.dordenex.app.view.main.MainActivity
import com.dordenex.app.view.main.tablesettings.SubPartnersColumns
import com.dordenex.core.common.AppLogger
import com.dordenex.core.common.ComponentDependenciesProvider
import com.dordenex.core.common.viewBinding
import com.dordenex.core.common.viewmodel.ViewModelFactory
import com.dordenex.core.ui.view.CubeGridSwipeToRefreshLayout
import com.dordenex.core.ui.view.ReportTable
import databinding.FragmentSubpartnersBinding
import datepicker.ReportsSettingsActions
import di.AboutApplicationViewModel
import di.SubPartnersComponent
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import viewmodel.ReportPeriodHandler
import tablesettings.ColumnSettingsStore
import tablesettings.ReportColumn
import adapter.GenericAdapter
import utils.ListingUiModelFormatter
import utils.hideKeyboard
import pdf.PdfExporter
import pdf.PdfReport
import pdf.PdfWriter
import permission.StoragePermissionRequester
import spinner.SpinnerAdapter
import period.PeriodSource

/**
 * Fragment whose layout is inflated by the Fragment constructor; the view is bound on demand
 * rather than held in a field, so no binding outlives the view.
 */
class SubPartnersFragment : Fragment(R.layout.subpartners) {

    /**
     * Scoped to this fragment, so the same view model instance and its state survive view
     * recreation.
     */
    private val viewModel: SubPartnersViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh binding is created here and passed down; later callbacks such as setStartDate
        // bind again from requireView instead of keeping this one.
        val binding = SubpartnersBinding.bind(view)

        // Listeners are attached before the state subscription starts, so the first callback they
        // skip comes after the adapter is set in the partners-loaded state, not from the user.
        binding.subPartnersFirstLevel.onItemSelectedListener = PartnerSelectionListener(viewModel)
        binding.subPartnersFirstLevelDetails.onItemSelectedListener = PartnerDetailSelectionListener(viewModel)

        initListeners(binding)

        // Subscribing last means every view and listener is ready before the first state is
        // applied.
        subscribeOnCurrenciesState(binding)
    }

    private fun subscribeOnCurrenciesState(binding: SubpartnersBinding) {
        // Each emitted state fully sets the visibility of the views it touches; views a branch
        // does not touch keep whatever the previous state left.
        viewModel.currenciesState.observeWithLifecycle(viewLifecycleOwner) { state ->
            when (state) {
                is SubPartnersState.Loading -> {
                    binding.fragmentsLoader.isGone = false
                    binding.rootContainer.isGone = true
                }

                is SubPartnersState.PartnersLoaded -> {
                    binding.fragmentsLoader.isGone = true
                    binding.rootContainer.isGone = false
                    // A new adapter replaces the old one on every partners-loaded state, and the
                    // selection is set after it so that the index refers to the new list.
                    state.firstLevels.setOrUpdateAdapter(
                        binding.subPartnersFirstLevel,
                        getString(R.string.subpartner_select_partner),
                        ListingNameMapper
                    )
                    binding.subPartnersFirstLevel.setSelection(state.selectedFirstLevelIndex)
                }

                is SubPartnersState.Empty -> {
                    binding.fragmentsLoader.isGone = true
                    binding.rootContainer.isGone = false
                    // Empty shows only the no-partners view: filters, export, the list and the
                    // list-empty stub are all hidden.
                    binding.includePartnersEmpty.isGone = false
                    binding.filterContainer.isGone = true
                    binding.exportContainer.isGone = true
                    binding.includePartnersList.isGone = true
                    binding.includeEmpty.isGone = true
                }

                is SubPartnersState.Content -> {
                    binding.fragmentsLoader.isGone = true
                    binding.rootContainer.isGone = false
                    binding.includePartnersEmpty.isGone = true
                    binding.filterContainer.isGone = false
                    binding.exportContainer.isGone = false
                    // Copies the view model's filter values into the fields, so a re-emitted
                    // content state overwrites any text the user typed but has not applied.
                    state.filterModel.let { model ->
                        binding.startDate.setText(model.startDate)
                        binding.endDate.setText(model.endDate)
                        binding.earningsSpinner.setSelection(model.spinnerPosition)
                        binding.lowerPartnerId.setText(model.lowerPartnerId)
                        binding.upperPartnerId.setText(model.upperPartnerId)
                    }
                    // The list and its empty stub are mutually exclusive: an empty selection shows
                    // the stub, any non-empty one shows the list.
                    state.selectedSubPartners.let { list ->
                        binding.includePartnersList.isGone = list.isEmpty()
                        binding.includeEmpty.isGone = list.isNotEmpty()
                    }
                }

                is SubPartnersState.Error -> {
                    // Only a message is shown; loader and container visibility stay as the
                    // previous state set them.
                    showMessage(getString(R.string.common_error_text))
                }
            }
        }
    }

    /**
     * Fills the spinner with the mapped item names and shows the stub as its prompt
     */
    private fun List<ListingUiModel>.setOrUpdateAdapter(
        target: Spinner,
        emptyStringStub: String,
        nameMapper: (ListingUiModel?) -> String
    ) {
        // The prompt is set before the adapter, and item labels come from nameMapper, so with
        // ListingNameMapper a null item shows as an empty label.
        target.prompt = emptyStringStub
        target.adapter = ArrayAdapter(
            target.context,
            R.layout.spinner_item_default,
            map(nameMapper)
        )
    }

    private fun initListeners(binding: SubpartnersBinding) {
        with(binding) {
            startDate.setOnClickListener {
                // The field text is parsed with the same dashed day-month-year format that
                // setStartDate writes, so the dialog opens on the date currently shown.
                CalendarDialogFragment.setArguments(
                    startDate.text.toString()
                        .toIsoDate(DateFormat.DD_MM_YYYY_DASHES)
                ).apply {
                    // The chosen date comes back through setStartDate, which rebinds from the
                    // current view before writing.
                    initCallbackEvent(::setStartDate)
                }.show(parentFragmentManager, "SubPartnersFragment")
            }

            // Mirrors the start-date flow for the end-date field, again using the dashed format
            // that setEndDate writes.
            endDate.setOnClickListener {
                CalendarDialogFragment.setArguments(
                    endDate.text.toString()
                        .toIsoDate(DateFormat.DD_MM_YYYY_DASHES)
                ).apply {
                    initCallbackEvent(::setEndDate)
                }.show(parentFragmentManager, "SubPartnersFragment")
            }

            exportButton.setOnClickListener {
                // The export callback may fire after the view is gone, so its result goes through
                // onExportResult instead of touching views directly.
                viewModel.export { result ->
                    onExportResult(result)
                }
            }
        }
    }

    /**
     * Shows the export result from the view lifecycle's scope
     */
    private fun onExportResult(result: ExportResult) {
        // With no live view lifecycle owner the result is dropped; launching on the view's scope
        // also cancels delivery if the view is destroyed before it runs.
        val owner = viewLifecycleOwnerLiveData.value ?: return
        owner.lifecycleScope.launch {
            handleExportResult(result)
        }
    }

    private fun handleExportResult(result: ExportResult) {
        when (result) {
            is ExportResult.Saved -> {
                // A view intent for the saved PDF URI with a read grant, so the receiving app may
                // open the content without its own storage access.
                Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(result.uri, "application/pdf")
                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                }.run {
                    // If no app can open the PDF, the exception is only logged; the finally block
                    // still tells the user where the file was saved.
                    try {
                        this@SubPartnersFragment.startActivity(this)
                    } catch (ex: Exception) {
                        Log.e("SubPartnersFragment", "error on opening pdf", ex)
                    } finally {
                        showMessage(getString(R.string.pdf_save_to, result.path))
                    }
                }
            }

            is ExportResult.EmptyTable -> {
                // An empty table produces a message only, with no file opened.
                showMessageRes(R.string.pdf_export_error_table_empty)
            }

            is ExportResult.PermissionRationale -> {
                // A permission rationale result is shown as a message; nothing is retried from
                // here.
                showMessageRes(R.string.pdf_export_permission_rationale)
            }

            is ExportResult.Failure -> {
                // Any other failure shows the generic error text and logs the cause for diagnosis.
                showMessageRes(R.string.common_error_text)
                Log.e("SubPartnersFragment", "error on report export", result.cause)
            }
        }
    }

    /**
     * requireView throws IllegalStateException if the dialog callback arrives with no view; the
     * date is written in the same format the click handler parses.
     */
    private fun setStartDate(date: LocalDate) {
        SubpartnersBinding.bind(requireView()).startDate.setText(
            date.toDtString(DateFormat.DD_MM_YYYY_DASHES)
        )
    }

    /**
     * Same as setStartDate but for the end-date field.
     */
    private fun setEndDate(date: LocalDate) {
        SubpartnersBinding.bind(requireView()).endDate.setText(
            date.toDtString(DateFormat.DD_MM_YYYY_DASHES)
        )
    }

    /**
     * Forwards partner selections to the view model, skipping the first callback
     */
    private class PartnerSelectionListener(private val viewModel: SubPartnersViewModel) : AdapterView.OnItemSelectedListener {

        /**
         * One-shot flag per listener instance: only the very first onItemSelected is dropped, and
         * every later one forwards its position.
         */
        private var ignoreNext: Boolean = true
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            if (ignoreNext) {
                ignoreNext = false
                return
            }
            // The raw adapter position is passed through, so it must index the same list the view
            // model used to build the spinner.
            viewModel.selectPartner(position)
        }

        /**
         * Clearing the selection is not reported to the view model.
         */
        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    /**
     * Forwards partner detail selections to the view model, skipping the first callback
     */
    private class PartnerDetailSelectionListener(private val viewModel: SubPartnersViewModel) : AdapterView.OnItemSelectedListener {

        /**
         * Same one-shot skip as PartnerSelectionListener, for the details spinner.
         */
        private var ignoreNext: Boolean = true
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            if (ignoreNext) {
                ignoreNext = false
                return
            }
            // The position is forwarded unchanged as an index into the details list.
            viewModel.selectPartnerDetail(position)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    /**
     * Function values that turn sub-partner and listing fields into display strings; only
     * ListingNameMapper tolerates a null input.
     */
    companion object {
        private val SubPartnerParentIdMapper: (SubPartnerModel) -> String = { it.parentId.toString() }
        private val SubPartnerIdMapper: (SubPartnerModel) -> String = { it.id.toString() }
        private val EmptyStringMapper: (SubPartnerModel) -> String = { _ -> "" }
        private val SubPartnerNameMapper: (SubPartnerModel) -> String = { it.name }
        /**
         * A null listing item, or one with a null name, maps to an empty string.
         */
        private val ListingNameMapper: (ListingUiModel?) -> String = { it?.name.orEmpty() }

        private val SubPartnerGroupMapper: (SubPartnerModel) -> String = { it.group.toString() }
        private val SubPartnerCountMapper: (SubPartnerModel) -> String = { it.count.toString() }
        /**
         * Amounts are formatted by AmountFormatter, while the other numeric fields use plain
         * toString.
         */
        private val SubPartnerAmountMapper: (SubPartnerModel) -> String = { AmountFormatter.format(it.amount) }
        private val SubPartnerHierarchyMapper: (SubPartnerModel) -> String = { it.hierarchy.toString() }
        private val SubPartnerCodeMapper: (SubPartnerModel) -> String = { it.code.toString() }
        private val SubPartnerOrdersMapper: (SubPartnerModel) -> String = { it.orders.toString() }
        private val SubPartnerAdjustmentsMapper: (SubPartnerModel) -> String = { it.adjustments.toString() }
        private val SubPartnerEarningsMapper: (SubPartnerModel) -> String = { it.earnings.toString() }
        /**
         * A reusable reference to the generated bind function.
         */
        private val BindingFunction: (view: View) -> SubpartnersBinding = SubpartnersBinding::bind
    }

    // The BaseFragment version of this screen (report table, column settings, PDF export), kept from SubPartnersFragment.2.kt.
    class SubPartnersFragment : BaseFragment(R.layout.fragment_subpartners),
        CubeGridSwipeToRefreshLayout.OnRefreshCallbacks {

        /**
         * Injected by inject(), and needed by PdfWriter when pdfExporter is first built.
         */
        @Inject
        lateinit var logger: AppLogger

        @Inject
        lateinit var viewModelFactory: AboutApplicationViewModel

        /**
         * Built lazily through ViewModelFactory, so inject must have filled viewModelFactory
         * before the first access.
         */
        override val viewModel: ReportPeriodHandler by viewModels { ViewModelFactory(viewModelFactory, this) }

        /**
         * Created on first use; a period picked in the dialog goes straight to
         * viewModel.onPeriodSelected.
         */
        private val datePicker: ReportsSettingsActions by lazy {
            ReportsSettingsActions().setListener(
                viewModel::onPeriodSelected
            )
        }
        /**
         * Bound from the fragment's view by the viewBinding delegate, so it is only valid while a
         * view exists.
         */
        private val binding: FragmentSubpartnersBinding by viewBinding(FragmentSubpartnersBinding::bind)

        /**
         * Number format shared by formatSum for all money cells on screen and in the PDF.
         */
        private val amountFormat: NumberFormat = ListingUiModelFormatter.numberFormat()

        /**
         * Defaults to TODAY until spinnerPositionState supplies the view model's period.
         */
        private var selectedPeriod: ReportPeriod = ReportPeriod.TODAY

        /**
         * Lazy because it needs the attached activity and string resources, which are not
         * available at construction time.
         */
        private val pdfExporter by lazy {
            PdfExporter(
                StoragePermissionRequester(requireBaseActivity()),
                PdfWriter(requireBaseActivity(), logger),
                getString(R.string.pdf_export_permission_rationale)
            )
        }

        /**
         * Assigned in setupColumns; the data subscription and exportReport read it, so
         * setupColumns must have run first.
         */
        private lateinit var reportAdapter: GenericAdapter<SubPartnerModel>
        /**
         * Remembered so that rebuilding the currency adapter in setCurrencies restores the same
         * selection.
         */
        private var currencyPosition = 0

        /**
         * Setup runs in a fixed order: columns create reportAdapter before the header is bound to
         * the table and app bar, and the date picker is attached to the parent fragment manager
         * last.
         */
        override fun onInitView(savedInstanceState: Bundle?) {
            super.onInitView(savedInstanceState)
            setupToolbar()
            setupRefresh()
            setupColumns()
            setupSpinners()
            bindDateClick()
            bindHeader(
                this,
                binding.headerLayout,
                binding.reportTable,
                requireActivity().findViewById<AppBarLayout>(R.id.appbar)
            )
            datePicker.attach(parentFragmentManager)
        }

        /**
         * The application must implement ComponentDependenciesProvider and hold a
         * SubPartnersComponent entry; otherwise an IllegalStateException is thrown before any
         * injected field is used.
         */
        override fun inject() {
            val application = requireActivity().application
            val component = (application as? ComponentDependenciesProvider)
                ?.dependencies?.get(SubPartnersComponent::class.java)?.get() as? SubPartnersComponent
                ?: throw IllegalStateException("Cannot create dependency ${SubPartnersComponent::class.java}")
            component.injector().inject(this)
        }

        /**
         * Five independent flow collectors, each started on the view lifecycle scope.
         */
        override fun onObserveData() {
            subscribeOnLoader()
            subscribeOnCurrenciesState()
            subscribeOnPeriodState()
            subscribeOnSubPartnersDataState()
            subscribeOnSpinnerPosition()
        }

        private fun setupToolbar() {
            // Outside MainActivity the shared title bar is left untouched and the export button is
            // never wired.
            if (requireActivity() !is MainActivity) return
            val baseActivity = requireBaseActivity()
            val titleBar = baseActivity.findViewById<FrameLayout>(R.id.titlebar)
            titleBar?.visibility = View.VISIBLE
            titleBar?.findViewById<TextView>(R.id.tvTitle)?.setText(R.string.subpartners_report)
            titleBar?.findViewById<ImageView>(R.id.imageView)
                ?.setImageResource(R.drawable.ic_affilates)
            val exportBtn = titleBar?.findViewById<AppCompatImageButton>(R.id.button)
            exportBtn?.visibility = View.GONE
            // Expands the app bar without animation so the title bar is fully visible when the
            // screen opens.
            baseActivity.findViewById<AppBarLayout>(R.id.appbar).setExpanded(true, false)
            exportBtn?.visibility = View.VISIBLE
            // The title bar's button is the only entry point to exportReport.
            exportBtn?.setOnClickListener { exportReport() }
        }

        private fun setupSpinners() {
            // Keeps the soft keyboard from staying open when the user interacts with the spinners.
            binding.spinnerCurrency.hideKeyboard()
            binding.spinnerPeriodType.hideKeyboard()
            setupPeriodSpinner()
        }

        private fun setupPeriodSpinner() {
            var firstSelect = true
            // Labels come from each period's string resource; a null entry shows an empty label.
            binding.spinnerPeriodType.adapter =
                SpinnerAdapter(context, PeriodSource.periods()) { period -> period?.let { getString(period.stringId) }.orEmpty() }
            binding.spinnerPeriodType.onItemSelectedListener =
                PartnerSelectionListener(
                    firstSelect,
                    this
                )
            // Restores the remembered period after the adapter is set.
            selectPeriod(selectedPeriod)
        }

        private fun bindDateClick() {
            binding.datePicker.setOnClickListener { openDatePicker(this, it) }
        }

        /**
         * Opens the dialog preset to the view model's current start and end dates.
         */
        private fun openDatePicker(fragment: SubPartnersFragment, view: View) {
            val (startDate, endDate) = fragment.viewModel.periodState.value
            fragment.datePicker.setStartDate(startDate).setEndDate(endDate)
                .show(fragment.parentFragmentManager)
        }

        /**
         * Saved column settings are loaded by the SubPartnersColumns class name, turned into
         * visible column configs, handed to the table to create views, and wrapped into adapter
         * items with a cell binder and a comparator; with no context nothing is built.
         */
        private fun setupColumns() {
            // Create columns adapter
            val context = context ?: return
            val actionProvider = ::columnActionProvider
            val comparatorProvider = ::selectComparator
            val items = SubPartnersColumnSettings(
                ColumnSettingsStore(context, SubPartnersColumns.Companion::fromString, SubPartnersColumns::class.java.simpleName)
            ).apply { load() }.columns()
                .let(::buildColumns)
                .let(binding.reportTable::createColumns)
                .map { GenericAdapter.Item(it, actionProvider, comparatorProvider) }
            // The adapter's callback asks the view model to reload the data.
            reportAdapter = GenericAdapter(items) { viewModel.refresh() }
            binding.reportTable.setAdapter(reportAdapter)
            // The settings panel gets the same binder and comparator providers, so columns it
            // applies behave like the initial ones.
            binding.reportTable.setSettingsBtnClick {
                requireBaseActivity().showPanel(ColumnSettingsPanel().apply {
                    listeners.add(ApplySubPartnersListener(this@SubPartnersFragment, actionProvider, comparatorProvider))
                })
            }
        }

        /**
         * Each emission replaces all rows with a copy of the report list and sets the totals row
         * from the paired sub-partner.
         */
        private fun subscribeOnSubPartnersDataState() {
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.subPartnersDataState.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                    .collect { (report, subPartner) ->
                        reportAdapter.setItems(ArrayList(report))
                        reportAdapter.setTotal(subPartner)
                    }
            }
        }

        /**
         * Every currency list emission rebuilds the currency spinner.
         */
        private fun subscribeOnCurrenciesState() {
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.currenciesState.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                    .collect { currencies -> setCurrencies(currencies) }
            }
        }

        private fun setCurrencies(currencies: List<ListingUiModel>) {
            var firstSelect = true
            // Spinner labels are currency codes; a null currency or code shows as empty.
            binding.spinnerCurrency.adapter = SpinnerAdapter(context, currencies) { currency -> currency?.code.orEmpty() }
            binding.spinnerCurrency.onItemSelectedListener =
                PartnerDetailSelectionListener(
                    firstSelect,
                    this
                )
            // Reapplies the stored position to the new adapter.
            selectCurrency(currencyPosition)
        }

        /**
         * Positions are stored before they are applied, so later adapter rebuilds in setCurrencies
         * and setupPeriodSpinner restore them.
         */
        private fun subscribeOnSpinnerPosition() {
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.spinnerPositionState.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                    .collect { position ->
                        currencyPosition = position.currencyPosition
                        selectedPeriod = position.period
                        selectCurrency(currencyPosition)
                        selectPeriod(selectedPeriod)
                    }
            }
        }

        /**
         * Keeps the date button text in sync with the view model's period range.
         */
        private fun subscribeOnPeriodState() {
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.periodState.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                    .collect { (startDate, endDate) -> showDateRange(startDate, endDate) }
            }
        }

        /**
         * The loader overlay follows loaderState rather than the swipe-refresh indicator.
         */
        private fun subscribeOnLoader() {
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.loaderState.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                    .collect { loading -> showProgress(loading) }
            }
        }

        private fun selectCurrency(position: Int) {
            // Skips setSelection when the spinner already shows this position.
            if (binding.spinnerCurrency.selectedItemPosition != position) {
                binding.spinnerCurrency.setSelection(position)
            }
        }

        override fun onRefresh() {
            viewModel.refresh()
        }

        /**
         * A period missing from PeriodSource.periods gives index -1 and leaves the spinner
         * unchanged.
         */
        private fun selectPeriod(period: ReportPeriod) {
            val index = PeriodSource.periods().indexOf(period)
            if (index >= 0) {
                binding.spinnerPeriodType.setSelection(index)
            }
        }

        private fun showDateRange(startDate: Date, endDate: Date) {
            // Uses the device's locale date format, giving text like "start - end".
            val dateFormat = android.text.format.DateFormat.getDateFormat(context)
            binding.datePicker.text = dateFormat.format(startDate) + " - " + dateFormat.format(endDate)
        }

        private fun showProgress(show: Boolean) {
            binding.progressDialog.root.visibility = if (show) View.VISIBLE else View.GONE
        }

        /**
         * The pull-to-refresh indicator is cleared at once; progress is shown by the loader
         * overlay instead.
         */
        private fun setupRefresh() {
            binding.swipeRefresh.setOnRefreshListener {
                binding.swipeRefresh.isRefreshing = false
                viewModel.refresh()
            }
        }

        /**
         * A null value is formatted as 0.0, and the symbol of the currently selected currency is
         * appended after a space: 1234.5 becomes the formatted number, a space, then that
         * currency's symbol.
         */
        private fun formatSum(value: Double?): String =
            amountFormat.format(value ?: 0.0) + " " + ListingUiModelFormatter
                .currencySymbol(viewModel.selectedCurrencyState.value.code)

        /**
         * Maps each of the 15 known column string ids to its config, with a 160 minimum width for
         * the site column only. It keeps the visible columns in settings order: (site, shown),
         * (clicks, hidden), (profit, shown) yields the site and profit configs. An unknown id
         * throws IllegalStateException.
         */
        private fun buildColumns(columns: List<Pair<ReportColumn, Boolean>>) =
            listOf(
                R.string.report_column_site to ReportTable.ColumnConfig(
                    R.string.report_column_site,
                    getString(R.string.report_column_site),
                    minWidth = 160
                ),
                R.string.report_column_sub_partner_id to ReportTable.ColumnConfig(
                    R.string.report_column_sub_partner_id,
                    getString(R.string.report_column_sub_partner_id)
                ),
                R.string.report_column_sub_partner_level to ReportTable.ColumnConfig(
                    R.string.report_column_sub_partner_level,
                    getString(R.string.report_column_sub_partner_level)
                ),
                R.string.report_column_registration_date to ReportTable.ColumnConfig(
                    R.string.report_column_registration_date,
                    getString(R.string.report_column_registration_date)
                ),
                R.string.report_column_registration_site_id to ReportTable.ColumnConfig(
                    R.string.report_column_registration_site_id,
                    getString(R.string.report_column_registration_site_id)
                ),
                R.string.report_column_percent to ReportTable.ColumnConfig(
                    R.string.report_column_percent,
                    getString(R.string.report_column_percent)
                ),
                R.string.report_column_shows to ReportTable.ColumnConfig(
                    R.string.report_column_shows,
                    getString(R.string.report_column_shows)
                ),
                R.string.report_column_clicks to ReportTable.ColumnConfig(
                    R.string.report_column_clicks,
                    getString(R.string.report_column_clicks)
                ),
                R.string.report_column_direct_link to ReportTable.ColumnConfig(
                    R.string.report_column_direct_link,
                    getString(R.string.report_column_direct_link)
                ),
                R.string.report_column_regs to ReportTable.ColumnConfig(
                    R.string.report_column_regs,
                    getString(R.string.report_column_regs)
                ),
                R.string.report_column_regs_with_deposit to ReportTable.ColumnConfig(
                    R.string.report_column_regs_with_deposit,
                    getString(R.string.report_column_regs_with_deposit)
                ),
                R.string.total_new_deposit_amount to ReportTable.ColumnConfig(
                    R.string.total_new_deposit_amount,
                    getString(R.string.total_new_deposit_amount)
                ),
                R.string.report_column_profit to ReportTable.ColumnConfig(
                    R.string.report_column_profit,
                    getString(R.string.report_column_profit)
                ),
                R.string.report_column_cpa to ReportTable.ColumnConfig(
                    R.string.report_column_cpa,
                    getString(R.string.report_column_cpa)
                ),
                R.string.report_column_referral_commission to ReportTable.ColumnConfig(
                    R.string.report_column_referral_commission,
                    getString(R.string.report_column_referral_commission)
                )
            )
                .toMap()
                .let { columnsMap -> columns.filter { it.second }.map { columnsMap[it.first.strId] ?: error("not found") } }

        /**
         * The SimpleDateFormat in createPdfFileName is built without an explicit locale, hence the
         * suppression.
         */
        @SuppressLint("SimpleDateFormat")
        private fun exportReport() {
            // Runs on the IO dispatcher in the fragment's lifecycle scope, not the view's scope.
            lifecycleScope.launch(Dispatchers.IO) {
                val report = PdfReport().also { it.setTitle(getString(R.string.subpartners_report)) }
                val data = ArrayList<ArrayList<ItemEntity>>().also { report.setRows(it) }
                // Every one of the 15 columns is exported whatever the table's visibility settings
                // are; associateWith keeps this order, which becomes the cell order in each row.
                val filter = intArrayOf(
                    R.string.report_column_site,
                    R.string.report_column_sub_partner_id,
                    R.string.report_column_sub_partner_level,
                    R.string.report_column_registration_date,
                    R.string.report_column_registration_site_id,
                    R.string.report_column_percent,
                    R.string.report_column_shows,
                    R.string.report_column_clicks,
                    R.string.report_column_direct_link,
                    R.string.report_column_regs,
                    R.string.report_column_regs_with_deposit,
                    R.string.total_new_deposit_amount,
                    R.string.report_column_profit,
                    R.string.report_column_cpa,
                    R.string.report_column_referral_commission
                )
                    .associateWith(::columnValueProvider)
                // One PDF row per adapter item, each cell pairing the column title with that row's
                // value.
                reportAdapter.items.forEach { subPartner ->
                    val r = filter.mapTo(ArrayList()) { (key, func) -> ItemEntity(getString(key), func(subPartner)) }
                    data.add(r)
                }
                // The same generated name is passed as both of the first two export arguments.
                val fileName = createPdfFileName()
                val result = pdfExporter.export(fileName, fileName, 261, report)
                // The result is handled on the main thread because it touches the UI.
                withContext(Dispatchers.Main) { ExportResultHandler(result, this@SubPartnersFragment) }
            }
        }

        /**
         * Name pattern is "report_" followed by unpadded year, month and day, then hour (12-hour),
         * minute and second run together, ending in ".pdf".
         */
        private fun createPdfFileName(name: String = "report") = "${name}_${
            SimpleDateFormat(
                "yyyy_M_d_hms"
            ).format(System.currentTimeMillis())
        }.pdf"

        /**
         * Returns a value extractor per column id; money columns go through formatSum, and any
         * unknown id gives an empty string.
         */
        private fun columnValueProvider(desc: Int) = when (desc) {
            R.string.report_column_site -> { element: SubPartnerModel -> element.site }
            R.string.report_column_registration_date -> { element: SubPartnerModel -> element.registrationDate }
            R.string.report_column_direct_link -> { element: SubPartnerModel -> element.directLink }
            R.string.report_column_shows -> { element: SubPartnerModel -> element.shows }
            R.string.report_column_clicks -> { element: SubPartnerModel -> element.clicks }
            R.string.report_column_regs -> { element: SubPartnerModel -> element.regs }
            R.string.report_column_regs_with_deposit -> { element: SubPartnerModel -> element.regsWithDeposit }
            R.string.report_column_percent -> { element: SubPartnerModel -> element.percent }
            R.string.total_new_deposit_amount -> { element: SubPartnerModel -> formatSum(element.newDepositAmount) }
            R.string.report_column_profit -> { element: SubPartnerModel -> formatSum(element.profit) }
            R.string.report_column_cpa -> { element: SubPartnerModel -> formatSum(element.cpa) }
            R.string.report_column_referral_commission -> { element: SubPartnerModel -> formatSum(element.referralCommission) }
            R.string.report_column_sub_partner_id -> { element: SubPartnerModel -> element.subPartnerId }
            R.string.report_column_sub_partner_level -> { element: SubPartnerModel -> element.subPartnerLevel }
            R.string.report_column_registration_site_id -> { element: SubPartnerModel -> element.registrationSiteId }
            else -> { _: SubPartnerModel -> "" }
        }

        // Binds the cell view of the given column to the sub-partner row
        private fun columnActionProvider(desc: Int) = when (desc) {
            // Each binder assumes the cell view is a TextView and throws ClassCastException
            // otherwise; an unknown column id leaves the cell unchanged.
            R.string.report_column_site -> { view: View, item: SubPartnerModel -> (view as TextView).text = item.site }
            R.string.report_column_sub_partner_id -> { view: View, item: SubPartnerModel -> (view as TextView).text = item.subPartnerId }
            R.string.report_column_sub_partner_level -> { view: View, item: SubPartnerModel -> (view as TextView).text = item.subPartnerLevel }
            R.string.report_column_registration_date -> { view: View, item: SubPartnerModel -> (view as TextView).text = item.registrationDate }
            R.string.report_column_registration_site_id -> { view: View, item: SubPartnerModel -> (view as TextView).text = item.registrationSiteId }
            R.string.report_column_percent -> { view: View, item: SubPartnerModel -> (view as TextView).text = item.percent }
            R.string.report_column_shows -> { view: View, item: SubPartnerModel -> (view as TextView).text = item.shows }
            R.string.report_column_clicks -> { view: View, item: SubPartnerModel -> (view as TextView).text = item.clicks }
            R.string.report_column_direct_link -> { view: View, item: SubPartnerModel -> (view as TextView).text = item.directLink }
            R.string.report_column_regs -> { view: View, item: SubPartnerModel -> (view as TextView).text = item.regs }
            R.string.report_column_regs_with_deposit -> { view: View, item: SubPartnerModel -> (view as TextView).text = item.regsWithDeposit }
            R.string.total_new_deposit_amount -> { view: View, item: SubPartnerModel -> (view as TextView).text = formatSum(item.newDepositAmount) }
            R.string.report_column_profit -> { view: View, item: SubPartnerModel -> (view as TextView).text = formatSum(item.profit) }
            R.string.report_column_cpa -> { view: View, item: SubPartnerModel -> (view as TextView).text = formatSum(item.cpa) }
            R.string.report_column_referral_commission -> { view: View, item: SubPartnerModel -> (view as TextView).text = formatSum(item.referralCommission) }
            else -> { _: View, _: SubPartnerModel -> }
        }

        /**
         * Every column, whatever its id, gets the same comparator.
         */
        private fun selectComparator(colId: Int): Comparator<SubPartnerModel> {
            return ComparatorSelector
        }

        companion object
    }
}
