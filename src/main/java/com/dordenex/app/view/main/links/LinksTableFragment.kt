/*
 * Shows a sortable table of partner links inside a parent AffiliateLinksFragment, and lets the
 * user choose which columns appear. The hidden argument picks the data source, the view model's
 * secondaryCampaignList or its campaignList. It also adds a suffix to the key under which column
 * choices are stored. onViewCreated reads that flag and borrows the parent's view model, then
 * builds the table from saved settings before it starts observing, because the observer writes
 * into the adapter that setupTable creates. The settings button opens HiddenLinksTableFragment
 * with the same flag; when that screen reports a new column list, the table and adapter are
 * rebuilt and the current rows carry over.
 */
package com.dordenex.app.view.main.links

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.dordenex.app.R
import com.dordenex.app.common.adapter.ReportTableAdapter
import com.dordenex.app.common.ext.getBaseActivity
import com.dordenex.app.common.ext.showShortToast
import com.dordenex.app.common.view.ReportTable
import com.dordenex.app.net.entities.ListLinkEntity
import com.dordenex.app.view.main.tablesettings.BaseTableSettingsFragment
import com.dordenex.app.view.main.tablesettings.ColumnSettingsManager
import com.dordenex.app.view.main.tablesettings.LinksReportColumn
import com.dordenex.app.view.main.tablesettings.ReportColumn
import com.dordenex.app.view.main.tablesettings.TableSettingsStore

class LinksTableFragment : Fragment(R.layout.fragment_links_table) {
    /**
     * Stays false until onViewCreated copies it from the arguments, so any read of hidden before
     * then sees false.
     */
    private var _hidden: Boolean = false
    /**
     * Replaced every time the columns change; the LiveData observers read this field at each
     * emission, so they always feed whichever adapter is current.
     */
    private lateinit var adapterReport: ReportTableAdapter<ListLinkEntity>
    /**
     * Not created here: onViewCreated takes it from the parent fragment, so both link tables share
     * the parent's instance.
     */
    lateinit var viewModel: AffiliateLinksViewModel

    val hidden
        get() = _hidden

    /**
     * Keeps only the pairs whose Boolean is true, in their given order, and looks each one up by
     * strId. For example, (merchant, true), (page, false), (link, true) yields the merchant column
     * and then the link column.
     */
    private fun buildReportColumns(list: List<Pair<ReportColumn, Boolean>>): List<ReportTable.Column> {
        // Keyed by string resource id, which also serves as the column id that cellRenderer and
        // comparatorProvider switch on; only the link column has its own cell layout and a wider
        // minimum.
        val all = mapOf(
            R.string.__report_column_merchant to ReportTable.Column(
                R.string.__report_column_merchant,
                getString(R.string.__report_column_merchant),
                minWidthDp = 60,
            ),
            R.string.__report_column_page to ReportTable.Column(
                R.string.__report_column_page,
                getString(R.string.__report_column_page),
                minWidthDp = 90,
            ),
            R.string.__report_column_site to ReportTable.Column(
                R.string.__report_column_site,
                getString(R.string.__report_column_site),
                minWidthDp = 90,
            ),
            R.string.__report_column_link to ReportTable.Column(
                R.string.__report_column_link,
                getString(R.string.__report_column_link),
                minWidthDp = 250,
                cellLayoutId = R.layout.item_partner_link_cell,
            )
        )

        return list.filter { it.second }.map {
            // A ReportColumn whose strId is not one of the four keys above throws
            // IllegalStateException.
            all[it.first.strId] ?: error("not find")
        }
    }

    /**
     * Each emission is copied into a mutable list that replaces the adapter's rows; observation is
     * tied to viewLifecycleOwner, so it ends when the view is destroyed.
     */
    private fun observeLinks() {
        if (hidden) {
            viewModel.secondaryCampaignList.observe(viewLifecycleOwner) {
                adapterReport.submitItems(it.toMutableList())
            }
        } else {
            viewModel.campaignList.observe(viewLifecycleOwner) {
                adapterReport.submitItems(it.toMutableList())
            }
        }
    }

    private fun setupTable() {
        // Maps a column id to an extension function run on that column's cell view; the three text
        // columns cast the cell to TextView, and unknown ids render nothing.
        val cellRenderer: (Int) -> (View.(ListLinkEntity) -> Unit) = {
            when (it) {
                R.string.__report_column_merchant -> {
                    {
                        (this as TextView).text = it.merchant
                    }
                }
                R.string.__report_column_page -> {
                    {
                        (this as TextView).text = it.page
                    }
                }
                R.string.__report_column_site -> {
                    {
                        (this as TextView).text = it.site
                    }
                }
                // The link cell is looked up by child ids from item_partner_link_cell; each bind
                // sets new click listeners, so both buttons act on the item bound last.
                R.string.__report_column_link -> {
                    { item ->
                        findViewById<AppCompatTextView>(
                            R.id.cell_partner_link_text
                        ).text = item.link

                        findViewById<AppCompatImageButton>(
                            R.id.share_btn
                        ).setOnClickListener {
                            // A plain-text ACTION_SEND carrying only the link, wrapped in a
                            // chooser titled with __choose_app.
                            val sendIntent: Intent = Intent().apply {
                                action = Intent.ACTION_SEND
                                putExtra(Intent.EXTRA_TEXT, item.link)
                                type = "text/plain"
                            }
                            // When the fragment has no context, the chooser is not started.
                            this@LinksTableFragment.context?.startActivity(
                                Intent.createChooser(
                                    sendIntent,
                                    getString(R.string.__choose_app)
                                )
                            )
                        }

                        findViewById<AppCompatImageButton>(
                            R.id.copy_btn
                        ).setOnClickListener {
                            val clipboard = this@LinksTableFragment.context?.getSystemService(
                                Context.CLIPBOARD_SERVICE
                            ) as ClipboardManager
                            // The clip is labelled with the __your_promo string and holds just the
                            // link text.
                            val clip = ClipData.newPlainText(
                                this@LinksTableFragment.context?.getString(R.string.__your_promo),
                                item.link
                            )
                            clipboard.setPrimaryClip(clip)
                            this@LinksTableFragment.showShortToast(
                                requireContext().getString(R.string.__copied_to_clipboard)
                            )
                        }
                    }
                }
                else -> {
                    {}
                }
            }
        }
        // Gives each column a comparison on the matching field of ListLinkEntity; unknown ids
        // compare every pair as equal.
        val comparatorProvider: (Int) -> ((ListLinkEntity, ListLinkEntity) -> Int) = {
            when (it) {
                R.string.__report_column_merchant -> { a, b ->
                    a.merchant.compareTo(b.merchant)
                }
                R.string.__report_column_page -> { a, b ->
                    a.page.compareTo(b.page)
                }
                R.string.__report_column_site -> { a, b ->
                    a.site.compareTo(b.site)
                }
                R.string.__report_column_link -> { a, b ->
                    a.link.compareTo(b.link)
                }
                else -> { _, _ ->
                    0
                }
            }
        }
        // The store key is the simple name of LinksReportColumn, plus _HIDDEN_KEY when hidden, for
        // example LinksReportColumnversus LinksReportColumn_HIDDEN_KEY. This keeps separate column
        // choices for the two tables and matches the key built in
        // HiddenLinksTableFragment.createViewModel.
        val tableSettings = LinksTableSettings(
            TableSettingsStore(
                context!!,
                { LinksReportColumn.fromName(it) },
                LinksReportColumn::class.java.simpleName + if (hidden) _HIDDEN_KEY else "",
            )
        )

        tableSettings.mergeWithSaved()

        with(requireView().findViewById<ReportTable>(R.id.partner_link_list)) {
            // The bound reference viewModel::prefetchSync captures viewModel now, so
            // onViewCreated has to assign it before setupTable.
            buildTable(buildReportColumns(tableSettings.getColumns())).map {
                // Every column gets the same two lookups; they pick the renderer and the
                // comparator by the column's id.
                ReportTableAdapter.Column(
                    it,
                    cellRenderer,
                    comparatorProvider
                )
            }.let {
                ReportTableAdapter(
                    it,
                    onUpdateClick = viewModel::prefetchSync
                )
            }.let { listAdapter ->
                setAdapter(listAdapter)
                // Saved so observeLinks and the settings listener can reach the adapter.
                adapterReport = listAdapter
            }

            // The settings screen gets the same hidden flag, so it edits the store this table
            // reads.
            setSettingsBtnClick {
                HiddenLinksTableFragment.newInstance(
                    hidden
                ).apply {
                    // Receives the new (column, enabled) pairs and rebuilds the columns and a new
                    // adapter on the same ReportTable.
                    listeners.add { list ->
                        with(this@LinksTableFragment.requireView().findViewById<ReportTable>(R.id.partner_link_list)) {
                            buildTable(buildReportColumns(list)).map {
                                ReportTableAdapter.Column(
                                    it,
                                    cellRenderer,
                                    comparatorProvider
                                )
                            }.let {
                                ReportTableAdapter(
                                    it,
                                    onUpdateClick = viewModel::prefetchSync
                                )
                            }.let { listAdapter ->
                                listAdapter.submitItems(
                                    adapterReport.items
                                )
                                // The new adapter already holds the old adapter's rows when
                                // attached, so the table is not empty while it waits for the next
                                // LiveData emission.
                                setAdapter(listAdapter)
                                // From here on the observer sends updates to the new adapter.
                                adapterReport = listAdapter
                            }
                        }
                    }
                }.let {
                    getBaseActivity().showFragment(it)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument bundle or key is treated as the non-hidden table.
        _hidden = arguments?.getBoolean(_HIDDEN_KEY, false) ?: false

        // The parent must be an AffiliateLinksFragment; any other parent, or none, makes this cast
        // throw.
        viewModel = parentFragment.let {
            it as AffiliateLinksFragment
        }.viewModel

        // setupTable runs first because the observers write into adapterReport, which it
        // initialises.
        setupTable()
        observeLinks()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Used both as the Bundle key for the flag and as the storage-key suffix for the hidden
         * table.
         */
        private const val _HIDDEN_KEY = "_HIDDEN_KEY"

        /**
         * The flag travels in the arguments, which the framework keeps when it recreates the
         * fragment.
         */
        fun newInstance(hidden: Boolean): LinksTableFragment {
            return LinksTableFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(_HIDDEN_KEY, hidden)
                }
            }
        }
    }

    /**
     * Column-settings screen for either link table; its own copy of the flag only decides which
     * store it opens.
     */
    class HiddenLinksTableFragment: BaseTableSettingsFragment() {
        private var _hidden: Boolean = false
        /**
         * Builds the store and settings object, once, on first use.
         */
        override fun createViewModel(): ColumnSettingsManager =
            TableSettingsStore(
                context!!,
                { LinksReportColumn.fromName(it) },
                LinksReportColumn::class.java.simpleName + if (_hidden) {
                    // _hidden must already hold the argument when this runs, or its false default
                    // selects the non-hidden key.
                    _HIDDEN_KEY
                } else {
                    ""
                },
            ).let {
                // Wrapped the same way LinksTableFragment builds its settings, so both screens see
                // the same column list.
                LinksTableSettings(it)
            }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            _hidden = arguments?.getBoolean(_HIDDEN_KEY, false) ?: false

            // The flag is read before super.onViewCreated, so it is already set for anything that
            // the base class does there.
            super.onViewCreated(view, savedInstanceState)
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }

        companion object {
            /**
             * Same argument layout as LinksTableFragment.newInstance, under the shared
             * _HIDDEN_KEY.
             */
            fun newInstance(hidden: Boolean): HiddenLinksTableFragment {
                return HiddenLinksTableFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean(_HIDDEN_KEY, hidden)
                    }
                }
            }
        }
    }
}
