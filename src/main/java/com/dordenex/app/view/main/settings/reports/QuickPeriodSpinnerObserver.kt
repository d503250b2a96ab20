/*
 * Rebuilds the quick-period spinner each time the observed list changes, labelling entries from
 * periodNames by their value or else by their own name. It then selects the entry equal to a
 * second LiveData's current value.
 */
package com.dordenex.app.view.main.settings.reports

import android.widget.Spinner

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.dordenex.app.common.adapter.LabelArrayAdapter
import com.dordenex.app.net.entities.QuickPeriodEntity

class QuickPeriodSpinnerObserver<T>(
    private val fragment: ReportsSettingsFragment,
    private val spinner: Spinner,
    private val liveData: LiveData<*>,
    private val periodNames: Map<Int, String>
) : Observer<List<T>> {
    override fun onChanged(list: List<T>) {
        spinner.adapter = LabelArrayAdapter(fragment.context, list) {
            val entity = it as QuickPeriodEntity?
            // A missing entity or value falls back to the name stored under key 0
            periodNames[entity?.v ?: 0] ?: entity?.n ?: ""
        }
        // The selection is left alone when no value is set yet or the list is empty.
        if (liveData.value != null && spinner.count > 0) {
            val index =
                (0 until spinner.count).firstOrNull { spinner.getItemAtPosition(it) as QuickPeriodEntity? == liveData.value }
            // Falls back to the first entry when no item equals the value.
            spinner.setSelection(index ?: 0)
        }
    }
}
