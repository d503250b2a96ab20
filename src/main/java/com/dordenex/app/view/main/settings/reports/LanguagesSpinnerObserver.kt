/*
 * Refills the languages spinner whenever a new list is observed, then restores the current
 * selection from the given LiveData.
 */
package com.dordenex.app.view.main.settings.reports

import android.widget.Spinner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.dordenex.app.common.adapter.LabelArrayAdapter
import com.dordenex.app.net.entities.ItemEntity

class LanguagesSpinnerObserver<T>(
    private val fragment: ReportsSettingsFragment,
    private val spinner: Spinner,
    private val selection: LiveData<*>
) : Observer<List<T>> {

    override fun onChanged(list: List<T>) {

        // Each item is labelled by its ItemEntity name; a null item or a null name shows as an
        // empty label.
        spinner.adapter =
            LabelArrayAdapter(fragment.context, list) { ((it as ItemEntity?)?.name ?: "") }

        // With a null selection no position is set here; the count checked is that of the new
        // adapter.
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
