/*
 * Shows a payment history screen with two pages, payment statuses and a payments list, switched by
 * tabs or by swiping, together with merchant and period spinners and a custom date range picker
 * that all work on the shared HistoryPaymentViewModel's report parameters. onViewCreated sets up
 * the pager, the observers and the date filter. The reportParameters LiveData drives the date
 * label and the spinner bindings, and pull-to-refresh restarts loading. The title bar button
 * builds the view model's current statuses and payments into a PDF on the IO dispatcher, then
 * switches back to the main thread to open the file or report the outcome. The date picker dialog
 * is looked up by its tag to re-attach its listener and to re-show it after a configuration
 * change.
 */
package com.dordenex.app.view.main.historypayment

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.dordenex.app.R
import com.dordenex.app.di2.ViewModelFactoryProvider
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.ReportPeriod
import com.dordenex.app.common.base.BaseFragment
import com.dordenex.app.common.bet.BetSlip
import com.dordenex.app.common.bet.ExportResult
import com.dordenex.app.common.bet.PdfFileExporter
import com.dordenex.app.common.bet.ScopedStorageTarget
import com.dordenex.app.common.ext.bindSpinner
import com.dordenex.app.common.ext.bindSpinnerWithLiveList
import com.dordenex.app.common.ext.getBaseActivity
import com.dordenex.app.common.ext.showShortToast
import com.dordenex.app.common.ext.showShortToastByResId
import com.dordenex.app.common.permission.PermissionChecker
import com.dordenex.app.common.utils.CurrencyFormatter
import com.dordenex.app.common.view.DateRangePicker
import com.dordenex.app.di.qualifiers.ViewModelKey
import com.dordenex.app.net.entities.ItemEntity
import com.dordenex.app.net.entities.MerchantEntity
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject
import kotlin.reflect.KClass
import kotlinx.android.synthetic.main.fragment_history_payment.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HistoryPaymentFragment : BaseFragment<HistoryPaymentViewModel>(R.layout.fragment_history_payment) {

    /**
     * Returned through viewModelFactoryProvider, so the base class builds HistoryPaymentViewModel
     * with this injected provider.
     */
    @Inject
    @ViewModelKey
    lateinit var factoryOfViewModelFactory: ViewModelFactoryProvider

    @Inject
    lateinit var logger: ErrorLogger

    /**
     * Built lazily on the first export, because it needs the hosting activity and the injected
     * logger, which exist only once the fragment is attached and injected.
     */
    private val pdfExporter: PdfFileExporter by lazy {
        PdfFileExporter(
            PermissionChecker(getBaseActivity()),
            ScopedStorageTarget(getBaseActivity(), logger),
            getString(R.string.__pdf_export_permission_rationale)
        )
    }

    override val viewModelFactoryProvider: ViewModelFactoryProvider
        get() = factoryOfViewModelFactory

    override val viewModelClass: KClass<HistoryPaymentViewModel>
        get() = HistoryPaymentViewModel::class

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The title bar's click listener is the only place in this class that triggers exportPdf.
        addTitleBar(
            R.string.__history_payment_work,
            R.drawable.ic_money,
            View.OnClickListener { exportPdf() }
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val fragmentManager = parentFragmentManager

        // remove an open date range picker and show it again once the configuration change is handled
        fragmentManager.findFragmentByTag("DATE_RANGE_PICKER_DIALOG")
            ?.let { dialogFragment ->
                val frag = dialogFragment as DateRangePicker
                val transaction = fragmentManager.beginTransaction()
                transaction.remove(dialogFragment)
                transaction.commit()
                // The post defers re-showing until after the current message is handled, so the
                // removal committed above takes effect first; the same DateRangePicker instance is
                // shown again rather than a new one.
                Handler().post { frag.show(fragmentManager, "DATE_RANGE_PICKER_DIALOG") }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViewPager()
        observeViewModel()
        setupDateFilter()

        // The swipe indicator is hidden at once; loading progress is shown instead through the
        // loading observer, which calls setProgressVisible.
        swipe_container.setOnRefreshListener {
            swipe_container.isRefreshing = false
            viewModel.startLoading()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun releaseBindings() {}

    private fun setupDateFilter() {
        // A picker dialog may already be in the fragment manager, for example after recreation;
        // re-attaching the listener routes its picked range to this instance's view model.
        parentFragmentManager.findFragmentByTag("DATE_RANGE_PICKER_DIALOG")
            ?.let { (it as DateRangePicker).setDateRangeListener(::periodPickListener) }
        hist_payment_date_filter.setOnClickListener {
            // The picker opens on the current start and end period; the !! assumes
            // reportParameters already holds a value when the label is tapped, otherwise the tap
            // throws.
            val editDateRangePickerFragment =
                DateRangePicker.newInstance(
                    viewModel.reportParameters.value!!.startPeriod,
                    viewModel.reportParameters.value!!.endPeriod
                )
            editDateRangePickerFragment.setDateRangeListener(::periodPickListener)
            editDateRangePickerFragment.show(parentFragmentManager, "DATE_RANGE_PICKER_DIALOG")
        }
    }

    private fun observeViewModel() {
        observe(viewModel.loading) { setProgressVisible(it) }
        // A message is shown only when consume() yields a non-null value.
        observe(viewModel.errors) { it.consume()?.let { showMessage(it) } }

        setupSpinners()

        // The label follows reportParameters, so any change to the parameters, from a spinner or
        // the picker, rewrites the text.
        observe(viewModel.reportParameters) { updateDateFilterText(it.startPeriod, it.endPeriod) }
    }

    private fun setupViewPager() {
        // childFragmentManager is used because the pages are nested inside this fragment.
        pager.adapter = PaymentsPagerAdapter(childFragmentManager)
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Pager and tabs are kept in sync both ways. Tab positions are taken to match
                // pager positions 0 and 1.
                payment_history_tabs.selectTab(payment_history_tabs.getTabAt(position))
            }
        })
        payment_history_tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Selecting a tab scrolls the pager with animation; the resulting onPageSelected
                // then reselects the same tab.
                pager.setCurrentItem(tab.position, true)
            }
        })
    }

    private fun setupSpinners() {
        // Items come from viewModel.merchants and are labelled by MerchantNameMapper. A selection
        // goes to selectMerchant, and MerchantParamsGetter reads the currency field from
        // reportParameters for the binding.
        bindSpinnerWithLiveList(
            merchant_spinner,
            viewModel.merchants,
            MerchantNameMapper,
            viewModel::selectMerchant,
            viewModel.reportParameters,
            MerchantParamsGetter
        )

        // Each period is labelled by its stringId; the !! means a null item would throw.
        bindSpinner(
            hist_payment_spinner,
            viewModel.periods,
            { getString(it!!.stringId) },
            viewModel::selectPeriod,
            viewModel.reportParameters,
            PeriodParamsGetter
        )
    }

    private fun periodPickListener(startDate: Date, endDate: Date) {
        viewModel.selectCustomRange(startDate, endDate)
    }

    @SuppressLint("SetTextI18n")
    private fun updateDateFilterText(startDate: Date, endDate: Date) {
        // Uses the device's locale date format for both ends of the range, joined by " - ".
        val dateFormat = android.text.format.DateFormat.getDateFormat(context)
        hist_payment_date_filter.text =
            "${dateFormat.format(startDate)} - ${dateFormat.format(endDate)}"
    }

    @SuppressLint("SimpleDateFormat")
    private fun exportPdf() {
        // Building the tables and writing the file run on IO; every UI step moves back to Main
        // further down.
        launch(Dispatchers.IO) {
            val dateFormat = android.text.format.DateFormat.getDateFormat(context)
            val formatter = CurrencyFormatter.createCurrencyFormat()
            // First table: one group of four cells per status entry. If statuses has no value,
            // orEmpty leaves the group list empty.
            val paymentStatuses = BetSlip().apply {
                title = getString(R.string.__payment_requests_status_history_payment)
                groups = viewModel.statuses.value?.map {
                    listOf(
                        ItemEntity(getString(R.string.__report_column_merchant), it.merchant),
                        ItemEntity(getString(R.string.__report_column_date), dateFormat.format(it.time)),
                        ItemEntity(
                            getString(R.string.__report_column_payment),
                            "${formatter.format(it.sum)} ${CurrencyFormatter.getCurrencySymbol(it.merchant)}"
                        ),
                        ItemEntity(
                            getString(R.string.__report_column_status), when (it.status) {
                                // Status codes 0 to 3 map to labels; any other code leaves the
                                // status cell empty.
                                0 -> getString(R.string.__payment_status_in_progress)
                                1 -> getString(R.string.__payment_status_payment)
                                2 -> getString(R.string.__payment_status_transfer_to_next_period)
                                3 -> getString(R.string.__payment_status_waiting)
                                else -> ""
                            }
                        )
                    )
                }.orEmpty()
            }

            val payments = BetSlip().apply {
                title = getString(R.string.__history_payment_work)
                groups = viewModel.payments.value?.map {
                    // The merchant may be null, so an empty string is passed to getCurrencySymbol;
                    // the merchant cell itself keeps the null value. The symbol is reused for
                    // every sum column in the row.
                    val sym = CurrencyFormatter.getCurrencySymbol(it.merchant ?: "")
                    listOf(
                        ItemEntity(getString(R.string.__report_column_merchant), it.merchant),
                        ItemEntity(getString(R.string.__report_column_period), it.period),
                        ItemEntity(getString(R.string.__report_column_available_sum), "${formatter.format(it.availableSum)} $sym"),
                        ItemEntity(getString(R.string.__report_column_bonuses), "${formatter.format(it.bonuses)} $sym"),
                        ItemEntity(getString(R.string.__report_column_commission), "${formatter.format(it.commission)} $sym"),
                        ItemEntity(getString(R.string.__report_column_income), "${formatter.format(it.income)} $sym"),
                        ItemEntity(getString(R.string.__report_column_payment_date), it.paymentDate),
                        ItemEntity(getString(R.string.__report_column_transfer), "${formatter.format(it.transfer)} $sym")
                    )
                }.orEmpty()
            }

            // The pattern has no zero padding, so month 3 and day 5 end the name in _3_5.pdf.
            // Exports made on the same day get the same file name.
            val date = SimpleDateFormat("yyyy_M_d").format(System.currentTimeMillis())
            val fileName = "report_$date.pdf"
            // Both tables are passed as varargs, statuses first; the same name serves as the file
            // name and the title.
            val result = pdfExporter.exportPdf(
                fileName = fileName,
                title = fileName,
                mode = 258,
                betSlips = *arrayOf(paymentStatuses, payments)
            )
            // Result handling must run on Main because it starts an activity and shows toasts.
            withContext(Dispatchers.Main) {
                when (result) {
                    is ExportResult.Success -> {
                        Intent(Intent.ACTION_VIEW).apply {
                            this.setDataAndType(result.uri, "application/pdf")
                            // Grants read access to the exported uri so the app that handles the
                            // view intent can open the file.
                            this.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        }.let {
                            // The finally block shows where the file was saved whether or not an
                            // app could be found to open it.
                            try {
                                startActivity(it)
                            } catch (e: ActivityNotFoundException) {
                                Log.e("HistoryPaymentFragment", "show exported pdf error", e)
                            } finally {
                                showShortToast(getString(R.string.__pdf_save_to, result.uri))
                            }
                        }
                    }
                    is ExportResult.Rejected -> showShortToastByResId(R.string.__pdf_export_permission_rationale)
                    is ExportResult.Empty -> showShortToastByResId(R.string.__pdf_export_error_table_empty)
                    is ExportResult.Failure -> {
                        showShortToastByResId(R.string.__common_error_text)
                        Log.e("HistoryPaymentFragment", "error on report export", result.error)
                    }
                }
            }
        }
    }

    private class PaymentsPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            // Position 0 is the statuses page and 1 is the payments list, matching getCount of 2;
            // any other position throws.
            return when (position) {
                0 -> PaymentStatusesFragment()
                1 -> PaymentsListFragment()
                else -> throw IndexOutOfBoundsException()
            }
        }

        override fun getCount(): Int = 2
    }

    private object MerchantNameMapper : (MerchantEntity?) -> String {
        /**
         * The spinner label is the entity's n, or an empty string for a null item or a null n.
         */
        override fun invoke(p1: MerchantEntity?): String = p1?.n ?: ""
    }

    private object MerchantParamsGetter : (HistoryPaymentViewModel.HistoryPaymentsParams) -> MerchantEntity? {
        /**
         * Gives the merchant spinner binding the currency field of the current parameters.
         */
        override fun invoke(p1: HistoryPaymentViewModel.HistoryPaymentsParams) = p1.currency
    }

    private object PeriodParamsGetter : (HistoryPaymentViewModel.HistoryPaymentsParams) -> ReportPeriod {
        /**
         * Gives the period spinner binding the period field of the current parameters.
         */
        override fun invoke(p1: HistoryPaymentViewModel.HistoryPaymentsParams) = p1.period
    }
}
