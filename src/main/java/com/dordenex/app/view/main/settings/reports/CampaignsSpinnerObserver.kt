/*
 * Rebuilds a campaign spinner each time the observed list changes, then restores the selection
 * held in a separate LiveData.
 */
package com.dordenex.app.view.main.settings.reports

import android.widget.Spinner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.dordenex.app.common.adapter.LabelArrayAdapter
import com.dordenex.app.net.entities.CampaignEntity

class CampaignsSpinnerObserver<T>(val fragment: ReportsSettingsFragment,
                                  val spinner: Spinner,
                                  val data: LiveData<*>) : Observer<List<T>> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(it: List<T>) {
        // Labels each item by its N value; a null item or null N shows as an empty string.
        val labelFunction: (Any?) -> String = { (it as CampaignEntity?)?.N ?: "" }

        val adapter = LabelArrayAdapter(fragment.context, it, labelFunction = labelFunction)
        spinner.adapter = adapter
        // The selection is restored only once the new adapter is in place, and only when data
        // holds a value and the list is non-empty; an unmatched value selects position 0.
        if (data.value != null && spinner.count > 0) {
            val index: Int = (0 until spinner.count)
                .firstOrNull { index -> spinner.getItemAtPosition(index) as CampaignEntity? == data.value } ?: 0
            spinner.setSelection(index)
        }
    }
}
