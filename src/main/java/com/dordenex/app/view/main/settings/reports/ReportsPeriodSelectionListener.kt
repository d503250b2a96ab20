/*
 * Hands each picked ReportPeriod to the fragment's view model through updateReportsPeriod; a null
 * entry or an empty selection changes nothing.
 */
package com.dordenex.app.view.main.settings.reports

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import com.dordenex.app.common.ReportPeriod

class ReportsPeriodSelectionListener(private val spinner: Spinner, private val fragment: ReportsSettingsFragment) :
    AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) {}

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The cast requires the adapter to hold ReportPeriod entries; any other type throws
        // ClassCastException.
        val item = spinner.getItemAtPosition(position) as ReportPeriod?
        if (item == null) return
        fragment.viewModel.updateReportsPeriod(item)
    }
}
