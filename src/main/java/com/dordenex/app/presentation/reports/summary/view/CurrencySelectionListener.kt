package com.dordenex.app.presentation.reports.summary.view

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

/**
 * Passes each spinner position unchanged to the view model; other holders of the shared Ref can
 * set the flag.
 */
class CurrencySelectionListener(
    private val ignoreSelection: Ref.BooleanRef,
    private val fragment: SummaryFragment
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // While the flag is set, one selection event is skipped and the flag is reset
        if (!ignoreSelection.element) {
            fragment.viewModel.onCurrencySelected(position)
        }
        ignoreSelection.element = false
    }

    /**
     * Clearing the selection is not reported.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
