/*
 * Passes the players report period picked in the spinner to
 * ReportsSettingsViewModel.updatePlayersReportsPeriod; a null item is skipped and a cleared
 * selection does nothing.
 */
package com.dordenex.app.view.main.settings.reports

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import com.dordenex.app.common.ReportPeriod

class PlayersPeriodSelectionListener(
    private val spinner: Spinner,
    private val fragment: ReportsSettingsFragment,
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        adapterView: AdapterView<*>?,
        view: View?, position: Int, id: Long,
    ) {
        // Spinner items must be ReportPeriod values and the fragment's view model a
        // ReportsSettingsViewModel, or the casts throw.
        val playersReportsPeriod = spinner.getItemAtPosition(position) as ReportPeriod?
        playersReportsPeriod?.let {
            (fragment.viewModel as ReportsSettingsViewModel).updatePlayersReportsPeriod(it)
        }
    }
    override fun onNothingSelected(adapterView: AdapterView<*>?) = Unit
}
