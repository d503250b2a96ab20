/*
 * Shows a table of promo codes with three filter spinners (site, merchant, campaign),
 * pull-to-refresh and an action button, all driven by PromoCodesViewModel. setupScreen builds the
 * table columns from stored table settings and wires the listeners, and onObserveData pushes the
 * view model's streams into the adapter, the spinners and the progress overlay. User actions go
 * back as view-model calls: a selection with its id and position, header clicks, promo code taps
 * and refresh. The view model answers through its flows. Spinner positions are kept both in the
 * view model's spinnersState flow and in a local copy, so they can be re-applied whenever a
 * spinner's list is replaced.
 */
package com.dordenex.app.presentation.promo

import adapter.GenericAdapter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.google.android.material.appbar.AppBarLayout
import com.dordenex.app.common.extentions.mainActivity
import com.dordenex.app.common.extentions.setupCollapsingHeader
import com.dordenex.app.core.presentstion.fragment.BaseFragment
import com.dordenex.app.presentation.promo.settings.PromoSpinnersStateUiModel
import com.dordenex.app.view.main.tablesettings.PromoCodeColumn
import com.dordenex.application_1xbet.R
import com.dordenex.core.common.DependencyHolder
import com.dordenex.core.common.observeWithLifecycle
import com.dordenex.core.common.viewBinding
import com.dordenex.core.common.viewmodel.SavedStateViewModelFactory
import com.dordenex.core.ui.view.CubeGridSwipeToRefreshLayout
import com.dordenex.core.ui.view.ReportTable
import databinding.FragmentPromoBinding
import di.PromoCodesDependency
import di.ViewModelFactory
import javax.inject.Inject
import listener.ItemSelectedListener
import listing.CompanyListingUiModel
import listing.ListingUiModel
import listing.SiteListingUiModel
import promocodes.PromoCodeModel
import report.ReportColumn
import report.TableSettingsStorage
import reportsettings.TableSettingsFragment
import reportsettings.TableSettingsProvider
import spinner.LabeledSpinnerAdapter
import views.hideDivider

class PromoCodesFragment : BaseFragment(R.layout.fragment_promo),
    CubeGridSwipeToRefreshLayout.OnRefreshListener {

    private val binding by viewBinding(FragmentPromoBinding::bind)

    /**
     * Holds the last spinner positions received from the view model, so setSites, setMerchants and
     * setCampaigns can restore them after installing a new adapter. It keeps the model's default
     * values until the first emission.
     */
    private var spinnersState = PromoSpinnersStateUiModel()

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Built through SavedStateViewModelFactory with this fragment as owner, so viewModelFactory
     * must already be injected by inject() when the view model is first accessed.
     */
    override val viewModel: PromoCodesViewModel by viewModels<PromoCodesViewModel> {
        SavedStateViewModelFactory(viewModelFactory, this)
    }

    /**
     * Assigned in setupTable and replaced whenever the columns change. The promoCodes observer
     * writes to whatever instance this field holds, so it must be set before that flow emits.
     */
    private lateinit var promoCodesAdapter: GenericAdapter<PromoCodeModel>

    /**
     * Сравнение строк таблицы по выбранной колонке
     */
    private val comparatorSelector: (Int) -> (PromoCodeModel, PromoCodeModel) -> Int = {
        when (it) {
            // Keys are the same column string resource ids used by createColumns. An unknown id
            // gives a comparator that reports every pair of rows as equal.
            R.string.id_promo -> { first, second -> compareValues(first.id, second.id) }
            R.string.report_column_site -> { first, second -> compareValues(first.site, second.site) }
            R.string.report_column_merchant -> { first, second -> compareValues(first.merchant, second.merchant) }
            R.string.report_column_promo_code -> { first, second -> compareValues(first.promoCode, second.promoCode) }
            R.string.btag -> { first, second -> compareValues(first.btag, second.btag) }
            else -> { _, _ -> 0 }
        }
    }

    /**
     * Заполнение ячейки таблицы в зависимости от колонки
     */
    private val columnBinder: (Int) -> (View, PromoCodeModel) -> Unit = {
        when (it) {
            // Every cell is cast to TextView, so each column's cell layout must be a TextView.
            // Unknown ids leave the view untouched.
            R.string.id_promo -> { view, item -> (view as TextView).text = item.id.toString() }
            R.string.report_column_site -> { view, item -> (view as TextView).text = item.site }
            R.string.report_column_merchant -> { view, item -> (view as TextView).text = item.merchant }
            // This is the only clickable cell. A tap reports the row's model to the view model,
            // which can answer with a ShowPromoCode event.
            R.string.report_column_promo_code -> { view, item ->
                (view as TextView).text = item.promoCode
                view.setOnClickListener { viewModel.onPromoCodeClick(item) }
            }
            R.string.btag -> { view, item -> (view as TextView).text = item.btag }
            else -> { _, _ -> }
        }
    }

    /**
     * Turns stored column settings into table configs, keeping only the pairs marked visible and
     * in their stored order. Example: [(site, true), (btag, false), (promo code, true)] gives the
     * site and promo code configs, in that order.
     */
    private fun createColumns(columnMap: List<kotlin.Pair<ReportColumn, Boolean>>): List<ReportTable.ColumnConfig> {
        val columns = mapOf(
            R.string.id_promo to ReportTable.ColumnConfig(
                R.string.id_promo,
                getString(R.string.id_promo),
                minWidth = 60,
                maxWidth = 90
            ),
            R.string.report_column_site to ReportTable.ColumnConfig(
                R.string.report_column_site,
                getString(R.string.report_column_site),
                minWidth = 160
            ),
            R.string.report_column_merchant to ReportTable.ColumnConfig(
                R.string.report_column_merchant,
                getString(R.string.report_column_merchant),
                minWidth = 60,
                maxWidth = 90
            ),
            R.string.report_column_promo_code to ReportTable.ColumnConfig(
                R.string.report_column_promo_code,
                getString(R.string.report_column_promo_code),
                minWidth = 160,
                itemLayout = R.layout.item_promo_code_cell
            ),
            R.string.btag to ReportTable.ColumnConfig(
                R.string.btag,
                getString(R.string.btag),
                minWidth = 60,
                maxWidth = 90
            ),
        )
        return columnMap.filter { it.second }.map {
            // A visible column whose strId has no entry in the map is not skipped; it throws
            // IllegalStateException.
            columns[it.first.strId] ?: throw IllegalStateException("not found")
        }
    }


    private fun setupTable() {
        // Settings are stored under the simple class name of PromoCodeColumn, and fromId turns
        // stored ids back into columns.
        val reportConfigList = TableSettingsStorage(
            requireContext(),
            PromoCodeColumn.Companion::fromId,
            PromoCodeColumn::class.java.simpleName
        )
        val report = TableSettingsProvider(reportConfigList)
        // load runs before columns so the provider returns the saved visibility and order.
        report.load()
        val columns = report.columns()
        val tableColumns = createColumns(columns)
        // setupColumns returns the row objects the adapter needs. Each row gets the same binder
        // and comparator selector.
        val rows = binding.table.setupColumns(tableColumns)
        val items = rows.map {
            GenericAdapter.Item(
                data = it,
                columnBinder = columnBinder,
                columnComparatorSelector = comparatorSelector
            )
        }
        val headerClickListener = viewModel::onHeaderClick

        promoCodesAdapter = GenericAdapter(items, headerClickListener = headerClickListener)
        binding.table.setAdapter(promoCodesAdapter)
        // The settings fragment reports changes through columnsChangedListeners. On a change, the
        // table is rebuilt the same way as in the initial setup.
        binding.table.setSettingsBtnClick {
            val settings = TableSettingsFragment().apply {
                columnsChangedListeners.add { changedColumns ->
                    val changedItems = binding.table.setupColumns(createColumns(changedColumns)).map {
                        GenericAdapter.Item(
                            data = it,
                            columnBinder = columnBinder,
                            columnComparatorSelector = comparatorSelector
                        )
                    }
                    // The field is reassigned, not just the table's adapter, because later
                    // promoCodes emissions go to the field's instance.
                    promoCodesAdapter = GenericAdapter(changedItems, headerClickListener = viewModel::onHeaderClick)
                    binding.table.setAdapter(promoCodesAdapter)
                }
            }
            mainActivity()
                .openTableSettings(settings)
        }
    }

    private fun setupSpinners() {
        // Each listener reads the selected model from its spinner and passes its id with position
        // i. The casts require each spinner's adapter to hold that model type. These listeners
        // also fire when applySpinnersState calls setSelection.
        binding.spinnerMerchant.setOnItemSelectedListener(ItemSelectedListener { _, _, i, _ ->
            val item = binding.spinnerMerchant.selectedItem as ListingUiModel
            viewModel.onMerchantSelected(item.id, i)
        })
        binding.spinnerCampaign.setOnItemSelectedListener(ItemSelectedListener { _, _, i, _ ->
            val item = binding.spinnerCampaign.selectedItem as CompanyListingUiModel
            viewModel.onCampaignSelected(item.id, i)
        })
        binding.spinnerSite.setOnItemSelectedListener(ItemSelectedListener { _, _, i, _ ->
            val item = binding.spinnerSite.selectedItem as SiteListingUiModel
            viewModel.onSiteSelected(item.id, i)
        })
    }

    private fun showProgress(visible: Boolean) {
        binding.progressDialog.root.isVisible = visible
    }

    private fun setCampaigns(items: List<CompanyListingUiModel>) {
        // Replacing the adapter can change the spinner's selection, so the stored positions are
        // applied again right after.
        binding.spinnerCampaign.adapter =
            LabeledSpinnerAdapter(requireContext(), items) { it.name }
        applySpinnersState(spinnersState)
    }

    private fun setMerchants(items: List<ListingUiModel>) {
        binding.spinnerMerchant.adapter =
            LabeledSpinnerAdapter(requireContext(), items) { it.name }
        applySpinnersState(spinnersState)
    }

    /**
     * A spinner is changed only when its current position differs from the state, so a matching
     * state triggers no setSelection and no extra selection callback. Example: with sitePosition 2
     * while the site spinner shows 0, setSelection(2) is called, and a merchant spinner already at
     * its stored position is left alone.
     */
    private fun applySpinnersState(state: PromoSpinnersStateUiModel) {
        val siteIndex = state.sitePosition
        // sitePosition here holds the merchant position and is applied to the merchant spinner
        // below.
        val sitePosition = state.merchantPosition
        val campaignPosition = state.campaignPosition
        if (siteIndex != binding.spinnerSite.selectedItemPosition) {
            binding.spinnerSite.setSelection(siteIndex)
        }
        if (sitePosition != binding.spinnerMerchant.selectedItemPosition) {
            binding.spinnerMerchant.setSelection(sitePosition)
        }
        if (campaignPosition != binding.spinnerCampaign.selectedItemPosition) {
            binding.spinnerCampaign.setSelection(campaignPosition)
        }
    }

    private fun setSites(items: List<SiteListingUiModel>) {
        binding.spinnerSite.adapter =
            LabeledSpinnerAdapter(requireContext(), items) { it.name }
        applySpinnersState(spinnersState)

    }

    /**
     * The pull-to-refresh indicator is cleared at once. Loading progress is shown separately
     * through progressVisible.
     */
    override fun onRefresh() {
        binding.swipeRefresh.isRefreshing = false
        viewModel.refreshData()
    }

    /**
     * setupTable initializes promoCodesAdapter, which the promoCodes observer in onObserveData
     * writes to.
     */
    override fun setupScreen(savedInstanceState: Bundle?) {
        setupToolbar(R.string.promo_codes_work, R.drawable.ic_code_24dp)
        setupTable()
        setupSpinners()
        // Ties the header's collapsing to the table's scrolling, using the activity's AppBarLayout
        // found by id.
        setupCollapsingHeader(
            binding.header,
            binding.table,
            requireActivity().findViewById<AppBarLayout>(R.id.appbar)
        )
        binding.swipeRefresh.setOnRefreshListener(this)
        binding.actionButton.setOnClickListener {
            viewModel.onPromoButtonClick()
        }

        binding.spinnerSite.hideDivider()
        binding.spinnerCampaign.hideDivider()
        binding.spinnerMerchant.hideDivider()
    }

    /**
     * Injection fills viewModelFactory. The application must implement DependencyHolder and
     * register a PromoCodesDependency. If it doesn't, or the component is null, the elvis branch
     * throws.
     */
    override fun inject() {
        val dependency =
            (requireActivity().application as? DependencyHolder)?.let {
                it.dependencies()[PromoCodesDependency::class.java]?.get() as? PromoCodesDependency
            }
        dependency?.promoCodesComponent()?.inject(this)
            ?: throw IllegalStateException("Cannot create dependency ${PromoCodesDependency::class.java}")
    }

    override fun onObserveData() {
        viewModel.promoCodes.observeWithLifecycle(this) {
            // toList passes the adapter a fresh List rather than the emitted collection.
            promoCodesAdapter.setItems(it.toList())
        }
        viewModel.sites.observeWithLifecycle(this) {
            setSites(it)
        }
        viewModel.merchants.observeWithLifecycle(this) {
            setMerchants(it)
        }
        viewModel.campaigns.observeWithLifecycle(this) {
            setCampaigns(it)
        }
        viewModel.progressVisible.observeWithLifecycle(this) {
            showProgress(it)
        }
        viewModel.spinnersState.observeWithLifecycle(this) {
            // The state is stored before it is applied, so later adapter swaps reuse the same
            // positions.
            spinnersState = it
            applySpinnersState(it)
        }
        viewModel.events.observeWithLifecycle(this) {
            when (it) {
                is PromoCodesViewModel.Event.ShowPromoCode -> {
                    // The tag check keeps a second dialog from opening while one is already
                    // attached, for example when the same event is delivered again.
                    if (childFragmentManager.findFragmentByTag("SHOW_PROMO_CODE_TAG") == null) {
                        PromoCodeDialog.newInstance(it.promoCode)
                            .show(childFragmentManager, "SHOW_PROMO_CODE_TAG")
                    }
                }
                // Idle needs no UI action.
                PromoCodesViewModel.Event.Idle -> {

                }
            }
        }
        // Listens on the child fragment manager for the dismissal key. getBoolean gives false when
        // the value is missing, and the result is passed on to the view model.
        childFragmentManager.setFragmentResultListener(
            "SHOW_PROMO_CODE_DISMISS_KEY",
            this
        ) { _, bundle ->
            val result = bundle.getBoolean("SHOW_PROMO_CODE_DISMISS_VALUE")
            viewModel.onDismissChanged(result)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
