/*
 * Shows partner links in a configurable report table, with the `hidden` argument choosing between
 * the view model's hidden links and its regular links. `readArguments` stores that flag and starts
 * collecting the chosen flow, and each emission replaces the rows of the current `adapterReport`.
 * `setupTable` builds the adapter from the saved column selection, using per-column renderers and
 * comparators keyed by string resource ids. Applying the settings dialog swaps in a new adapter
 * that keeps the loaded rows. Link cells also offer share and copy actions.
 */
package com.dordenex.app.presentation.links

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import ba.GenericAdapter
import com.google.android.material.appbar.AppBarLayout
import com.dordenex.app.common.extentions.navigator
import com.dordenex.app.common.extentions.setupWithPagerNestedSV
import com.dordenex.app.common.extentions.showToast
import com.dordenex.app.core.presentstion.fragment.BaseFragment
import com.dordenex.app.view.main.tablesettings.LinksReportColumn
import com.dordenex.application_1xbet.R
import com.dordenex.core.common.DependenciesProvider
import com.dordenex.core.common.viewBinding
import com.dordenex.core.ui.view.ReportContainer
import com.dordenex.core.ui.view.ReportTable
import w6.LinkModel
import w9.ReportColumn
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The layout must hold the `reportTable` reached through `binding`.
 */
class LinksListFragment: BaseFragment(R.layout.fragment_links_table) {

    companion object {
        /**
         * Bundle key under which `newInstance` stores the flag and `readArguments` reads it back.
         */
        private const val HIDDEN_KEY = "_HIDDEN_KEY"

        /**
         * Use this factory so the flag reaches `readArguments` through the arguments bundle.
         */
        fun newInstance(hidden: Boolean): LinksListFragment {
            return LinksListFragment().apply {
                arguments = bundleOf(HIDDEN_KEY to hidden)
            }
        }
    }

    private val binding by viewBinding(ca.FragmentLinksTableBinding::bind)
    /**
     * Reassigned whenever column settings are applied, so code that reads it always gets the
     * latest adapter.
     */
    private lateinit var adapterReport: GenericAdapter<LinkModel>

    /**
     * Stays false until `readArguments` runs, and it also selects which settings
     * `TableSettingsDialog` is opened for.
     */
    private var hidden = false
    /**
     * `viewModels` is lazy, so `viewModelFactory` must be injected before the first access in
     * `initObservers`.
     */
    override val viewModel: h9.LinksViewModel by viewModels { viewModelFactory }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Keeps only the enabled columns, in the order given. For example, `[(site, true), (page,
     * false), (link, true)]` yields the site config followed by the link config with its custom
     * cell layout.
     */
    private fun buildColumns(columns: List<Pair<ReportColumn, Boolean>>): List<ReportTable.ColumnConfig> {
        val values = mapOf(
            R.string.report_column_merchant to ReportTable.ColumnConfig(
               id = R.string.report_column_merchant,
               title = getString(R.string.report_column_merchant),
               minWidth = 60
            ),
            R.string.report_column_site to ReportTable.ColumnConfig(
                id = R.string.report_column_site,
                title = getString(R.string.report_column_site),
                minWidth = 90
            ),
            R.string.report_column_page to ReportTable.ColumnConfig(
                id = R.string.report_column_page,
                title = getString(R.string.report_column_page),
                minWidth = 90
            ),
            R.string.sub_id to ReportTable.ColumnConfig(
                id = R.string.sub_id,
                title = getString(R.string.sub_id),
                minWidth = 90
            ),
            R.string.report_column_link to ReportTable.ColumnConfig(
                id = R.string.report_column_link,
                title = getString(R.string.report_column_link),
                minWidth = 250,
                rowLayoutRes = R.layout.item_partner_link_cell
            )
        )

        // A column whose `strId` has no entry in `values` throws `IllegalStateException`, so a new
        // report column needs a config here as well.
        return columns.filter { it.second }.map { values[it.first.strId] ?: throw IllegalStateException("not find") }
    }

    private fun initObservers() {
        // The flow is picked once from `hidden`, so `hidden` must be set before this runs.
        val state = if (hidden) viewModel.hiddenLinks else viewModel.links

        // Using `viewLifecycleOwner` requires the view to exist when this is called, because the
        // getter throws otherwise. Collection runs only while the view is at least STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            state
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    // Every emission replaces the adapter's whole item list with a list copy of
                    // the emitted value.
                    adapterReport.updateItems(it.toList())
                }
        }
    }

    private fun setupTable() {
        // When detached, this returns without creating `adapterReport`.
        if (context == null) return

        val cellRenderer = cellRendererFor(requireContext())
        val comparator = comparatorFor()
        val consumer = w9.ColumnsConsumer(
            w9.SummaryConsumer(requireContext(), LinksReportColumn::fromString, LinksReportColumn::class.java.simpleName)
        )
        // `load` is called before `getColumns` so the columns are read only after loading.
        consumer.load()

        val columns = buildColumns(consumer.getColumns())

        // `reportTable` turns each config into a column model, and each model is paired with the
        // shared renderer and comparator factories.
        adapterReport = GenericAdapter(
            binding.reportTable.createColumns(columns).map { model ->
                GenericAdapter.Column(model, cellRenderer, comparator)
            },
            callback = {}
        )

        binding.reportTable.setAdapter(adapterReport)

        binding.reportTable.setSettingsBtnClick {
            w9.TableSettingsDialog
                .newInstance(hidden)
                .apply {
                    // Inside `apply`, `adapterReport` still points to the old adapter, so
                    // `currentItems()` copies the old rows before the new adapter is assigned.
                    onApplyListeners.add { columns ->
                        val data = binding.reportTable
                            .createColumns(buildColumns(columns))
                            .map { model ->
                                GenericAdapter.Column(model, cellRenderer, comparator)
                            }

                        // the rebuilt adapter keeps the rows already loaded
                        adapterReport = GenericAdapter(data, callback = {})
                            .apply { updateItems(adapterReport.currentItems()) }

                        // The new adapter has to be set on the table, or the table keeps showing
                        // the old columns.
                        binding.reportTable.setAdapter(adapterReport)
                    }
                }
                .let {
                    navigator()
                        .open(it)
                }
        }
    }

    /**
     * Used for any column id without a renderer, which leaves the cell untouched.
     */
    private val emptyRenderer: (View, LinkModel) -> Unit = { _, _ -> }

    /**
     * Non-link columns assume the cell view is a `TextView`. The link column relies on
     * `item_partner_link_cell` for its child views.
     */
    private fun cellRendererFor(context: Context): (Int) -> (View, LinkModel) -> Unit = { column ->
        when (column) {
            R.string.report_column_merchant -> textRenderer { merchant }
            R.string.report_column_site -> textRenderer { site }
            R.string.report_column_page -> textRenderer { page }
            R.string.sub_id -> textRenderer { subId }
            R.string.report_column_link -> linkCellRenderer(context)
            else -> emptyRenderer
        }
    }

    private fun textRenderer(composable: LinkModel.() -> String): (View, LinkModel) -> Unit {
        return { view, model ->
            (view as TextView).text = model.composable()
        }
    }

    /**
     * Click listeners are set again on every bind, so a reused cell acts on its current model.
     */
    private fun linkCellRenderer(context: Context): (View, LinkModel) -> Unit {
        return { view, model ->
            view.findViewById<AppCompatTextView>(R.id.cell_partner_link_text).text = model.link

            view.findViewById<AppCompatImageButton>(R.id.share_btn).setOnClickListener {
                shareLink(context, model)
            }

            view.findViewById<AppCompatImageButton>(R.id.copy_btn).setOnClickListener {
                copyLink(context, model)
            }
        }
    }

    /**
     * Wraps a plain-text send intent in a chooser titled `choose_app`.
     */
    private fun shareLink(context: Context, model: LinkModel) {
        Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, model.link)
        }.also { intent ->
            context.startActivity(Intent.createChooser(intent, getString(R.string.choose_app)))
        }
    }

    /**
     * The clip is labelled with `your_promo`, and the toast confirms the copy.
     */
    private fun copyLink(context: Context, model: LinkModel) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText(context.getString(R.string.your_promo), model.link))

        val toastText = requireContext()
            .getString(R.string.copied_to_clipboard)

        showToast(toastText)
    }

    /**
     * Returning 0 treats every pair as equal, so unknown columns do not reorder rows.
     */
    private val emptyComparator: (LinkModel, LinkModel) -> Int = { _, _ -> 0 }

    /**
     * Comparison ignores case, so "abc" against "ABD" compares "abc" with "abd" and gives a
     * negative result.
     */
    private fun textComparator(composable: LinkModel.() -> String): (LinkModel, LinkModel) -> Int = { lhs, rhs ->
        lhs.composable().compareTo(rhs.composable(), ignoreCase = true)
    }

    /**
     * Unlike the renderers, the link column sorts by the plain `link` text.
     */
    private fun comparatorFor(): (Int) -> (LinkModel, LinkModel) -> Int = { column ->
        when (column) {
            R.string.report_column_merchant -> textComparator { merchant }
            R.string.report_column_site -> textComparator { site }
            R.string.report_column_page -> textComparator { page }
            R.string.sub_id -> textComparator { subId }
            R.string.report_column_link -> textComparator { link }
            else -> emptyComparator
        }
    }

    private val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() = viewCache.clear()

    /**
     * The table has to be built before it is linked to the parent's `reportContainer` and the
     * activity's app bar. If there is no parent view, null is passed.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        setupTable()
        setupWithPagerNestedSV(
            parentFragment?.view?.findViewById<ReportContainer>(R.id.reportContainer),
            binding.reportTable,
            requireActivity().findViewById<AppBarLayout>(R.id.appbar)
        )
    }

    /**
     * Throws unless the application is a `DependenciesProvider` that holds a
     * `LinksComponentProvider`. On success this fills `viewModelFactory`.
     */
    override fun injectDependencies() {
        ((requireActivity().application as? DependenciesProvider)
            ?.dependenciesContainer?.get(w5.LinksComponentProvider::class.java)?.get() as? w5.LinksComponentProvider)
            ?.linksComponent()?.inject(this)
            ?: throw IllegalStateException("Cannot create dependency ${w5.LinksComponentProvider::class.java}")
    }

    override fun readArguments() {
        // A missing bundle or key both fall back to false.
        hidden = arguments?.getBoolean(HIDDEN_KEY, false) ?: false

        initObservers()
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is cleared after the superclass has finished tearing down the view.
        clearViewCache()
    }
}
