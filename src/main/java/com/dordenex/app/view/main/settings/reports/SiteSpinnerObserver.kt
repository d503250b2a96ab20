/*
 * Rebuilds the site spinner from each new list, labelling entries by site name, or blank when the
 * entry or its name is null. It then selects the entry equal to the watched LiveData's current
 * value, or position 0 when none matches.
 */
package com.dordenex.app.view.main.settings.reports

import android.widget.Spinner

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.dordenex.app.common.adapter.LabelArrayAdapter
import com.dordenex.app.net.entities.AffiliateSiteEntity

class SiteSpinnerObserver<T>(
    private val fragment: ReportsSettingsFragment,
    private val spinner: Spinner,
    private val liveData: LiveData<*>
) : Observer<List<T>> {
    override fun onChanged(list: List<T>) {
        spinner.adapter = LabelArrayAdapter(fragment.context, list) { (it as AffiliateSiteEntity?)?.siteName ?: "" }
        // This step is skipped while no value is set or the list is empty.
        if (liveData.value != null && spinner.count > 0) {
            val index = (0 until spinner.count).firstOrNull { spinner.getItemAtPosition(it) as AffiliateSiteEntity? == liveData.value }
            spinner.setSelection(index ?: 0)
        }
    }
}
