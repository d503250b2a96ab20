/*
 * Shows table columns in a RecyclerView where rows can be reordered, with close and save buttons.
 * Subclasses supply the ColumnSettingsManager through createViewModel. On view creation the
 * manager first merges with saved data, and its columns are then copied into the adapter. Save
 * refuses a list with no visible column. Otherwise it pushes the adapter's list into the manager,
 * persists it, passes the manager's columns to every listener and closes the screen.
 */
package com.dordenex.app.view.main.tablesettings

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.dordenex.app.R
import com.dordenex.app.common.ext.baseActivity
import com.dordenex.app.common.ext.showShortToastByResId
import com.dordenex.app.common.utils.SwipeMoveCallback

/**
 * Base screen for showing, reordering and hiding table columns.
 *
 * Subclasses supply the [ColumnSettingsManager] (via [createViewModel]);
 * registered listeners receive the columns after a save.
 */
abstract class BaseTableSettingsFragment :
    Fragment(com.dordenex.application_1xbet.R.layout.fragment_table_settings) {

    /**
     * Built on first access, which happens in onViewCreated, so createViewModel is not called
     * while the fragment is being constructed.
     */
    private val viewModel: ColumnSettingsManager by lazy { createViewModel() }
    val listeners = arrayListOf<(list: List<Pair<ReportColumn, Boolean>>) -> Unit>()

    abstract fun createViewModel(): ColumnSettingsManager
    open fun clearBinding() {}

    /** Looks up a view of this fragment's layout by id. */
    open fun findViewById(id: Int): View? = requireView().findViewById(id)

    fun getListeners(): MutableList<(list: List<Pair<ReportColumn, Boolean>>) -> Unit> = listeners

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.mergeWithSaved()
        val baseContext = context!!
        // The adapter works on its own mutable copy, so drag reorders and visibility changes stay
        // out of the manager until Save pushes them back.
        val adapter = ColumnSettingsAdapter(baseContext, viewModel.getColumns().toMutableList())
        (findViewById(R.id.tableSettingsRecycler) as RecyclerView).let {
            it.layoutManager = LinearLayoutManager(context)
            val touchHelper = ItemTouchHelper(SwipeMoveCallback(adapter))
            it.adapter = adapter
            touchHelper.attachToRecyclerView(it)
        }

        (findViewById(R.id.closeTableSettingsBtn) as MaterialButton).setOnClickListener {
            baseActivity.removeTableSettings()
        }

        (findViewById(R.id.saveTableSettingsBtn) as MaterialButton).setOnClickListener {
            val updated = adapter.getColumns()
            // The second value of each pair is the visibility flag. For example, three columns all
            // marked false are refused with a toast, and nothing is saved or closed.
            if (updated.none { it.second }) {
                showShortToastByResId(com.dordenex.application_1xbet.R.string.__at_least_one_column_must_be_visible)
                return@setOnClickListener
            }
            viewModel.setColumns(adapter.getColumns())
            viewModel.save()
            // Listeners receive the manager's list after setColumns and save, not the adapter's
            // list.
            listeners.forEach { it.invoke(viewModel.getColumns()) }
            baseActivity.removeTableSettings()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearBinding()
    }
}
