/*
 * Passes a selection in the second spinner to the fragment's presenter as the row position plus
 * the selected SpinnerItem's id.
 */
package com.dordenex.app.presentation.reports.fullreport

import android.view.View
import android.widget.AdapterView
import binding.FragmentFullReportBinding
import models.SpinnerItem
import kotlin.jvm.functions.Function4

internal class SecondSpinnerListener(private val binding: FragmentFullReportBinding, private val fragment: FullReportFragment) :
    Function4<AdapterView<*>?, View?, Int, Long, Unit> {
    override fun invoke(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Reads the spinner's current item, and the cast throws if it is null or is not a
        // SpinnerItem.
        val selectedBySpinner = (binding.secondSpinner.selectedItem as SpinnerItem)
        fragment.presenter.onSecondSelected(position, selectedBySpinner.id)
    }
}
