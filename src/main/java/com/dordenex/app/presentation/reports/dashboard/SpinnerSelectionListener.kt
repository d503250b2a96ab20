/*
 * Handles spinner selections by storing the chosen position in a shared int reference. It then
 * forwards the option at that position in the shared list to the view model.
 */
package com.dordenex.app.presentation.reports.dashboard

import option.NamedOption
import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

class SpinnerSelectionListener(
    private val selectedPosition: Ref.IntRef,
    private val items: Ref.ObjectRef<List<NamedOption>?>,
    private val viewModel: DashboardViewModel
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long,
    ) {
        selectedPosition.element = position
        // If the option list is still null, only the position is stored and the view model is not
        // notified.
        items.element?.get(position)?.let { viewModel.selectOption(it) }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
