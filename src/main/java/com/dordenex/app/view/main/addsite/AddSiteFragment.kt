/*
 * Runs a screen for submitting a new site with a URL, category and language, and lists the known
 * sites in a configurable table. Input edits and spinner picks flow into the view model, and the
 * fragment observes the view model's loading, site list, error and add-result streams. The site
 * table's columns come from saved settings, and the settings dialog rebuilds the table and adapter
 * when the user saves a new column choice. Pull-to-refresh and the table's update action both call
 * the view model's reload.
 */
package com.dordenex.app.view.main.addsite

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.dordenex.app.R as AppR
import com.dordenex.application_1xbet.R
import com.dordenex.app.di2.ViewModelFactoryProvider
import com.dordenex.app.common.adapter.ReportTableAdapter
import com.dordenex.app.common.base.BaseFragment
import com.dordenex.app.common.ext.bindEditTextFragment
import com.dordenex.app.common.ext.bindSpinnerWithLiveList
import com.dordenex.app.common.ext.hostActivity
import com.dordenex.app.common.ext.showShortToastByResId
import com.dordenex.app.common.view.CubeGridSwipeToRefreshLayout
import com.dordenex.app.common.view.ReportTable
import com.dordenex.app.di.qualifiers.ViewModelKey
import com.dordenex.app.net.dto.SiteModel
import com.dordenex.app.view.main.tablesettings.BaseTableSettingsFragment
import com.dordenex.app.view.main.tablesettings.ColumnSettingsManager
import com.dordenex.app.view.main.tablesettings.ReportColumn
import com.dordenex.app.view.main.tablesettings.SiteColumn
import com.dordenex.app.view.main.tablesettings.TableSettingsStore
import javax.inject.Inject
import kotlin.reflect.KClass

/**
 * Fragment for the add-site screen; it also serves as the refresh listener for its own swipe
 * container.
 */
class AddSiteFragment : BaseFragment<AddSiteViewModel>(R.layout.fragment_add_site),
    CubeGridSwipeToRefreshLayout.OnRefreshListener {

    /**
     * Injected provider handed to the base class through viewModelFactoryProvider below.
     */
    @Inject
    @ViewModelKey
    lateinit var factoryOfViewModelFactory: ViewModelFactoryProvider

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        addTitleBar(R.string.__add_site_work, R.drawable.ic_add_site)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupSiteTable()

        requireView().findViewById<TextInputEditText>(AppR.id.site_address).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable) {
                viewModel.updateSite(s.toString())
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // The progress indicator follows the view model's loading flag, which is also what shows
        // activity after a pull-to-refresh.
        observe(viewModel.loading) { isLoading ->
            setProgressVisible(isLoading)
        }

        // The list is copied into a mutable list before being handed to the current adapter, so it
        // goes to whichever adapter the last settings save installed.
        observe(viewModel.sites) { sites ->
            sitesAdapterReport.submitItems(sites.toMutableList())
        }

        // A message is shown only when consume yields a value for this event.
        observe(viewModel.errors) { error ->
            error.consume()?.let { showMessage(it) }
        }

        observe(viewModel.addSiteResult) { result ->
            result.consume()?.let {
                showShortToastByResId(R.string.__site_was_added)
            }
        }

        val categorySpinner = requireView().findViewById<Spinner>(AppR.id.site_category)
        bindSpinnerWithLiveList(categorySpinner,
            items = viewModel.categories,
            labelFunction = { item ->
                val strId = categoryStringIds[item?.value?.toInt() ?: 0]
                strId?.run { getString(strId) } ?: (item?.name ?: "")
            },
            onSelected = viewModel::selectCategory,
            data = viewModel.siteParamsData,
            toValue = { params -> params.category })

        val langSpinner = requireView().findViewById<Spinner>(AppR.id.site_lang)
        bindSpinnerWithLiveList(langSpinner,
            items = viewModel.languages,
            labelFunction = { item -> item?.name ?: "" },
            onSelected = viewModel::selectLanguage,
            data = viewModel.siteParamsData,
            toValue = { params -> params.language })

        bindEditTextFragment(
            requireView().findViewById<TextInputEditText>(AppR.id.site_address),
            onTextChange = viewModel::updateSite,
            data = viewModel.siteParamsData,
            toText = { params -> params.site })

        requireView().findViewById<Button>(AppR.id.add_site_btn).setOnClickListener {
            submitSite()
        }

        requireView().findViewById<CubeGridSwipeToRefreshLayout>(AppR.id.swipe_container).setOnRefreshListener(this)
    }

    /**
     * The refresh spinner is hidden at once rather than left running during the reload.
     */
    override fun onRefresh() {
        requireView().findViewById<CubeGridSwipeToRefreshLayout>(AppR.id.swipe_container).isRefreshing = false
        viewModel.reload()
    }

    override val viewModelFactoryProvider: ViewModelFactoryProvider
        get() = factoryOfViewModelFactory

    override val viewModelClass: KClass<AddSiteViewModel>
        get() = AddSiteViewModel::class

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun releaseBindings() {}

    // Category ids as sent by the server, mapped to their localized titles
    private val categoryStringIds = mapOf(
        3 to R.string.__sports_predictions,
        6 to R.string.__sports_news,
        9 to R.string.__bookmakers_and_betting,
        12 to R.string.__sports_broadcasts,
        15 to R.string.__casino,
        18 to R.string.__sport,
        21 to R.string.__other
    )

    /**
     * Set in setupSiteTable and replaced each time the column settings are saved, so it must not
     * be read before setupSiteTable runs.
     */
    private lateinit var sitesAdapterReport: ReportTableAdapter<SiteModel>

    private fun setupSiteTable() {
        // Maps a column id to its sort comparator; columns other than id and URL compare every
        // pair as equal.
        val sortComparators: (Int) -> (SiteModel, SiteModel) -> Int = { columnId ->
            when (columnId) {
                R.string.__site_id -> { first, second -> first.id.compareTo(second.id) }
                R.string.__site_url -> { first, second -> first.url.compareTo(second.url) }
                else -> { _, _ -> 0 }
            }
        }

        // Maps a column id to a binder that writes the cell text, which assumes each cell view is
        // a TextView.
        val cellBinders: (Int) -> (View, SiteModel) -> Unit = { columnId ->
            when (columnId) {
                R.string.__site_id -> { view, item -> (view as TextView).text = item.id.toString() }
                R.string.__site_url -> { view, item -> (view as TextView).text = item.url }
                else -> { _, _ -> }
            }
        }

        // The store is keyed by the SiteColumn class's simple name, the same key the settings
        // dialog uses, so both read the same saved columns.
        val settingsStore = TableSettingsStore(
            requireContext(),
            { SiteColumn.fromName(it) },
            SiteColumn::class.java.simpleName)

        val tableSettings = AddSiteColumnSettings(settingsStore)

        // Runs before getColumns so that the columns read next reflect the merge.
        tableSettings.mergeWithSaved()

        val siteTable = requireView().findViewById<ReportTable>(AppR.id.site_list)

        // Only columns marked as selected reach the table.
        val columns = siteTable.buildTable(buildSelectedColumns(tableSettings.getColumns()))

        sitesAdapterReport = ReportTableAdapter(
            columns.map { column ->
                ReportTableAdapter.Column(
                    column,
                    cellBinders,
                    sortComparators)
            },
            onUpdateClick = viewModel::reload
        )

        siteTable.setAdapter(sitesAdapterReport)

        siteTable.setSettingsBtnClick {
            // Rebuilds the table from the newly saved selection and builds a fresh adapter for it.
            fun onSave(selectedColumns: List<Pair<ReportColumn, Boolean>>) {
                val table = requireView().findViewById<ReportTable>(AppR.id.site_list)
                val newColumns = table.buildTable(buildSelectedColumns(selectedColumns))
                val _sitesAdapter = ReportTableAdapter(
                    newColumns.map { column ->
                        ReportTableAdapter.Column(
                            column,
                            cellBinders,
                            sortComparators)
                    },
                    onUpdateClick = viewModel::reload
                )
                // Copies the rows from the old adapter, so the table stays filled until the next
                // load.
                _sitesAdapter.submitItems(sitesAdapterReport.items)
                table.setAdapter(_sitesAdapter)

                // Later emissions of viewModel.sites are then submitted to this new adapter.
                sitesAdapterReport = _sitesAdapter
            }

            // The dialog calls onSave through its listeners list when the user saves.
            hostActivity().showDialog(SiteSettingsFragment().apply { listeners.add(::onSave) })
        }
    }

    /**
     * Turns (column, selected) pairs into table column definitions in the given order. For
     * example, [(id, true), (url, false)] yields only the id column with width 50. Any selected
     * column whose strId is neither the id nor the URL string throws IllegalStateException.
     */
    private fun buildSelectedColumns(selectedStrings: List<Pair<ReportColumn, Boolean>>): List<ReportTable.Column> {
        val columns = mapOf(
            R.string.__site_id to ReportTable.Column(
                id = R.string.__site_id,
                title = getString(R.string.__site_id),
                width = 50
            ),
            R.string.__site_url to ReportTable.Column(
                id = R.string.__site_url,
                title = getString(R.string.__site_url)
            )
        )

        return selectedStrings.filter { it.second }
            .map { columns[it.first.strId] ?: throw IllegalStateException("not found") }
    }

    private fun submitSite() {
        viewModel.submit()
    }

    /**
     * Settings dialog for the site table that builds its column manager over a TableSettingsStore
     * made with the same arguments as the one in setupSiteTable.
     */
    class SiteSettingsFragment : BaseTableSettingsFragment() {
        override fun createViewModel(): ColumnSettingsManager {
            return AddSiteColumnSettings(TableSettingsStore(
                requireContext(),
                { SiteColumn.fromName(it) },
                SiteColumn::class.java.simpleName
            ))
        }
    }
}
