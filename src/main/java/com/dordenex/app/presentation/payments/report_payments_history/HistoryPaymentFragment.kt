/*
 * Shows a payment history screen with two tabs in a pager, merchant and period spinners, and a
 * date range button. User actions go to HistoryPaymentViewModel. Four state flows from that view
 * model are collected while the view is started and bound back into the widgets. When the view
 * state asks for a report, two PdfTable objects are built on the IO dispatcher and passed to
 * PdfExporter. The result then opens in a PDF viewer or produces a message. Dependencies are
 * resolved through the application's DependencyHolder and injected into the lateinit fields before
 * they are used.
 */
package com.dordenex.app.presentation.payments.report_payments_history

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.dordenex.app.common.ReportPeriod
import com.dordenex.app.common.extentions.requireBaseActivity
import com.dordenex.app.common.extentions.showMessage
import com.dordenex.app.core.presentstion.fragment.BaseFragment
import com.dordenex.app.core.presentstion.fragment.ViewModelScreen
import com.dordenex.app.domain.payments.models.PaymentStatusEnum
import com.dordenex.app.net.entities.ItemEntity
import com.dordenex.application_1xbet.R
import com.dordenex.core.common.DependencyHolder
import com.dordenex.core.common.Logger
import com.dordenex.core.common.viewBinding
import com.dordenex.core.ui.databinding.FragmentHistoryPaymentBinding
import datepicker.PeriodPickerDialog
import di.PaymentsComponentProvider
import filters.ReportFilters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import merchants.Merchant
import pdf.ExportResult
import pdf.PdfExporter
import pdf.PdfTable
import pdf.PdfWriter
import permissions.StoragePermissionChecker
import report.ReportListData
import ui.MoneyFormatter
import ui.setDropdownIcon
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject

/**
 * Implements ViewModelScreen by exposing viewModel. The layout id passed to BaseFragment is the
 * view that the viewBinding delegate binds through FragmentHistoryPaymentBinding::bind.
 */
class HistoryPaymentFragment : BaseFragment(R.layout.fragment_history_payment), ViewModelScreen {
    /**
     * Both lateinit fields are filled only by inject(). Reading either one before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var logger: Logger

    /**
     * The view model is created on first read with the injected factory, so viewModelFactory must
     * already be set by then.
     */
    override val viewModel: HistoryPaymentViewModel by viewModels { viewModelFactory }
    private val binding: FragmentHistoryPaymentBinding by viewBinding(FragmentHistoryPaymentBinding::bind)
    /**
     * Both adapters belong to the fragment rather than its view, so their items persist while
     * setupAdapters reattaches them to fresh spinners.
     */
    private val merchantAdapter: MerchantAdapter = MerchantAdapter()
    private val periodAdapter: PeriodAdapter = PeriodAdapter()

    /**
     * Built on first access, which happens in initViews through attach. Periods chosen in the
     * dialog go straight to viewModel.onChangePeriod.
     */
    private val datePickerDialog by lazy {
        PeriodPickerDialog().setOnPeriodChanged(viewModel::onChangePeriod)
    }

    /**
     * Lazy because requireBaseActivity needs the fragment to be attached. It is first touched from
     * the IO coroutine in showReport, and Kotlin's default lazy is synchronized.
     */
    private val pdfExporter: PdfExporter by lazy {
        PdfExporter(
            permissions = StoragePermissionChecker(requireBaseActivity()),
            exporter = PdfWriter(requireBaseActivity(), logger),
            permissionRationale = getString(R.string.pdf_export_permission_rationale)
        )
    }

    private fun onHeaderButtonClick() {
        viewModel.onTitleButtonClick()
    }

    @SuppressLint("SimpleDateFormat")
    private fun showReport(data: ReportListData) {
        // Runs on the fragment's lifecycleScope, not the view's, so an export outlives a destroyed
        // view but is cancelled with the fragment. Resource strings are read on this background
        // thread.
        lifecycleScope.launch(Dispatchers.IO) {
            // Uses the device's short date format, so the PDF dates follow the user's locale
            // settings.
            val dateFormat = DateFormat.getDateFormat(this@HistoryPaymentFragment.context)
            val numberFormat = MoneyFormatter.numberFormat()

            val requestsHistoryTable = PdfTable().apply {
                title = getString(R.string.payment_requests_status_history_payment)
                // The local named data shadows the parameter only after this declaration, so the
                // right-hand side still reads the report passed in. Each request becomes one row
                // of four titled cells.
                val data = data.requestListData.map {
                    listOf(
                        ItemEntity(
                            title = getString(R.string.report_column_merchant),
                            value = it.merchantName
                        ),
                        ItemEntity(
                            title = getString(R.string.report_column_date),
                            value = SimpleDateFormat("dd.MM.yyyy")
                                .parse(it.date)
                                .let { date -> dateFormat.format(date.time) }
                        ),
                        ItemEntity(
                            title = getString(R.string.report_column_payment),
                            value = numberFormat
                                .format(it.amount) + " " + MoneyFormatter.currencyOf(it.merchantName)
                        ),
                        ItemEntity(
                            title = getString(R.string.report_column_status),
                            value = when (it.status) {
                                // Only these four statuses get a label. Any other status leaves
                                // the cell as an empty string.
                                PaymentStatusEnum.SUCCESS -> getString(R.string.payment_status_payment)
                                PaymentStatusEnum.IN_PROGRESS -> getString(R.string.payment_status_in_progress)
                                PaymentStatusEnum.MOVED_NEXT_PERIOD -> getString(R.string.payment_status_transfer_to_next_period)
                                PaymentStatusEnum.PENDING_PAYMENT -> getString(R.string.payment_status_waiting)
                                else -> ""
                            }
                        )
                    )
                }
                // Assigned after the whole list is mapped, so the table never holds a partly built
                // row list.
                rows = data
            }

            val historyTable = PdfTable().apply {
                title = getString(R.string.history_payment_work)
                // Each history entry becomes eight cells. Period and payment date are copied
                // verbatim here, unlike the reformatted date in the request table.
                val data = data.historyListData.map {
                    listOf(
                        ItemEntity(
                            title = getString(R.string.report_column_merchant),
                            value = it.merchantName
                        ),
                        ItemEntity(
                            title = getString(R.string.report_column_period),
                            value = it.period
                        ),
                        ItemEntity(
                            title = getString(R.string.report_column_available_sum),
                            value = numberFormat
                                .format(it.totalSum) + " " + MoneyFormatter.currencyOf(it.merchantName)
                        ),
                        ItemEntity(
                            title = getString(R.string.report_column_bonuses),
                            value = numberFormat
                                .format(it.bonuses) + " " + MoneyFormatter.currencyOf(it.merchantName)
                        ),
                        ItemEntity(
                            title = getString(R.string.report_column_commission),
                            value = numberFormat
                                .format(it.commission) + " " + MoneyFormatter.currencyOf(it.merchantName)
                        ),
                        ItemEntity(
                            title = getString(R.string.report_column_income),
                            value = numberFormat
                                .format(it.income) + " " + MoneyFormatter.currencyOf(it.merchantName)
                        ),
                        ItemEntity(
                            title = getString(R.string.report_column_payment_date),
                            value = it.date
                        ),
                        ItemEntity(
                            title = getString(R.string.report_column_transfer),
                            value = numberFormat
                                .format(it.transfer) + " " + MoneyFormatter.currencyOf(it.merchantName)
                        )
                    )
                }
                rows = data
            }

            // The fields are zero-padded and HH is the 24-hour clock. For example, 9:05:07 renders
            // as 090507 in the name.
            val reportName = "report_" + SimpleDateFormat("yyyy_MM_dd_HHmmss").format(
                System.currentTimeMillis()
            ) + ".pdf"
            // The same generated name is passed as both of the first two arguments. The request
            // table comes first, matching the tab order.
            val result = pdfExporter.export(
                reportName,
                reportName,
                258,
                arrayOf(requestsHistoryTable, historyTable)
            )
            // Switches back to the main thread because handling the result starts an activity and
            // shows messages.
            withContext(Dispatchers.Main) { handleExportResult(result) }
        }
    }

    private fun handleExportResult(result: ExportResult) {
        when (result) {
            is ExportResult.Success -> {
                // Asks any app that handles PDFs to open the exported uri. The read grant flag
                // lets that app read the uri.
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(result.uri, "application/pdf")
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

                // A failure to start a viewer, such as no app handling PDFs, is only logged. The
                // finally block shows the saved path in every case.
                try {
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        logger.log(e)
                    }
                } finally {
                    showMessage(getString(R.string.pdf_save_to, result.path))
                }
            }
            // PermissionDenied is matched as a single object, while the other results are matched
            // by type.
            ExportResult.PermissionDenied -> {
                showMessage(R.string.pdf_export_permission_rationale)
            }
            is ExportResult.EmptyTable -> {
                showMessage(R.string.pdf_export_error_table_empty)
            }
            is ExportResult.Error -> {
                showMessage(R.string.common_error_text)
            }
        }
    }

    private fun setupListeners() {
        binding.spinnerMerchant.setDropdownIcon()
        binding.spinnerPeriod.setDropdownIcon()

        // The swipe spinner is cleared at once. Loading is shown instead through the progressState
        // overlay.
        binding.refreshLayout.setOnRefreshListener {
            binding.refreshLayout.isRefreshing = false
            viewModel.onRefresh()
        }
        binding.dateButton.setOnClickListener { onDateFilterClick() }

        // Reports the adapter item at the picked position. The callback may also fire after the
        // programmatic setSelection in bindFilters.
        binding.spinnerMerchant.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(av: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                viewModel.onMerchantSelected(merchantAdapter.getItem(pos))
            }
            override fun onNothingSelected(av: AdapterView<*>?) {}
        }
        binding.spinnerPeriod.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(av: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                viewModel.onPeriodSelected(periodAdapter.getItem(pos))
            }
            override fun onNothingSelected(av: AdapterView<*>?) {}
        }
    }

    private fun onDateFilterClick() {
        viewModel.onPeriodClick()
    }

    private fun setupTabs() {
        binding.tabLayout.apply {
            addTab(newTab().setText(R.string.payment_requests_status_history_payment))
            addTab(newTab().setText(R.string.history_payment_work))
        }

        // The pages are hosted by childFragmentManager, so they live as children of this fragment.
        binding.viewPager.apply {
            adapter = HistoryPaymentPagerAdapter(this@HistoryPaymentFragment.childFragmentManager)
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) = Unit

                // Swiping selects the matching tab, and the tab listener below moves the pager.
                // Together they keep the two in step whichever one the user touches.
                override fun onPageSelected(position: Int) {
                    binding.tabLayout.selectTab(binding.tabLayout.getTabAt(position))
                }

                override fun onPageScrollStateChanged(state: Int) = Unit
            })
        }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The second argument turns on smooth scrolling to the chosen page.
                binding.viewPager.setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        })
    }

    private fun setupAdapters() {
        binding.spinnerMerchant.adapter = merchantAdapter
        binding.spinnerPeriod.adapter = periodAdapter
    }

    private fun showPeriodPicker(start: Date, end: Date) {
        // Opens the dialog preset to the range from the view state, on the same manager it was
        // attached to in initViews.
        datePickerDialog.setStartDate(start).setEndDate(end).show(parentFragmentManager)
    }

    private fun setProgressVisible(isVisible: Boolean) {
        binding.progressDialog.root.isVisible = isVisible
    }

    @SuppressLint("SetTextI18n")
    private fun showPeriod(start: Date, end: Date) {
        val dateFormat = DateFormat.getDateFormat(this@HistoryPaymentFragment.context)
        // Shows the range as the start date, a spaced dash, then the end date, both in the device
        // short format.
        binding.dateButton.text = "${dateFormat.format(start)} - ${dateFormat.format(end)}"
    }

    private fun subscribeFilterState() {
        // Each collector runs only while the view is at least STARTED and restarts when it
        // returns. Tying it to viewLifecycleOwner ends it when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.filterState
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    when (it) {
                        is HistoryPaymentViewModel.FilterState.Loaded -> bindFilters(it.filters)
                        is HistoryPaymentViewModel.FilterState.Empty -> Unit
                    }
                }
        }
    }

    private fun subscribeListingsState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.listingsState
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    when (it) {
                        is HistoryPaymentViewModel.ListingsState.Loaded -> bindSpinnerItems(it.merchants, it.periods)
                        is HistoryPaymentViewModel.ListingsState.Empty -> bindSpinnerItems(emptyList(), emptyList())
                    }
                }
        }
    }

    private fun subscribeProgressState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.progressState
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { isVisible -> this@HistoryPaymentFragment.setProgressVisible(isVisible) }
        }
    }

    private fun subscribeViewState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.viewState
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { viewData ->
                    when (viewData) {
                        is HistoryPaymentViewModel.ViewState.ShowPeriodPicker -> showPeriodPicker(start = viewData.start, end = viewData.end)
                        is HistoryPaymentViewModel.ViewState.ShowReport -> showReport(viewData.report)
                    }
                }
        }
    }

    private fun bindFilters(filters: ReportFilters) {
        // Positions are looked up in whatever items the adapters hold at this moment, which the
        // listings collector sets through bindSpinnerItems.
        val periodPosition = periodAdapter.indexOf(filters.period)
        val merchantPosition = merchantAdapter.indexOf(filters.merchant)

        binding.spinnerPeriod.setSelection(periodPosition)
        binding.spinnerMerchant.setSelection(merchantPosition)

        // The date button text is refreshed from the filter's own start and end dates.
        showPeriod(start = filters.startDate, end = filters.endDate)
    }

    private fun bindSpinnerItems(merchants: List<Merchant>, periods: List<ReportPeriod>) {
        merchantAdapter.setItems(merchants)
        periodAdapter.setItems(periods)
    }

    private fun setupTitleBar() {
        // The title bar belongs to the host activity's layout, not to this fragment. It is made
        // visible, given the title and icon, and its button is routed to onHeaderButtonClick.
        val view = requireBaseActivity().findViewById<FrameLayout>(R.id.titlebar)
        view.visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.tvTitle).setText(R.string.history_payment_work)
        view.findViewById<ImageView>(R.id.imageView).setImageResource(R.drawable.ic_money)
        view.findViewById<View>(R.id.button).let {
            it.visibility = View.VISIBLE
            it.setOnClickListener { onHeaderButtonClick() }
        }
        // Expands the app bar without animation so the title bar is fully shown.
        requireBaseActivity().findViewById<AppBarLayout>(R.id.appbar)
            .setExpanded(true, false)
    }

    /**
     * Adapters are set before the listeners so that the selection callbacks read items from
     * attached adapters. The attach call also forces the lazy dialog to be created.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        setupTitleBar()
        setupAdapters()
        setupListeners()
        setupTabs()

        datePickerDialog.attach(parentFragmentManager)
    }

    override fun inject() {
        (requireActivity().application as? DependencyHolder)
            ?.dependencies
            ?.get(PaymentsComponentProvider::class.java)
            ?.get()
            ?.let { it as? PaymentsComponentProvider }
            ?.component()
            ?.inject(this)
            ?: throw IllegalStateException("Cannot create dependency ${PaymentsComponentProvider::class.java}")
    }

    /**
     * Runs the base class setup first, then starts the four collectors. The listings collector is
     * launched before the filter collector.
     */
    override fun observeData() {
        super.observeData()

        subscribeViewState()
        subscribeListingsState()
        subscribeFilterState()
        subscribeProgressState()
    }
}
