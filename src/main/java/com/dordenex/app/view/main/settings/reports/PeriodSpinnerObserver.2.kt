package com.dordenex.app.view.main.settings.reports

import android.widget.Spinner

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.dordenex.app.common.ReportPeriod
import com.dordenex.app.common.adapter.LabelArrayAdapter

class PeriodSpinnerObserver<T>(
    private val fragment: ReportsSettingsFragment,
    private val spinner: Spinner,
    private val liveData: LiveData<*>,
    private val labelFragment: ReportsSettingsFragment
) : Observer<List<T>> {
    override fun onChanged(list: List<T>) {
        // A null item is labelled with an empty string.
        spinner.adapter = LabelArrayAdapter(fragment.context, list) { (it as ReportPeriod?)?.stringId?.let { labelFragment.getString(it) } ?: "" }
        // Selects the held period by equality, or the first entry if it is absent from the new
        // list.
        if (liveData.value != null && spinner.count > 0) {
            val index = (0 until spinner.count).firstOrNull { spinner.getItemAtPosition(it) as ReportPeriod? == liveData.value }
            spinner.setSelection(index ?: 0)
        }
    }
}
