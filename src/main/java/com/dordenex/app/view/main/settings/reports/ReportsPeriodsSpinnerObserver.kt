/*
 * Loads each list of periods into a new adapter whose labels are the string resources named by
 * each ReportPeriod's stringId, looked up through labelFragment. It then re-selects the entry
 * equal to the current value of data. fragment supplies only the adapter's context.
 */
package com.dordenex.app.view.main.settings.reports

import android.widget.Spinner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.dordenex.app.common.ReportPeriod
import com.dordenex.app.common.adapter.LabelArrayAdapter

class ReportsPeriodsSpinnerObserver<T>(val fragment: ReportsSettingsFragment,
                                                     val spinner: Spinner,
                                                     val data: LiveData<*>,
                                                     private val labelFragment: ReportsSettingsFragment) : Observer<List<T>> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(it: List<T>) {
        // Null entries get an empty label; getString needs labelFragment to be attached to a
        // context, or it throws.
        val labelFunction: (Any?) -> String = {
            (it as ReportPeriod?)?.let { period ->
                labelFragment.getString(period.stringId)
            } ?: ""
        }

        val adapter = LabelArrayAdapter(fragment.context, it, labelFunction = labelFunction)
        spinner.adapter = adapter
        // Null data skips re-selection.
        if (data.value != null && spinner.count > 0) {
            val index = (0 until spinner.count)
                .firstOrNull { index -> spinner.getItemAtPosition(index) as ReportPeriod? == data.value } ?: 0
            spinner.setSelection(index)
        }
    }
}
