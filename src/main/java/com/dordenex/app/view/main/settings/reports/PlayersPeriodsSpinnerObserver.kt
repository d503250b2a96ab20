/*
 * Replaces the players periods spinner's adapter on each observed list, labelling each
 * ReportPeriod with the string host resolves from its stringId, then reselects the current period.
 */
package com.dordenex.app.view.main.settings.reports

import android.widget.Spinner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.dordenex.app.common.ReportPeriod
import com.dordenex.app.common.adapter.LabelArrayAdapter

class PlayersPeriodsSpinnerObserver<T>(
    private val fragment: ReportsSettingsFragment,
    private val spinner: Spinner,
    private val selection: LiveData<*>,
    private val host: ReportsSettingsFragment
) : Observer<List<T>> {

    override fun onChanged(list: List<T>) {

        // The adapter is built on fragment's context while labels come from host; a null item gets
        // an empty label.
        spinner.adapter = LabelArrayAdapter<T>(fragment.context, list) {
            (it as ReportPeriod?)?.let { period -> host.getString(period.stringId) } ?: ""
        }

        // Skipped while selection is null or the new list is empty; an unmatched period selects
        // position 0.
        if (selection.value != null && spinner.count > 0) {
            // select the item equal to the current value, otherwise the first one
            spinner.setSelection(
                (0 until spinner.count)
                    .find { (spinner.getItemAtPosition(it) as ReportPeriod?) == (selection.value) }
                    ?: 0
            )
        }
    }
}
