/*
 * Refills the players countries spinner from each observed list, labelling items by name, then
 * selects the entry equal to the selection LiveData's value.
 */
package com.dordenex.app.view.main.settings.reports

import android.widget.Spinner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.dordenex.app.common.adapter.LabelArrayAdapter
import com.dordenex.app.net.entities.ItemEntity

class PlayersCountriesSpinnerObserver<T>(
    private val fragment: ReportsSettingsFragment,
    private val spinner: Spinner,
    private val selection: LiveData<*>
) : Observer<List<T>> {

    override fun onChanged(list: List<T>) {

        spinner.adapter =
            LabelArrayAdapter(fragment.context, list) { ((it as ItemEntity?)?.name ?: "") }

        // Runs only when a selection is held and the new list is not empty; an unmatched value
        // falls back to position 0.
        if (selection.value != null && spinner.count > 0) {
            // select the item equal to the current value, otherwise the first one
            spinner.setSelection(
                (0 until spinner.count)
                    .find { (spinner.getItemAtPosition(it) as ItemEntity?) == (selection.value) }
                    ?: 0
            )
        }
    }
}
