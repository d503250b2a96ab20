/*
 * Shows a sortable table of sites whose columns the user can configure, with a text search and
 * category and language spinners feeding a filter to AddSiteViewModel. setupViews builds the table
 * adapter from stored column preferences and wires the search button, spinners, swipe-to-refresh
 * and settings button to the view model. observeViewModel then collects six view-model flows, each
 * in its own coroutine on the view lifecycle. Those flows push loading state, full site lists,
 * spinner contents, single added sites and restored spinner positions into the views.
 * sitesAdapterReport is lateinit and is replaced whenever the columns change, so it must be set
 * before any site flow emits.
 */
package com.dordenex.app.presentation.addsite.fragments

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.AppBarLayout
import com.dordenex.app.common.extentions.setupAppBar
import com.dordenex.app.common.extentions.toolbarHost
import com.dordenex.app.core.presentstion.fragment.BaseFragment
import com.dordenex.app.view.main.tablesettings.SiteColumn
import com.dordenex.application_1xbet.R
import com.dordenex.core.common.DependencyHolder
import com.dordenex.core.common.viewBinding
import com.dordenex.core.ui.view.CubeGridSwipeToRefreshLayout
import com.dordenex.core.ui.view.ReportTable
import databinding.FragmentAddSiteBinding
import di.AddSiteComponent
import filters.SiteFilter
import items.SpinnerItem
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import listeners.ItemSelectedListener
import recycler.GenericAdapter
import sites.SiteUiModel
import spinners.SpinnerAdapter2
import tablesettings.ColumnPreferences
import tablesettings.ColumnsProvider
import tablesettings.ReportColumn
import viewmodel.AddSiteViewModel
import viewmodel.SiteColumnsProvider
import views.setupSpinner
import javax.inject.Inject

class AddSiteFragment :
    BaseFragment(R.layout.fragment_add_site),
    CubeGridSwipeToRefreshLayout.OnRefreshListener {
    /**
     * Only emptied here, by clearViewCache, which onDestroyView calls; so no entry outlives the
     * fragment's view.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Set by setupSitesAdapter and swapped by the column-settings listener; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var sitesAdapterReport: GenericAdapter<SiteUiModel>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The factory is field-injected, so inject() has to run before viewModel is first read.
     */
    override val viewModel: AddSiteViewModel by viewModels { viewModelFactory }

    private val binding by viewBinding(FragmentAddSiteBinding::bind)
    private val languageAdapter: SpinnerAdapter2 = SpinnerAdapter2()
    private val categoryAdapter: SpinnerAdapter2 = SpinnerAdapter2()

    /**
     * Maps a column's string resource id to a cell binder; the cast assumes the ID and URL cells
     * are TextViews, and any other id gets a no-op binder that leaves the cell as inflated.
     */
    private val cellRendererFactory: (Int) -> ((View, SiteUiModel) -> Unit) = { id ->
        when (id) {
            R.string.site_id -> { view: View, model: SiteUiModel -> (view as TextView).text = model.id.toString() }
            R.string.site_url -> { view: View, model: SiteUiModel -> (view as TextView).text = model.url }
            else -> { _: View, _: SiteUiModel -> }
        }
    }

    /**
     * Sorts by numeric id or by URL ignoring case, so "A.com" sorts before "b.com"; other column
     * ids compare every pair as equal.
     */
    private val comparatorFactory: (Int) -> ((SiteUiModel, SiteUiModel) -> Int) = { id ->
        when (id) {
            R.string.site_id -> { siteUiModel1: SiteUiModel, siteUiModel2: SiteUiModel ->
                siteUiModel1.id.compareTo(siteUiModel2.id)
            }
            R.string.site_url -> { siteUiModel1: SiteUiModel, siteUiModel2: SiteUiModel ->
                siteUiModel1.url.compareTo(siteUiModel2.url, ignoreCase = true)
            }
            else -> { _: SiteUiModel, _: SiteUiModel -> 0 }
        }
    }

    private fun addSiteToAdapter(site: SiteUiModel) {
        sitesAdapterReport.addItem(site)
    }

    private fun setupTitleBar() {
        with(toolbarHost.findViewById<FrameLayout>(R.id.titlebar)) {
            isVisible = true
            findViewById<TextView>(R.id.tvTitle).setText(R.string.add_site_work)
            findViewById<ImageView>(R.id.imageView).setImageResource(R.drawable.ic_add_site)
            findViewById<View>(R.id.button).isVisible = false
        }

        val appBar = toolbarHost.findViewById<AppBarLayout>(R.id.appbar)
        // Expands the shared app bar without animation, so the screen opens with its full header
        // even if a previous screen collapsed it.
        appBar.setExpanded(true, false)
    }

    /**
     * Keeps only entries flagged visible, in the order given, and maps each through its strId to a
     * fixed column definition. For example, [(url, true), (id, false)] yields just the URL column.
     * A ReportColumn with any other strId throws IllegalStateException("not found").
     */
    private fun buildReportColumns(
        columns: List<Pair<ReportColumn, Boolean>>,
    ): List<ReportTable.Column> {
        // map of static columns
        val fixedColumns =
            mapOf(
                R.string.site_id to
                    ReportTable.Column(
                        strId = R.string.site_id,
                        title = getString(R.string.site_id),
                        weightSum = 50,
                    ),
                R.string.site_url to
                    ReportTable.Column(
                        strId = R.string.site_url,
                        title = getString(R.string.site_url),
                    ),
            )

        // make actual list take only displayed columns in same order
        return columns.filter { it.second }.map { fixedColumns[it.first.strId] ?: error("not found") }
    }

    /**
     * Reads the saved column layout, keyed by SiteColumn's simple class name, and turns the
     * visible columns into table rows. It wraps each row with the renderer and comparator
     * factories and installs the result as the table's adapter. The adapter's trailing lambda asks
     * the view model to refresh.
     */
    private fun setupSitesAdapter() {
        val context = requireContext()
        val columnPreferences =
            ColumnPreferences(context, SiteColumn.Companion::fromString, SiteColumn::class.java.simpleName)
        val columnsProvider: ColumnsProvider = SiteColumnsProvider(columnPreferences)
        columnsProvider.loadColumns()
        val rows = binding.tableView.rows(buildReportColumns(columnsProvider.columns()))

        val adapter =
            GenericAdapter(items = rows.map { GenericAdapter.Item(it, cellRendererFactory, comparatorFactory) }) {
                viewModel.onRefresh()
            }
        binding.tableView.setAdapter(adapter)
        sitesAdapterReport = adapter
    }

    private fun applyFilter() {
        val query = binding.etSearch.text.toString()
        // A null selection, or one that is not a SpinnerItem, becomes -1 in the filter; the same
        // fallback applies to language below.
        val categoryId = (binding.spinnerCategory.selectedItem as? SpinnerItem)?.id ?: -1
        val languageId = (binding.spinnerLanguage.selectedItem as? SpinnerItem)?.id ?: -1
        viewModel.filter(SiteFilter(query, categoryId, languageId))
    }

    private fun setProgressVisible(visible: Boolean) {
        binding.progressDialog.root.isVisible = visible
    }

    // Rebuilds the table adapter whenever the visible columns change, keeping the current items.
    private fun settingsButtonClick() {
        // A new adapter is built because the columns are fixed when an adapter is created. The
        // current items are carried over so the rows survive the switch without a reload.
        val columnSettings = ColumnSettings()
        columnSettings.listeners += { list ->
            val rows = binding.tableView.rows(buildReportColumns(list))

            val currentItems = sitesAdapterReport.items

            val adapter =
                GenericAdapter(items = rows.map { GenericAdapter.Item(it, cellRendererFactory, comparatorFactory) }) {
                    viewModel.onRefresh()
                }
            adapter.setItems(currentItems)
            binding.tableView.setAdapter(adapter)
            sitesAdapterReport = adapter
        }
        // Nothing is rebuilt until the toolbar host's column settings call the listener with the
        // new column list.
        toolbarHost.addColumnSettings(columnSettings)
    }

    override fun onRefresh() {
        // Stops the swipe indicator at once; loading progress is shown instead by progressDialog
        // through the isLoading flow.
        binding.swipeRefresh.isRefreshing = false
        viewModel.onRefresh()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        setupTitleBar()
        setupSitesAdapter()
        binding.tableView.setSettingsBtnClick(::settingsButtonClick)
        binding.btnSearch.setOnClickListener { applyFilter() }
        binding.swipeRefresh.setOnRefreshListener(this)

        binding.spinnerCategory.setupSpinner()
        binding.spinnerLanguage.setupSpinner()

        binding.spinnerCategory.adapter = categoryAdapter
        binding.spinnerLanguage.adapter = languageAdapter

        // Selections reach the view model as positions, which it can echo back through
        // categorySelection and languageSelection.
        binding.spinnerCategory.onItemSelectedListener = ItemSelectedListener { _, _, position, _ ->
            viewModel.selectCategory(position)
        }
        binding.spinnerLanguage.onItemSelectedListener = ItemSelectedListener { _, _, position, _ ->
            viewModel.selectLanguage(position)
        }
        setupAppBar(
            binding.content,
            binding.tableView,
            appBar = requireActivity().findViewById<AppBarLayout>(R.id.appbar),
        )
    }

    /**
     * Finds AddSiteComponent in the application's dependency map. If the application is not a
     * DependencyHolder, the entry is missing or it has the wrong type, the chain yields null and
     * this throws IllegalStateException.
     */
    override fun inject() {
        (requireActivity().application as? DependencyHolder)
            ?.let { it.dependencies[AddSiteComponent::class.java]?.get() }
            ?.let { it as? AddSiteComponent }
            ?.component()
            ?.inject(this)
            ?: throw IllegalStateException("Cannot create dependency ${AddSiteComponent::class.java}")
    }

    private fun setCategories(list: List<SpinnerItem>) {
        categoryAdapter.setItems(list)
    }

    private fun setLanguages(list: List<SpinnerItem>) {
        languageAdapter.setItems(list)
    }

    private fun applySites(list: List<SiteUiModel>) {
        // Replaces all rows with a mutable copy of the list.
        sitesAdapterReport.setItems(list.toMutableList())
    }

    override fun observeViewModel() {
        // flowWithLifecycle cancels collection when the view drops below STARTED and restarts it
        // on return, so views are only touched while visible.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.isLoading
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { setProgressVisible(it) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    // Only a Loaded state changes the table; any other state leaves the previous
                    // rows shown.
                    when (it) {
                        is AddSiteViewModel.State.Loaded -> {
                            applySites(it.sites)
                        }

                        else -> Unit
                    }
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.spinners
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    when (it) {
                        is AddSiteViewModel.Spinners.Loaded -> {
                            setCategories(it.categories)
                            setLanguages(it.languages)
                        }

                        else -> Unit
                    }
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.events
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { event ->
                    when (event) {
                        is AddSiteViewModel.Event.SiteAdded -> {
                            // Appends one site to the current rows instead of reloading the whole
                            // list.
                            addSiteToAdapter(event.site)
                        }

                        else -> Unit
                    }
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.categorySelection
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    // -1 means there is no position to restore; any other value must be a valid
                    // index into the category adapter.
                    when (it) {
                        -1 -> Unit
                        else -> binding.spinnerCategory.setSelection(it)
                    }
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.languageSelection
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    // Same rule as for categories: -1 is ignored, and other values are passed to
                    // the language spinner unchanged.
                    when (it) {
                        -1 -> Unit
                        else -> binding.spinnerLanguage.setSelection(it)
                    }
                }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super so the cache is emptied once the base class has torn down the view.
        clearViewCache()
    }
}
