/*
 * Passes each picked ReportPeriod to the fragment's view model through updateSubPartnersPeriod;
 * null entries are dropped, and clearing the selection does nothing.
 */
package com.dordenex.app.view.main.settings.reports

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import com.dordenex.app.common.ReportPeriod

class SubPartnersPeriodSelectionListener(private val spinner: Spinner, private val fragment: ReportsSettingsFragment) :
    AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) {}

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Entries must be ReportPeriod or null; any other adapter item throws ClassCastException
        // here.
        val item = spinner.getItemAtPosition(position) as ReportPeriod?
        if (item == null) return
        fragment.viewModel.updateSubPartnersPeriod(item)
    }
}
