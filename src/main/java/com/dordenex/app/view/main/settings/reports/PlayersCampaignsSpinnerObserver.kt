/*
 * Sets a new adapter of campaign names on the spinner for each observed list and reselects the
 * campaign held in liveData.
 */
package com.dordenex.app.view.main.settings.reports

import android.widget.Spinner

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.dordenex.app.common.adapter.LabelArrayAdapter
import com.dordenex.app.net.entities.ItemEntity

class PlayersCampaignsSpinnerObserver<T>(
    private val fragment: ReportsSettingsFragment,
    private val spinner: Spinner,
    private val liveData: LiveData<*>
) : Observer<List<T>> {
    override fun onChanged(list: List<T>) {
        spinner.adapter = LabelArrayAdapter(fragment.context, list) { (it as ItemEntity?)?.name ?: "" }
        if (liveData.value != null && spinner.count > 0) {
            // For example, items ItemEntity("A","1") and ItemEntity("B","2") with a held
            // ItemEntity("B","2") give index 1; a held value absent from the list gives 0.
            val index = (0 until spinner.count).firstOrNull { spinner.getItemAtPosition(it) as ItemEntity? == liveData.value }
            spinner.setSelection(index ?: 0)
        }
    }
}
