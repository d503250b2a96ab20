/*
 * Rebuilds a period spinner each time its list of periods changes. The list is wrapped in a
 * LabelArrayAdapter labelled through SummaryPeriodLabelFunction, and then the period held in data
 * is selected again so the new adapter shows it.
 */
package com.dordenex.app.view.main.settings.reports

import android.widget.Spinner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.dordenex.app.common.ReportPeriod
import com.dordenex.app.common.adapter.LabelArrayAdapter

class SummaryPeriodsSpinnerObserver<T>(val fragment: ReportsSettingsFragment,
                                              val spinner: Spinner,
                                              val data: LiveData<*>,
                                              val labelFragment: ReportsSettingsFragment) : Observer<List<T>> {
    override fun onChanged(it: List<T>) {
        // Labels come from SummaryPeriodLabelFunction, which reads labelFragment's strings.
        val adapter = LabelArrayAdapter(fragment.context, it, labelFunction = SummaryPeriodLabelFunction(this))
        spinner.adapter = adapter
        // The stored period is reselected after the adapter swap; no match selects position 0.
        if (data.value != null && spinner.count > 0) {
            // Example: with items [A, B, C], a data.value of B gives index 1, and a value D that
            // is absent from the list gives 0.
            val index: Int = (0 until spinner.count)
                .firstOrNull { index -> spinner.getItemAtPosition(index) as ReportPeriod? == data.value } ?: 0
            spinner.setSelection(index)
        }
    }
}
