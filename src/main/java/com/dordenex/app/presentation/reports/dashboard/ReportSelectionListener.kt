/*
 * Selection listener working through mutable holders shared with whoever created it. Each
 * selection stores the position, then forwards the option at that index to the view model.
 * Clearing the selection does nothing.
 */
package com.dordenex.app.presentation.reports.dashboard

import android.view.View
import android.widget.AdapterView
import options.NamedOption
import kotlin.jvm.internal.Ref

internal class ReportSelectionListener(
    private val selectedPosition: Ref.IntRef,
    private val options: Ref.ObjectRef<List<NamedOption>?>,
    private val viewModel: DashboardViewModel,
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long,
    ) {
        selectedPosition.element = position
        // When the options holder is empty (null), the view model call is skipped, but the
        // position has already been recorded.
        val menuItem = options.element?.get(position)
        menuItem?.let { viewModel.onOptionSelected(it) }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
