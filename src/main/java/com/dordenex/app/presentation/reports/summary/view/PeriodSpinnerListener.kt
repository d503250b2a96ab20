/*
 * Forwards spinner positions to the view model, skipping one selection whenever the shared
 * ignoreNext flag is set.
 */
package com.dordenex.app.presentation.reports.summary.view

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

private class PeriodSpinnerListener(
    private val ignoreNext: Ref.BooleanRef,
    private val fragment: SummaryFragment
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        if (!ignoreNext.element) {
            fragment.viewModel.onPeriodIndexSelected(position)
        }
        // The flag is cleared after every callback, so only one selection is dropped; with the
        // flag true, position 2 is dropped and a later position 3 is forwarded.
        ignoreNext.element = false
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
