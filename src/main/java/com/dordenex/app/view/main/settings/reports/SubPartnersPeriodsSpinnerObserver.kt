/*
 * Replaces the spinner's adapter with each new period list and labels each ReportPeriod with the
 * string resource its stringId names, via labelFragment. It then re-selects the entry equal to the
 * current value of data, or position 0 if none matches.
 */
package com.dordenex.app.view.main.settings.reports

import android.widget.Spinner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.dordenex.app.common.ReportPeriod
import com.dordenex.app.common.adapter.LabelArrayAdapter

class SubPartnersPeriodsSpinnerObserver<T>(val fragment: ReportsSettingsFragment,
                                      val spinner: Spinner,
                                      val data: LiveData<*>,
                                      val labelFragment: ReportsSettingsFragment) : Observer<List<T>> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(it: List<T>) {
        // A null entry gets an empty label; labelFragment must be attached, because getString
        // reads its context.
        val labelFunction: (Any?) -> String = {
            (it as ReportPeriod?)?.let { period ->
                labelFragment.getString(period.stringId)
            } ?: ""
        }

        val adapter = LabelArrayAdapter(fragment.context, it, labelFunction = labelFunction)
        spinner.adapter = adapter
        if (data.value != null && spinner.count > 0) {
            val index: Int = (0 until spinner.count)
                .firstOrNull { index -> spinner.getItemAtPosition(index) as ReportPeriod? == data.value } ?: 0
            spinner.setSelection(index)
        }
    }
}
