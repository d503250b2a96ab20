/*
 * Shows promo codes in a report table whose columns the user can pick, with spinners to choose a
 * site, a campaign and a merchant, and a button that asks the view model to generate a new code.
 * The view model feeds loading state, the list of codes, spinner lists, a one-shot generated code
 * and one-shot errors through LiveData, which observeViewModel turns into UI updates. The saved
 * column choices are read through a TableSettingsStore into an adapter. The PromoCodeSettings
 * screen reports new choices back to onSettingsChanged, which replaces the adapter. Cell content
 * and sort order are picked per column by its string resource id, through cellBinderSelector and
 * ComparatorSelector.
 */
package com.dordenex.app.view.main.promocodes

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.dordenex.app.common.adapter.ReportTableAdapter
import com.dordenex.app.common.base.BaseFragment
import com.dordenex.app.common.ext.bindSpinnerWithLiveList
import com.dordenex.app.common.ext.getBaseActivity
import com.dordenex.app.common.ext.showToastByResId
import com.dordenex.app.common.view.CubeGridSwipeToRefreshLayout
import com.dordenex.app.common.view.ReportTable
import com.dordenex.app.di.qualifiers.ViewModelKey
import com.dordenex.app.net.entities.AffiliateSiteEntity
import com.dordenex.app.net.entities.CampaignEntity
import com.dordenex.app.net.entities.MerchantEntity
import com.dordenex.app.net.entities.PromoCodeEntity
import com.dordenex.app.view.main.tablesettings.BaseTableSettingsFragment
import com.dordenex.app.view.main.tablesettings.ColumnSettingsManager
import com.dordenex.app.view.main.tablesettings.PromoCodeColumn
import com.dordenex.app.view.main.tablesettings.ReportColumn
import com.dordenex.app.view.main.tablesettings.TableSettingsStore
import com.dordenex.app.di2.ViewModelFactoryProvider
import com.dordenex.application_1xbet.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_promo.*
import kotlin.reflect.KClass

class PromoCodesFragment : BaseFragment<PromoCodesViewModel>(R.layout.fragment_promo),
    CubeGridSwipeToRefreshLayout.OnRefreshListener {

    /**
     * Replaced by a new adapter each time the columns change, so other code should read items from
     * this field and not keep its own reference.
     */
    private lateinit var promoCodesAdapterReport: ReportTableAdapter<PromoCodeEntity>

    /**
     * Returned from viewModelFactoryProvider below, so it must be injected before the base class
     * asks for the view model.
     */
    @ViewModelKey
    @Inject
    lateinit var factoryOfViewModelFactory: ViewModelFactoryProvider

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        addTitleBar(R.string.__promo_codes_work, R.drawable.ic_code_24dp)

        // Pulling down refreshes through onRefresh, which reloads the data from the view model.
        swipe_container.setOnRefreshListener(this)

        // The generated code does not come back here; it arrives through getPromoCodeLiveData and
        // is shown in observeViewModel.
        generate_promo_btn.setOnClickListener {
            viewModel.submitPromoCode()
        }

        // The items observer uses the lateinit adapter that setupReportTable assigns after it.
        // LiveData delivers only once the owner is started, which comes after this call has
        // finished.
        observeViewModel()
        setupReportTable()
    }

    private fun setupReportTable() {
        // Throws if the fragment is not attached to a context.
        val ctx = context!!
        val tableSettings =
            PromoCodeTableSettings(
                TableSettingsStore(ctx, PromoCodeColumn.Companion::fromName, PromoCodeColumn::class.java.simpleName)
            )
        // Called before getColumns, so the list read on the next line reflects the merged state.
        tableSettings.mergeWithSaved()

        val enabledColumns = buildReportColumns(tableSettings.getColumns())

        promoCodesAdapterReport = ReportTableAdapter(
            columns = promocode_list.buildTable(enabledColumns).map {
                ReportTableAdapter.Column(
                    columnView = it,
                    cellAttachFunFor = ::cellBinderSelector,
                    compareFunFor = ComparatorSelector::selectComparator
                )
            },
            onUpdateClick = viewModel::initData
        )

        promocode_list
            .apply {
                setAdapter(promoCodesAdapterReport)
                // A new settings fragment is made on each tap, with onSettingsChanged registered
                // as its listener so the table can be rebuilt when it reports back.
                setSettingsBtnClick {
                    PromoCodeSettings()
                        .apply {
                            listeners.add(::onSettingsChanged)
                            this@PromoCodesFragment.getBaseActivity().showFragment(this)
                        }
                }
            }
    }

    /**
     * Uses the same store key, the simple name of PromoCodeColumn, as setupReportTable, so both
     * read and write one saved set of column choices.
     */
    class PromoCodeSettings : BaseTableSettingsFragment() {
        override fun createViewModel(): ColumnSettingsManager {
            val context = this.context!!
            return PromoCodeTableSettings(
                TableSettingsStore(
                    context,
                    PromoCodeColumn.Companion::fromName,
                    PromoCodeColumn::class.java.simpleName
                )
            )
        }
    }

    /**
     * Keeps only the enabled pairs, in input order. For example, [(site, true), (merchant, false),
     * (promo code, true)] gives the site column then the promo code column. An enabled column
     * whose strId is none of the three ids below throws IllegalStateException.
     */
    private fun buildReportColumns(columns: List<Pair<ReportColumn, Boolean>>): List<ReportTable.Column> {
        val mapColumns = mapOf(
            R.string.__report_column_site to ReportTable.Column(
                id = R.string.__report_column_site,
                title = getString(R.string.__report_column_site),
                width = 160
            ),
            R.string.__report_column_merchant to ReportTable.Column(
                id = R.string.__report_column_merchant,
                title = getString(R.string.__report_column_merchant),
                width = 60,
                minWidthDp = 90
            ),
            R.string.__report_column_promo_code to ReportTable.Column(
                id = R.string.__report_column_promo_code,
                title = getString(R.string.__report_column_promo_code),
                width = 160,
                cellLayoutId = R.layout.item_promo_code_cell
            )
        )

        return columns
            .filter { it.second }
            .map { mapColumns[it.first.strId] ?: throw IllegalStateException("not found") }
    }

    private fun observeViewModel() {
        viewModel.getLoading().observe(viewLifecycleOwner, Observer {
            setProgressVisible(it)
        })

        // The items are copied into a mutable list before the adapter gets them.
        viewModel.getPromoCodeItems().observe(viewLifecycleOwner, Observer {
            promoCodesAdapterReport.submitItems(it.toMutableList())
        })

        // Each spinner gets its list, a mapper for item names, a callback for the user's choice,
        // and a selector that pulls the current choice out of currentSettings.
        bindSpinnerWithLiveList(this, site_spinner, viewModel.affiliateSites, SiteNameMapper, viewModel::selectAffiliateSite, viewModel.currentSettings, SiteSelector)
        bindSpinnerWithLiveList(this, campaign_spinner, viewModel.campaignsLiveData, CampaignNameMapper, viewModel::selectCampaign, viewModel.currentSettings, CampaignSelector)
        bindSpinnerWithLiveList(this, merchant_spinner, viewModel.currencies, MerchantNameMapper, viewModel::selectMerchant, viewModel.currentSettings, MerchantSelector)

        // consume yields the value for one delivery only, so the dialog is not shown again when
        // the observer is re-attached. A null result shows nothing.
        observe(viewModel.getPromoCodeLiveData()){
            it.consume()?.let {
                ShowPromoCodeFragment().apply {
                    promoCode = it
                    show(this@PromoCodesFragment.childFragmentManager, "ShowPromoCodeFragment")
                }
            }
        }

        // Errors are consumed the same way, so each message is shown once.
        observe(viewModel.getErrorEvent()){
            it.consume()?.let {
                showMessage(it)
            }
        }
    }

    // Rebuilds the table with the newly chosen columns, keeping the already loaded items.
    private fun onSettingsChanged(v: List<Pair<ReportColumn, Boolean>>) {
        val table = buildReportColumns(v)
        val pa = ReportTableAdapter(
            columns = promocode_list.buildTable(table).map {
                ReportTableAdapter.Column(
                    columnView = it,
                    cellAttachFunFor = ::cellBinderSelector,
                    compareFunFor = ComparatorSelector::selectComparator
                )
            },
            onUpdateClick = viewModel::initData
        )

        // Loaded items are moved into the new adapter, so changing columns does not start a new
        // load.
        pa.submitItems(promoCodesAdapterReport.items)
        promocode_list.setAdapter(pa)
        promoCodesAdapterReport = pa
    }

    override fun onRefresh() {
        // The swipe spinner is cleared at once; progress is shown instead by the loading observer
        // through setProgressVisible.
        swipe_container.isRefreshing = false
        viewModel.initData()
    }

    /**
     * An id with no binder falls to EmptyCellBinder, which leaves the cell as the layout made it.
     */
    private fun cellBinderSelector(column: Int): (View, PromoCodeEntity) -> Unit {
        return when (column) {
            R.string.__report_column_site -> SiteCellBinder
            R.string.__report_column_merchant -> MerchantCellBinder
            R.string.__report_column_promo_code -> promoCodeCellBinder
            else -> EmptyCellBinder
        }
    }

    /**
     * This binder is a property and not an object because it uses the fragment's context and
     * strings. It fills the promo code text and wires the share and copy buttons for this row.
     */
    private val promoCodeCellBinder: (View, PromoCodeEntity) -> Unit = { view, g ->

        view.findViewById<AppCompatTextView>(com.dordenex.app.R.id.cell_promo_code).apply {
            text = g.promoCode
        }

        view.findViewById<AppCompatImageButton>(com.dordenex.app.R.id.share_btn).setOnClickListener {
            val sendIntent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, g.promoCode)
                type = "text/plain"
            }
            // If the fragment is detached when the button is tapped, no chooser is started.
            context?.startActivity(
                Intent.createChooser(
                    sendIntent,
                    getString(R.string.__choose_app)
                )
            )
        }

        view.findViewById<AppCompatImageButton>(com.dordenex.app.R.id.copy_btn).setOnClickListener {
            // Unlike the share button, this path throws if the fragment is detached when the
            // button is tapped.
            val clipboard = requireContext().
            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(
                ClipData.newPlainText(requireContext().
                    getString(R.string.__your_promo), g.promoCode))
            showToastByResId(this@PromoCodesFragment, R.string.__copied_to_clipboard)

        }
    }

    private object EmptyCellBinder : (View, PromoCodeEntity) -> Unit {
        override fun invoke(p1: View, p2: PromoCodeEntity) {}
    }

    /**
     * Sorting by a column with an unknown id uses NoOpComparator, which reports every pair as
     * equal.
     */
    private object ComparatorSelector {
        fun selectComparator(column: Int): (PromoCodeEntity, PromoCodeEntity) -> Int {
            return when (column) {
                R.string.__report_column_site -> SiteComparator
                R.string.__report_column_merchant -> MerchantComparator
                R.string.__report_column_promo_code -> PromoCodeComparator
                else -> NoOpComparator
            }
        }
    }

    private object NoOpComparator : (PromoCodeEntity, PromoCodeEntity) -> Int {
        override fun invoke(v1: PromoCodeEntity, v2: PromoCodeEntity): Int = 0
    }

    /**
     * Null codes sort before any code, and two nulls count as equal. For example, comparing "A"
     * with null gives 1, and null with "A" gives -1. Two non-null codes use their own compareTo.
     */
    private object PromoCodeComparator : (PromoCodeEntity, PromoCodeEntity) -> Int {
        override fun invoke(v1: PromoCodeEntity, v2: PromoCodeEntity): Int {
            val p1 = v1.promoCode
            val p2 = v2.promoCode

            return when {
                p1 == p2 -> 0
                p1 == null -> -1
                p2 == null -> 1
                else -> p1.compareTo(p2)
            }
        }
    }

    /**
     * Same null-first order as PromoCodeComparator, applied to the merchant field.
     */
    private object MerchantComparator : (PromoCodeEntity, PromoCodeEntity) -> Int {
        override fun invoke(v1: PromoCodeEntity, v2: PromoCodeEntity): Int {
            val p1 = v1.merchant
            val p2 = v2.merchant

            return when {
                p1 == p2 -> 0
                p1 == null -> -1
                p2 == null -> 1
                else -> p1.compareTo(p2)
            }
        }
    }

    /**
     * Same null-first order as PromoCodeComparator, applied to the site field.
     */
    private object SiteComparator : (PromoCodeEntity, PromoCodeEntity) -> Int {
        override fun invoke(v1: PromoCodeEntity, v2: PromoCodeEntity): Int {
            val p1 = v1.site
            val p2 = v2.site

            return when {
                p1 == p2 -> 0
                p1 == null -> -1
                p2 == null -> 1
                else -> p1.compareTo(p2)
            }
        }
    }

    /**
     * Spinner selectors read the current choice from Params, so the spinner can show it as
     * selected.
     */
    private object SiteSelector : (PromoCodesViewModel.Params) -> AffiliateSiteEntity? {
        override fun invoke(p1: PromoCodesViewModel.Params) = p1.site
    }

    /**
     * Reads the currency field of Params, while the matching spinner is bound to
     * viewModel.currencies.
     */
    private object MerchantSelector : (PromoCodesViewModel.Params) -> MerchantEntity? {
        override fun invoke(p1: PromoCodesViewModel.Params) = p1.currency
    }

    private object CampaignSelector : (PromoCodesViewModel.Params) -> CampaignEntity? {
        override fun invoke(p1: PromoCodesViewModel.Params) = p1.campaign
    }

    /**
     * Casts the cell view to TextView, which would throw if the column's cell layout were not a
     * TextView. The site and merchant columns set no cellLayoutId.
     */
    private object SiteCellBinder : (View, PromoCodeEntity) -> Unit {
        override fun invoke(p1: View, p2: PromoCodeEntity) {
            (p1 as TextView).text = p2.site
        }
    }

    private object MerchantCellBinder : (View, PromoCodeEntity) -> Unit {
        override fun invoke(p1: View, p2: PromoCodeEntity) {
            (p1 as TextView).text = p2.merchant
        }
    }

    /**
     * Spinner name mappers return an empty string for a null entry or a null name.
     */
    private object SiteNameMapper : (AffiliateSiteEntity?) -> String {
        override fun invoke(p1: AffiliateSiteEntity?): String {
            return p1?.siteName ?: ""
        }
    }

    private object CampaignNameMapper : (CampaignEntity?) -> String {
        override fun invoke(p1: CampaignEntity?): String {
            return p1?.N ?: ""
        }
    }

    private object MerchantNameMapper : (MerchantEntity?) -> String {
        override fun invoke(p1: MerchantEntity?): String {
            return p1?.n ?: ""
        }
    }

    /**
     * Gives the base class the injected factory provider, which it uses to build the view model of
     * viewModelClass.
     */
    override val viewModelFactoryProvider: ViewModelFactoryProvider
        get() = factoryOfViewModelFactory

    override val viewModelClass: KClass<PromoCodesViewModel>
        get() = PromoCodesViewModel::class

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun releaseBindings() {}
}
