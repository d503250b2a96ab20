/*
 * Passes a selection in the first spinner to the fragment's presenter as the row position plus the
 * chosen SpinnerItem's id.
 */
package com.dordenex.app.presentation.reports.fullreport

import android.view.View
import android.widget.AdapterView
import binding.FragmentFullReportBinding
import models.SpinnerItem
import kotlin.jvm.functions.Function4

internal class FirstSpinnerListener(private val binding: FragmentFullReportBinding, private val fragment: FullReportFragment) :
    Function4<AdapterView<*>?, View?, Int, Long, Unit> {
    override fun invoke(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The item comes from the spinner itself, not from parent or view, so the cast throws if
        // nothing is selected.
        val selectedBySpinner = (binding.firstSpinner.selectedItem as SpinnerItem)
        fragment.presenter.onFirstSelected(position, selectedBySpinner.id)
    }
}
