package com.dordenex.app.view.main.settings.reports

import android.widget.Spinner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.dordenex.app.common.ReportPeriod
import com.dordenex.app.common.adapter.LabelArrayAdapter

/**
 * Items must be ReportPeriod values whatever T is, because the label cast throws otherwise.
 */
class PaymentsPeriodsSpinnerObserver<T>(
    private val fragment: ReportsSettingsFragment,
    private val spinner: Spinner,
    private val selection: LiveData<*>,
    private val host: ReportsSettingsFragment
) : Observer<List<T>> {

    override fun onChanged(list: List<T>) {

        // A null item is labelled with an empty string.
        spinner.adapter = LabelArrayAdapter<T>(fragment.context, list) { (it as ReportPeriod?)?.stringId?.let { host.getString(it) } ?: "" }

        // A null selection or an empty list skips this, leaving the new adapter's default
        // position.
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
